/*
 * Downloads a Minecraft APK for a chosen version into a fixed folder on external storage and opens
 * the package installer on it, with dialogs to confirm and to show progress. showNoticegameDialog
 * stores the context, version, URL and paths in the singleton's fields, then installs an APK
 * already on disk or asks to download. Confirming opens the progress dialog and starts a worker
 * thread running mdowngameRunnable. The worker streams into a .tmp file, renames it to .apk at end
 * of stream and reports through mHandlergame, which updates the bar, installs or shows a toast.
 * The cancel button and the worker share the volatile stop flag.
 */
package cn.lorvaria.minecraftonlinebox.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.minecraftonlinebox.MCVersionActivity;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.dialog.Effectstype;
import cn.lorvaria.minecraftonlinebox.dialog.NiftyDialogBuilder;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class GameDownloadManager {

    /**
     * Message codes the worker sends to mHandlergame; each one maps to a single case in
     * handleMessage.
     */
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;
    /**
     * Created lazily by getUpdateManager and shared by every caller, so the fields below hold the
     * state of one download at a time.
     */
    private static GameDownloadManager instance;

    private Context mContext;
    private ProgressBar mProgress;
    private TextView mProgressText;


    private AlertDialog downloadingDialog = null;
    /**
     * Folder, partial file and final file; version "1.2" gives
     * .../minecraftonlinebox/download/minecraft_1.2.tmp and minecraft_1.2.apk.
     */
    private String savegame = "";// 文件保存路径
    private String tmpgame = "";// 临时文件
    private String filegame = "";// 完整文件
    /**
     * Total and downloaded size as two-decimal MB text, written by the worker and read by the
     * handler for the "done/total" label.
     */
    private String gamesize = "";
    private String tmpgamesize = "";
    /**
     * Percent done, written by the worker and read when DOWN_UPDATE is handled.
     */
    private int progress;// 当前进度
    private Thread downLoadThread;
    private int length;// 长度
    private int count;// 统计
    /**
     * Set by the cancel button on the UI thread and read after each chunk by the worker; volatile
     * so the worker sees the change.
     */
    private volatile boolean intetceptFlaggame = false;// 停止下载
    private String mCurrentName = "";
    private String mCurrentVersion = "";
    private String gameUrl = "";
    private NumberProgressBar nbprogress;
    private NiftyDialogBuilder dialogBuilder;
    private Effectstype effect;

    public static GameDownloadManager getUpdateManager() {
        if (instance == null) {
            instance = new GameDownloadManager();
        }
        // Cleared on every fetch so a cancel from an earlier download does not stop the next one
        // after its first chunk.
        instance.intetceptFlaggame = false;
        return instance;
    }

    /**
     * Shows a one-button notice; on confirm, a message containing "离线" only closes the dialog,
     * otherwise MCVersionActivity starts, with the extra isServer=true when isServer is set. It
     * uses the passed context, not the mContext field.
     */
    public void showDownloadPageNotice(final Context mContext, final String noticemsg, final boolean isServer) {


        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_sure_layout);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
        tv_title.setText("温馨提示");
        tv_msg.setText(noticemsg);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isServer) {
                    if (noticemsg.contains("离线")) {
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(mContext, MCVersionActivity.class);
                        intent.putExtra("isServer", true);
                        mContext.startActivity(intent);
                    }
                } else {
                    if (noticemsg.contains("离线")) {
                        dialog.dismiss();
                    } else {
                        mContext.startActivity(new Intent(mContext, MCVersionActivity.class));
                    }
                }
            }
        });
    }

    /**
     * 确认对话框
     */
    public void showNoticegameDialog(final Context mContext, final String gameversion, final String downloadurl) {
        // Fills the fields that the worker thread and installgame read, so this must run before
        // any download starts.
        this.mContext = mContext;
        mCurrentVersion = gameversion;
        mCurrentName = "minecraft_" + gameversion;
        gameUrl = downloadurl;
        String apkName = mCurrentName + ".apk";
        String tmpApk = mCurrentName + ".tmp";

        // Paths are set only while external storage is mounted; mkdirs creates the download folder
        // on first use.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savegame = Environment.getExternalStorageDirectory().getAbsolutePath() + "/minecraftonlinebox/download/";
            File file = new File(savegame);
            if (!file.exists()) {
                file.mkdirs();
            }
            filegame = savegame + apkName;
            tmpgame = savegame + tmpApk;
        }

        if (filegame != null && filegame != "") {
            File ApkFile = new File(filegame);
            // An APK already downloaded for this version is installed straight away without
            // asking.
            if (ApkFile.exists()) {
                installgame();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要下载我的世界" + mCurrentVersion + "版本？");
                builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadgameDialog();
                    }
                });
                builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } else {
            // With no path set, the handler reports missing storage through a toast.
            mHandlergame.sendEmptyMessage(DOWN_NOSDCARD);
        }
    }

    /**
     * 下载中对话框
     */
    private void showDownloadgameDialog() {
        // Kept in a field so the worker and the handler can dismiss it on completion, error or
        // when the APK already exists.
        downloadingDialog = new AlertDialog.Builder(mContext).create();
        downloadingDialog.show();
        Window window = downloadingDialog.getWindow();
        window.setContentView(R.layout.dialog_main_info);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        nbprogress = (NumberProgressBar) window.findViewById(R.id.update_progress);
        mProgressText = (TextView) window.findViewById(R.id.update_progress_text);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        tv_title.setText("正在下载我的世界" + mCurrentVersion);
        // Cancel only closes the dialog and raises the flag; the worker stops at its next loop
        // check, closes the streams and leaves the partial .tmp, which a later download overwrites
        // because FileOutputStream truncates it.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadingDialog.dismiss();
                // 设置取消状态
                intetceptFlaggame = true;
            }
        });
        // 下载文件
        downloadGame();
    }

    private void installgame() {
        File apkfile = new File(filegame);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    /**
     * Runs mdowngameRunnable on a new thread so network and file I/O stay off the UI thread;
     * results come back only as mHandlergame messages.
     */
    private void downloadGame() {
        downLoadThread = new Thread(mdowngameRunnable);
        downLoadThread.start();
    }

    private final Runnable mdowngameRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                String apkName = mCurrentName + ".apk";
                String tmpApk = mCurrentName + ".tmp";
                // Path setup is repeated on the worker so it uses the storage state at download
                // time.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    savegame = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/minecraftonlinebox/download/";
                    File file = new File(savegame);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    filegame = savegame + apkName;
                    tmpgame = savegame + tmpApk;
                }
                if (filegame != null && filegame != "") {
                    // 判断文件是否已存在，存在则直接安装
                    File ApkFile = new File(filegame);
                    if (ApkFile.exists()) {
                        downloadingDialog.dismiss();
                        installgame();
                    } else {
                        File tmpFile = new File(tmpgame);
                        // Bytes go to the .tmp name first so a complete .apk exists only after the
                        // final rename.
                        FileOutputStream fos = new FileOutputStream(tmpFile);

                        InputStream is = null;
                        try {
                            URL url = new URL(gameUrl);
                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            conn.connect();
                            length = conn.getContentLength();
                            is = conn.getInputStream();

                            DecimalFormat df = new DecimalFormat("0.00");
                            // Total size in MB with two decimals: a content length of 52428800
                            // bytes gives "50.00MB".
                            gamesize = df.format((float) length / 1024 / 1024) + "MB";

                            count = 0;
                            byte[] buf = new byte[1024];

                            do {
                                int numread = is.read(buf);
                                // read returns -1 at end of stream; Math.max keeps that from
                                // lowering the byte count.
                                count += Math.max(numread, 0);
                                tmpgamesize = df.format((float) count / 1024 / 1024)
                                        + "MB";
                                // Percent from bytes read: 13107200 of 52428800 gives 25.
                                progress = (int) (((float) count / length) * 100);
                                // 更新进度
                                mHandlergame.sendEmptyMessage(DOWN_UPDATE);
                                // End of stream: the rename turns the finished .tmp into the .apk,
                                // and a failed rename is reported as a download error.
                                if (numread <= 0) {
                                    // 下载完成通知安装
                                    if (tmpFile.renameTo(ApkFile)) {
                                        mHandlergame.sendEmptyMessage(DOWN_OVER);
                                    } else {
                                        mHandlergame.sendEmptyMessage(DOWN_ERROR);
                                    }
                                    break;
                                }
                                fos.write(buf, 0, numread);
                            } while (!intetceptFlaggame);// 点击取消就停止下载.
                        } finally {
                            // Runs whether the loop ends by completion, cancel or an I/O error,
                            // closing both streams.
                            fos.close();
                            if (is != null) {
                                is.close();
                            }
                        }
                    }
                } else {
                    mHandlergame.sendEmptyMessage(DOWN_NOSDCARD);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Any URL, connect or read failure ends as DOWN_ERROR and the "下载失败" toast.
                mHandlergame.sendEmptyMessage(DOWN_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandlergame.sendEmptyMessage(DOWN_ERROR);
            }

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton, so the
     * first getUpdateManager call decides where these cases run; they touch views, so that must be
     * the main thread.
     */
    private final Handler mHandlergame = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Exceptions from the progress views are swallowed so one bad update does not
                    // crash the app.
                    try {
                        if (nbprogress != null) {
                            nbprogress.setProgress(progress);
                        }
                        if (mProgress != null) {
                            mProgress.setProgress(progress);
                        }
                        // Label reads downloaded over total, e.g. "12.50MB/50.00MB".
                        mProgressText.setText(tmpgamesize + "/" + gamesize);
                    } catch (Exception e) {
                    }
                    break;
                case DOWN_OVER:

                    if (downloadingDialog != null) {
                        downloadingDialog.dismiss();
                    }
                    // The .tmp has already been renamed, so installgame finds the finished .apk.
                    installgame();
                    break;
                case DOWN_NOSDCARD:
                    if (downloadingDialog != null) {
                        downloadingDialog.dismiss();
                    }
                    Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载",
                            Toast.LENGTH_SHORT).show();

                    break;
                case DOWN_ERROR:
                    if (downloadingDialog != null) {
                        downloadingDialog.dismiss();
                    }
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

}
