/*
 * Drives a screen that shows tiles colored from stored choices, downloads and unpacks the php5 or
 * php7 archive, and sends the user on to other screens or to a game installer. onCreate binds the
 * views, stores itself in the static instance that copyAsset later reads, and wires the click
 * listeners. Each PHP tile runs its steps in order across an AsyncTask, the network callback and a
 * plain thread, and both tiles share one progress dialog. Refush picks the start tile's behavior
 * from whether the phar file exists, with getMcversion and downloadGame backing the dialogs it
 * shows. Choices are kept in the "minecraft" preferences under downphp5, downphp7 and downphar.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.Service.ServerUtils;
import cn.lorvaria.minecraftonlinebox.Service.URl;
import cn.lorvaria.minecraftonlinebox.view.ConfirmDialog;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityContact extends AppCompatActivity {

    /**
     * Cached result of the package scan in getMcversion; once set it is kept for the life of this
     * activity object.
     */
    private PackageInfo mcpackageInfo;

    //需要绑定的组件

    @Bind(R.id.mode_btn)
    ImageView modeBtn;
    @Bind(R.id.btn_search)
    ButtonFlat btnSearch;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.download_btn)
    Button downloadBtn;
    @Bind(R.id.layout_zxxw)
    LayoutRipple layoutZxxw;
    @Bind(R.id.mode_btn_layout)
    LayoutRipple modeBtnLayout;
    @Bind(R.id.layout_php5)
    LayoutRipple layoutPhp5;
    @Bind(R.id.layout_php7)
    LayoutRipple layoutPhp7;
    @Bind(R.id.layout_list)
    LayoutRipple layoutList;
    @Bind(R.id.progressBarCircularIndeterminate)
    ProgressBarCircularIndeterminate progressBarCircularIndeterminate;

    /**
     * Preferences opened in onCreate; the color checks and the tile listeners read or write it, so
     * none of them may run before onCreate.
     */
    private SharedPreferences sp;

    //需要用到的变量
    private String versionName;
    /**
     * Matched exactly against each installed package name in getMcversion.
     */
    public static String mc_package = "com.mojang.minecraftpe";
    private View window;
    /**
     * Set in onCreate; copyAsset and installBusybox read assets through it, so calling them before
     * any instance exists throws a NullPointerException.
     */
    public static MainActivityContact instance = null;

    /**
     * Path whose presence Refush checks; it is computed once, when the class loads, from the
     * external storage root at that moment.
     */
    public static String Address = Environment.getExternalStorageDirectory().toString() + "/PocketMine/PocketMine-MP.phar";
    /**
     * Folder that holds the phar file named above.
     */
    public static String Address_gen = Environment.getExternalStorageDirectory().toString() + "/PocketMine";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main_activity_contact);
        // Binding must follow setContentView so the ids can be found, and must come before every
        // use of the bound fields below, setSupportActionBar included.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Opened before the tile color checks below, which read it.
        sp = getSharedPreferences("minecraft",MODE_PRIVATE);



        // Published before Refush and the listeners, so any later static copyAsset call has a
        // Context to read assets from.
        instance = this;

        // Set here, ahead of every ServerUtils.getAppDirectory call in this class.
        ServerUtils.setContext(instance);

        // One dialog shared by both PHP tiles; each click reconfigures it and shows it again.
        final ProgressDialog processing_dialog = new ProgressDialog(this);


        window = View.inflate(MainActivityContact.this, R.layout.popubwindow, null);

        // Chooses the start tile's click behavior once per creation of this activity.
        Refush();

        modeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode tile closes this screen and returns to whatever activity lies below it
                // in the task.
                finish();
            }
        });

        //打开教程列表
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityContact.this,NewsListPage.class);
                // Extras read by NewsListPage: a title, the number 38302 under typeid, and the
                // string "typeid" under type.
                intent.putExtra("title","教程");
                intent.putExtra("typeid",38302);
                intent.putExtra("type","typeid");
                startActivity(intent);
            }
        });


        // Unset keys read as false, so on a first run all three tiles start limegreen; chocolate
        // marks a stored true.
        if(!sp.getBoolean("downphp5",false)){
            layoutPhp5.setBackgroundColor(getResources().getColor(R.color.limegreen));
        }else {
            layoutPhp5.setBackgroundColor(getResources().getColor(R.color.chocolate));
        }

        if(!sp.getBoolean("downphp7",false)){
            layoutPhp7.setBackgroundColor(getResources().getColor(R.color.limegreen));
        }else{
            layoutPhp7.setBackgroundColor(getResources().getColor(R.color.chocolate));
        }


        if(!sp.getBoolean("downphar",false)){
            layoutList.setBackgroundColor(getResources().getColor(R.color.limegreen));
        }else{
            layoutList.setBackgroundColor(getResources().getColor(R.color.chocolate));
        }


        layoutPhp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks php5 as chosen and php7 as not, first in colors and then in preferences,
                // so after a click only one of the two flags is true.
                layoutPhp5.setBackgroundColor(getResources().getColor(R.color.chocolate));
                layoutPhp7.setBackgroundColor(getResources().getColor(R.color.limegreen));

                // commit writes synchronously, so both flags are stored before the background work
                // begins.
                sp.edit().putBoolean("downphp5",true).putBoolean("downphp7",false).commit();

                // doInBackground runs off the UI thread; onPostExecute then runs on the UI thread
                // once that step returns, whether the copy succeeded or threw.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Copies busybox out of the assets and marks it executable, then
                            // copies the php asset; either one failing jumps to the catch and
                            // skips the rest.
                            installBusybox();


                            copyAsset("php", ServerUtils.getAppDirectory() + "/php");

                            // Toasts need the UI thread, so results from this background method
                            // are posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivityContact.this, R.string.message_install_success, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivityContact.this, getString(R.string.message_install_fail) + e.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);


                        // The shared dialog becomes a horizontal download bar, and the %s
                        // placeholder in the message is replaced with the archive name.
                        processing_dialog.setCancelable(true);
                        processing_dialog.setMessage(getString(R.string.message_downloading).replace("%s", "php5.tar.gz"));
                        processing_dialog.setIndeterminate(false);
                        processing_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        processing_dialog.show();

                        // Caching is turned off so each click fetches the archive again; the
                        // FileCallback saves it as php5.tar.gz in the app directory.
                        OkHttpUtils.get("http://downloads.example/data/pe/php5.tar.gz")
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new FileCallback(ServerUtils.getAppDirectory(), "php5.tar.gz") {
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        // The download dialog closes before unpacking begins; the
                                        // success toast then marks when the unpack thread has
                                        // finished.
                                        processing_dialog.dismiss();
                                        // Unpacking can take a while, so it runs off the main thread.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {

                                                    // Repeated because tar is run through this binary by
                                                    // a relative path, so it must sit in the working
                                                    // folder handed to exec.
                                                    installBusybox();
                                                    // Runs with an empty environment and the app
                                                    // directory as working folder; waitFor blocks this
                                                    // thread until tar exits, so the archive is deleted
                                                    // only after unpacking.
                                                    Runtime.getRuntime().exec("./busybox tar zxf php5.tar.gz", new String[]{}, new File(ServerUtils.getAppDirectory())).waitFor();
                                                    new File(ServerUtils.getAppDirectory() + "/php5.tar.gz").delete();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(MainActivityContact.this, R.string.message_install_success, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                } catch (final Exception e) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(MainActivityContact.this, getString(R.string.message_install_fail) + "\n" + e.toString(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                                // Runs after either outcome; dismissing a dialog
                                                // that is no longer showing has no effect.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        processing_dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                        // progress is a fraction from 0 to 1, so scaling by 100
                                        // against a max of 100 fills the bar; for example 0.375
                                        // shows as 37 because the cast truncates.
                                        processing_dialog.setMax(100);
                                        processing_dialog.setProgress((int) (progress * 100));
                                    }

                                    // On a failed download the dialog closes and the exception
                                    // message is shown; nothing is unpacked.
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        processing_dialog.dismiss();
                                        Toast toast = Toast.makeText(MainActivityContact.this, e.getMessage(), Toast.LENGTH_LONG);
                                        toast.show();

                                    }
                                });
                    }
                }.execute();


            }
        });

        // Mirrors the php5 listener with the names swapped: it stores downphp7 true and downphp5
        // false, then copies, downloads and unpacks php7.tar.gz the same way.
        layoutPhp7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPhp7.setBackgroundColor(getResources().getColor(R.color.chocolate));
                layoutPhp5.setBackgroundColor(getResources().getColor(R.color.limegreen));


                // Written before the AsyncTask starts, so the stored choice changes even if the
                // download later fails.
                sp.edit().putBoolean("downphp7",true).putBoolean("downphp5",false).commit();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            installBusybox();


                            copyAsset("php", ServerUtils.getAppDirectory() + "/php");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivityContact.this, R.string.message_install_success, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivityContact.this, getString(R.string.message_install_fail) + e.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);


                        processing_dialog.setCancelable(true);
                        processing_dialog.setMessage(getString(R.string.message_downloading).replace("%s", "php7.tar.gz"));
                        processing_dialog.setIndeterminate(false);
                        processing_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        processing_dialog.show();

                        OkHttpUtils.get("http://downloads.example/data/pe/php7.tar.gz")
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new FileCallback(ServerUtils.getAppDirectory(), "php7.tar.gz") {
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        // As with php5, the download dialog closes here and
                                        // unpacking continues on a new thread.
                                        processing_dialog.dismiss();
                                        // Unpacking can take a while, so it runs off the main thread.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {

                                                    installBusybox();
                                                    // Same relative busybox call as for php5, here on
                                                    // php7.tar.gz inside the app directory.
                                                    Runtime.getRuntime().exec("./busybox tar zxf php7.tar.gz", new String[]{}, new File(ServerUtils.getAppDirectory())).waitFor();
                                                    new File(ServerUtils.getAppDirectory() + "/php7.tar.gz").delete();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(MainActivityContact.this, R.string.message_install_success, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                } catch (final Exception e) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(MainActivityContact.this, getString(R.string.message_install_fail) + "\n" + e.toString(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        processing_dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                        // Same scaling from a 0–1 fraction to 0–100 as the php5
                                        // bar.
                                        processing_dialog.setMax(100);
                                        processing_dialog.setProgress((int) (progress * 100));
                                    }

                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        processing_dialog.dismiss();
                                        Toast toast = Toast.makeText(MainActivityContact.this, e.getMessage(), Toast.LENGTH_LONG);
                                        toast.show();

                                    }
                                });
                    }
                }.execute();


            }
        });


        // The list tile always opens PlugListActivity and does not change downphar itself.
        layoutList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityContact.this,PlugListActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Asks a list service for one entry of the game, then either opens an APK already on storage
     * or downloads it through DownloadManager and opens the installer when done. The dialog stays
     * up until one of the outcomes dismisses it.
     */
    public void downloadGame(){

        final ProgressDialog processing_dialog = new ProgressDialog(MainActivityContact.this);
        // Back does not close the dialog, but a touch outside it can, because of
        // setCanceledOnTouchOutside(true) below.
        processing_dialog.setCancelable(false);
        processing_dialog.setMessage("我的世界最新版下载");
        processing_dialog.setIndeterminate(false);
        processing_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        processing_dialog.show();
        processing_dialog.setMax(100);
        processing_dialog.setCanceledOnTouchOutside(true);

        OkHttpUtils.get("http://api.example/index.php?m=Android&a=lists&did=10413&order=weight&limit=1&pageSize=1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            // Expects an object holding a data array; getJSONArray or
                            // getJSONObject(0) throws JSONException when the key is missing or the
                            // array is empty, and the catch below turns that into a toast.
                            JSONObject game_list_download_json = new JSONObject(s);
                            JSONArray game_list_download_json_data = game_list_download_json.getJSONArray("data");
                            JSONObject game_list_download_json_data_obj = game_list_download_json_data.getJSONObject(0);
                            if(game_list_download_json_data_obj.has("wlink")){
                                final String wlink = game_list_download_json_data_obj.getString("wlink");





                                // The folder and name match those given to DownloadManager below,
                                // so an APK saved by an earlier download is found here and opened
                                // without fetching it again.
                                File file = new File(Environment.getExternalStorageDirectory()+"/MinecraftContact", "minecraftpe.apk");
                                if(file.exists()){
                                    processing_dialog.dismiss();
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    startActivity(i);

                                }else{
                                    // Clears any earlier task with the downloadgame tag before a
                                    // new one is added under that tag.
                                    DownloadManager.getInstance().removeTask("downloadgame");
                                    DownloadManager.getInstance().setTargetFolder(Environment.getExternalStorageDirectory()+"/MinecraftContact");


                                    DownloadManager.getInstance().addTask("minecraftpe.apk", "downloadgame", OkHttpUtils.get(wlink), new DownloadListener() {
                                        @Override
                                        public void onProgress(DownloadInfo downloadInfo) {

                                            processing_dialog.setMax(100);
                                            // getProgress is scaled like the PHP downloads, so 0.5
                                            // becomes 50 of 100.
                                            processing_dialog.setProgress((int) (downloadInfo.getProgress() * 100));


                                        }

                                        @Override
                                        public void onFinish(DownloadInfo downloadInfo) {
                                            processing_dialog.dismiss();
                                            Toast.makeText(MainActivityContact.this.getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();

                                            Intent i = new Intent();
                                            i.setAction(Intent.ACTION_VIEW);
                                            // Opens the package installer on the path
                                            // DownloadManager reports for the finished file.
                                            i.setDataAndType(Uri.fromFile(new File(downloadInfo.getTargetPath())), "application/vnd.android.package-archive");
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                            processing_dialog.dismiss();
                                            Toast.makeText(MainActivityContact.this.getApplicationContext(), "下载失败，请检查网络", Toast.LENGTH_LONG).show();
                                        }
                                    });



                                }




                            }else{
                                Toast.makeText(MainActivityContact.this.getApplicationContext(),"没有获取到下载地址",Toast.LENGTH_LONG).show();
                                processing_dialog.dismiss();
                            }




                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivityContact.this.getApplicationContext(),"获取数据失败"+e.toString(),Toast.LENGTH_LONG).show();
                            processing_dialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(MainActivityContact.this.getApplicationContext(),"获取应用失败，请检查网络",Toast.LENGTH_LONG).show();
                        processing_dialog.dismiss();
                    }
                });
    }


    /**
     * 根据是否已有 PocketMine-MP.phar 设置启动按钮的点击行为
     */
    private void Refush(){

        // Only existence is checked, not the file's contents.
        File phar_file = new File(Address);
        if(phar_file.exists()){
            downloadBtn.setText("启动服务器");
            layoutZxxw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivityContact.this,MainContactActivity.class));
                }
            });


        }else{
            // Both branches set the same label; only the click behavior differs.
            downloadBtn.setText("启动服务器");
            layoutZxxw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Null when no package named mc_package has been found, which leads to the
                    // install prompt in the else branch.
                    final String version = getMcversion();

                    if (version != null) {
                        // The installed version name is appended as is; for example version 1.2
                        // gives URL_VERSION followed by "1.2".
                        String url = URl.URL_VERSION + version;

                        OkHttpUtils.get(url)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            JSONObject jsonobject = new JSONObject(s);

                                            // A url key with a non-empty value opens
                                            // PlugListActivity; otherwise the dialog below lets
                                            // the user download the game or go on to
                                            // MainContactActivity.
                                            if (jsonobject.has("url") && jsonobject.getString("url") != null && !jsonobject.getString("url").equals(""))

                                            {

                                                Intent intent = new Intent(MainActivityContact.this, PlugListActivity.class);
                                                startActivity(intent);

                                            } else {

                                                // The version is shown with a v: prefix, for example
                                                // v:1.2.
                                                final ConfirmDialog dialog = new ConfirmDialog(MainActivityContact.this, "当前版本号暂时无对应插件，请先卸载游戏，并下载支持此功能的最新版我的世界", "v:" + version);

                                                dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                                                    @Override
                                                    public void doConfirm() {
                                                        downloadGame();
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void doCancel() {

                                                        startActivity(new Intent(MainActivityContact.this, MainContactActivity.class));
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(MainActivityContact.this.getApplicationContext(), "获取数据失败" + e.toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        Toast toast = Toast.makeText(MainActivityContact.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });


                    }else{

                        // Offers the same two choices as above, shown when the game is not
                        // installed, with an empty second text.
                        final ConfirmDialog dialog = new ConfirmDialog(MainActivityContact.this,"手机中无我的世界应用，请前去下载我的世界","");

                        dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                downloadGame();
                                dialog.dismiss();
                            }

                            @Override
                            public void doCancel() {

                                startActivity(new Intent(MainActivityContact.this, MainContactActivity.class));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });

        }


    }


    /**
     * 获取已安装的我的世界版本号
     */
    private String getMcversion(){

        // Flag 0 asks for basic package info only, which is enough for packageName and
        // versionName.
        List<PackageInfo> packageinfo = getPackageManager().getInstalledPackages(0);

        // Linear scan that stops at the first exact match; with no match the cached mcpackageInfo
        // is left as it was.
        for(int i=0;i<packageinfo.size();i++){
            if(packageinfo.get(i).packageName.equals(mc_package)){
                mcpackageInfo = packageinfo.get(i);
                break;
            }
        }

        if(mcpackageInfo != null){
            versionName = mcpackageInfo.versionName;
        }
        // Returns the field, which stays null until a matching package has been seen at least
        // once.
        return versionName;
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }





    /**
     * Puts the busybox asset in the app directory and makes it executable for its owner only; the
     * unpack steps then run it as ./busybox from that folder.
     */
    public static void installBusybox() throws Exception {
        copyAsset("busybox", ServerUtils.getAppDirectory() + "/busybox");
        new File(ServerUtils.getAppDirectory() + "/busybox").setExecutable(true, true);
    }

    /**
     * Streams an asset into a file path, replacing any existing file there. The asset is read
     * through the static instance, so onCreate must have run first.
     */
    public static void copyAsset(String assetname, String target) throws Exception {
        File tmp = new File(target);
        // A missing target is not an error here: delete just returns false.
        tmp.delete();
        OutputStream os = new FileOutputStream(tmp);
        InputStream is = null;
        try {
            is = instance.getAssets().open(assetname);
            // Copies in 8192-byte chunks until read returns -1; for example a 20000-byte asset
            // could arrive as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            while (true) {
                int cou = is.read(buffer);
                if (cou == -1)
                    break;
                os.write(buffer, 0, cou);
            }
        } finally {
            if (is != null)
                is.close();
            os.close();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Repeats the downphar color check from onCreate on every resume, so returning from
        // another screen shows the value stored at that moment.
        if(!sp.getBoolean("downphar",false)){
            layoutList.setBackgroundColor(getResources().getColor(R.color.limegreen));
        }else{
            layoutList.setBackgroundColor(getResources().getColor(R.color.chocolate));
        }
    }
}
