/*
 * Lists plugin packages, binding each row to a task in the shared okhttpserver DownloadManager,
 * looked up by the plugin's url. The constructor sets the manager's target folder to
 * MinecraftContact on external storage. getView fetches the row's task and binds it, with the
 * PlugInfo, to a ViewHolder kept in the row's tag. It also gives the task a listener carrying that
 * holder, so progress and finish events redraw the row. The holder handles the start button: it
 * adds, resumes or pauses the download, or, once the download has finished, copies the file and
 * opens MainContactActivity.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.minecraftonlinebox.MainActivityContact;
import cn.lorvaria.minecraftonlinebox.MainContactActivity;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.PlugInfo;
import cn.lorvaria.minecraftonlinebox.util.FileUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;
import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.io.File;
import java.util.List;

public class PlugListAdapter extends BaseAdapter {
    private Context context;
    private List<PlugInfo> list;
    /**
     * This is the shared manager from DownloadService; every row looks up its task here by url.
     */
    private final DownloadManager manager;
    /**
     * The "minecraft" preferences; "downphar" is set to true after a finished file has been copied
     * successfully.
     */
    private final SharedPreferences sp;
    public PlugListAdapter(Context context,List<PlugInfo> tasks) {
        this.context = context;
        this.list = tasks;
        manager = DownloadService.getDownloadManager();
        manager.setTargetFolder(Environment.getExternalStorageDirectory() + "/MinecraftContact");
        sp=context.getSharedPreferences("minecraft",Context.MODE_PRIVATE);
    }
    /**
     * Unlike getItem, this assumes the list is non-null.
     */
    public int getCount() {
        return list.size();
    }
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }
    public long getItemId(int i) {
        return i;
    }
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PlugInfo info = list.get(i);
        // The result is null until a task exists for this url.
        DownloadInfo downloadInfo = manager.getDownloadInfo(list.get(i).getUrl());
        ViewHolder holder;
        // A recycled row brings its holder in the tag, so the views are looked up only once per
        // row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.plug_item_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(downloadInfo,info);
        if (info != null) {
            holder.name.setText("版本："+info.getVersion()+" 支持："+info.getPhpver());
        }
        // The holder itself is the click listener, so a click acts on whatever task and info the
        // holder was last bound to.
        holder.start_btn_layout.setOnClickListener(holder);
        // A new listener is made on each bind and replaces the task's listener, so events reach
        // the holder that currently shows this task.
        MyDownloadListener downloadListener = new MyDownloadListener();
        downloadListener.setUserTag(holder);
        if(downloadInfo!=null){
            downloadInfo.setListener(downloadListener);
        }
        return convertView;
    }

    /**
     * Only progress and finish events redraw the row; an error shows its message as a toast.
     */
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onAdd(DownloadInfo downloadInfo) {
            super.onAdd(downloadInfo);
            if (getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
            }
        }

        @Override
        public void onRemove(DownloadInfo downloadInfo) {
            super.onRemove(downloadInfo);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The holder is redrawn from its stored task, whose counters the manager has just
            // updated.
            if (getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            if (getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // A null error message produces no toast.
            if (errorMsg!=null) {
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
            }
        }
    }


    private class ViewHolder implements  View.OnClickListener {
        private TextView name;
        private TextView downloadSize;
        private TextView tvProgress;
        private TextView netSpeed;
        private NumberProgressBar pbProgress;
        private Button download;
        private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
        private LayoutRipple start_btn_layout;
        /**
         * The task is null when none exists, and refresh also clears it when the downloaded file
         * has gone.
         */
        private DownloadInfo downloadInfo;
        private PlugInfo info;
        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            downloadSize = (TextView) convertView.findViewById(R.id.downloadSize);
            tvProgress = (TextView) convertView.findViewById(R.id.tvProgress);
            netSpeed = (TextView) convertView.findViewById(R.id.netSpeed);
            pbProgress = (NumberProgressBar) convertView.findViewById(R.id.pbProgress);
            download = (Button) convertView.findViewById(R.id.start);
            start_btn_layout=(LayoutRipple) convertView.findViewById(R.id.start_btn_layout);
            progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) convertView.findViewById(R.id.progressBarCircularIndeterminate_button);

        }

        /**
         * This stores the new binding first, so the redraw that follows reads this row's task and
         * info.
         */
        public void refresh(DownloadInfo downloadInfo,PlugInfo info) {
            this.downloadInfo = downloadInfo;
            this.info=info;
            refresh();
        }

        // 状态：0 停止，1 等待，2 下载中，3 暂停，4 完成，5 出错
        private void refresh() {
            // With no task, or a task without a target path, the row shows the idle state with a
            // "下载" button and no size or progress.
            if(downloadInfo==null||downloadInfo.getTargetPath()==null){
                netSpeed.setText("停止");
                download.setText("下载");
                downloadSize.setText("");
                tvProgress.setText("");
                pbProgress.setProgress(0);
                return;
            }
            // If the target file has been deleted, the task is removed from the manager and
            // forgotten. The views keep their old text until the next refresh, which then takes
            // the idle branch.
            File f = new File(downloadInfo.getTargetPath());
            if (!f.exists()) {
                manager.removeTask(downloadInfo.getTaskKey());
                this.downloadInfo = null;
            }else {
                String downloadLength = Formatter.formatFileSize(context, downloadInfo.getDownloadLength());
                String totalLength = Formatter.formatFileSize(context, downloadInfo.getTotalLength());
                downloadSize.setText(downloadLength + "/" + totalLength);
                // Each manager state sets the speed label and the button text; WAITING, for
                // example, shows "等待中" and "等待".
                if (downloadInfo.getState() == DownloadManager.NONE) {
                    netSpeed.setText("停止");
                    download.setText("下载");
                } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
                    netSpeed.setText("暂停中");
                    download.setText("继续");
                } else if (downloadInfo.getState() == DownloadManager.ERROR) {
                    netSpeed.setText("下载出错");
                    download.setText("下载");
                } else if (downloadInfo.getState() == DownloadManager.WAITING) {
                    netSpeed.setText("等待中");
                    download.setText("等待");
                } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                    download.setText("使用");
                    netSpeed.setText("下载完成");
                } else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                    String networkSpeed = Formatter.formatFileSize(context, downloadInfo.getNetworkSpeed());
                    netSpeed.setText(networkSpeed + "/s");
                    download.setText("暂停");
                }
                // The fraction is scaled to a percent with two decimals: 0.123456 becomes 1235
                // after rounding, then 12.35%.
                tvProgress.setText(Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100 + "%");
                // The bar is scaled in bytes, with the total size as its maximum.
                pbProgress.setMax((int) downloadInfo.getTotalLength());
                pbProgress.setProgress((int) downloadInfo.getDownloadLength());
            }

        }

        @Override
        public void onClick(View v) {
            // Only clicks on the ripple layout around the start button are acted on.
            if(v.getId()==start_btn_layout.getId()){
                // With no task yet, a download is added with the file name info name + ".phar", so
                // a plugin named "X" saves as "X.phar". notifyDataSetChanged makes getView rebind
                // and attach a holder-bound listener to the new task.
                if (downloadInfo==null||downloadInfo.getTargetPath()==null){
                    GetRequest request= OkHttpUtils.get(info.getUrl());
                    manager.addTask(info.getName()+".phar",info.getUrl(),request,new MyDownloadListener());
                    notifyDataSetChanged();
                }else {
                    switch (downloadInfo.getState()) {
                        // A stopped task is added again by url, without the ".phar" file name.
                        case DownloadManager.NONE:
                            GetRequest request=OkHttpUtils.get(info.getUrl());
                            manager.addTask(info.getUrl(),request,new MyDownloadListener());
                            break;
                        // Paused and failed tasks resume with their stored request and their
                        // current listener.
                        case DownloadManager.PAUSE:
                            manager.addTask(downloadInfo.getUrl(),downloadInfo.getRequest(),downloadInfo.getListener());
                            break;
                        case DownloadManager.ERROR:
                            manager.addTask(downloadInfo.getUrl(),downloadInfo.getRequest(),downloadInfo.getListener());
                            break;
                        // A running download is paused; a WAITING task has no case, so a click on
                        // it only redraws the row.
                        case DownloadManager.DOWNLOADING:
                            manager.pauseTask(downloadInfo.getUrl());
                            break;
                        case DownloadManager.FINISH:
                            // A finished download is copied to MainActivityContact.Address off the
                            // main thread, from the path read now, as the holder may be rebound
                            // meanwhile. The spinner stands in for the button until the copy
                            // returns, and success then opens MainContactActivity.
                            final String path = downloadInfo.getTargetPath();
                            new AsyncTask<Void,Void,Boolean>(){
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
                                    download.setVisibility(View.GONE);
                                }
                                @Override
                                protected Boolean doInBackground(Void... voids) {
                                    // The result reports whether the copy succeeded and decides
                                    // the message shown in onPostExecute.
                                    return FileUtils.copyFile(path,MainActivityContact.Address);
                                }
                                @Override
                                protected void onPostExecute(Boolean success) {
                                    super.onPostExecute(success);
                                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                                    download.setVisibility(View.VISIBLE);
                                    if (success){
                                        Toast.makeText(context,"操作成功",Toast.LENGTH_LONG).show();
                                        // commit writes the flag synchronously, before the next
                                        // screen opens.
                                        sp.edit().putBoolean("downphar",true).commit();
                                        context.startActivity(new Intent(context,MainContactActivity.class));
                                    }else {
                                        Toast.makeText(context,"操作失败",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }.execute();
                            break;
                    }
                }
                // The row is redrawn from the holder's task right after the action; later changes
                // arrive through the listener.
                refresh();
            }
        }
    }
}
