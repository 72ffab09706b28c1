// Stand-in for the okhttpserver library: download tasks keyed by a task key, each run on its own
// thread through OkHttp into the target folder, with events delivered on the main thread.
// Tasks are kept in memory for the life of the process. Call its methods on the main thread.
package com.lzy.okhttpserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class DownloadManager {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static DownloadManager instance;

    private final Map<String, DownloadInfo> tasks = new HashMap<String, DownloadInfo>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String targetFolder = Environment.getExternalStorageDirectory() + "/download";

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Folder for the files of tasks added from now on. */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** The task with this key, or null. */
    public DownloadInfo getDownloadInfo(String taskKey) {
        return tasks.get(taskKey);
    }

    /** As below, the file named after the last part of the URL's path. */
    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        addTask(null, taskKey, request, listener);
    }

    /**
     * Adds a task and starts it. For a key already known, the task takes the request and listener
     * and starts over, unless it is waiting or running.
     */
    public void addTask(String fileName, String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = taskKey;
            if (fileName == null) {
                List<String> segments = HttpUrl.get(request.getUrl()).pathSegments();
                fileName = segments.get(segments.size() - 1);
            }
            info.fileName = fileName;
            info.targetFolder = targetFolder;
            info.request = request;
            info.listener = listener;
            tasks.put(taskKey, info);
            listener.onAdd(info);
        } else if (info.state == WAITING || info.state == DOWNLOADING) {
            return;
        }
        info.request = request;
        info.listener = listener;
        info.state = WAITING;
        info.networkSpeed = 0;
        info.transfer = new Transfer(info);
        new Thread(info.transfer, "download " + taskKey).start();
    }

    /** Stops the task's transfer; it keeps what it has and is started again by addTask. */
    public void pauseTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info.state != WAITING && info.state != DOWNLOADING) {
            return;
        }
        stop(info);
        info.state = PAUSE;
        info.networkSpeed = 0;
        postProgress(info);
    }

    /** Stops and forgets the task; its file stays. */
    public void removeTask(String taskKey) {
        DownloadInfo info = tasks.remove(taskKey);
        if (info == null) {
            return;
        }
        stop(info);
        info.listener.onRemove(info);
    }

    private void stop(DownloadInfo info) {
        Transfer transfer = info.transfer;
        if (transfer != null) {
            synchronized (info) {
                transfer.stopped = true;
            }
            Call call = transfer.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    private void postProgress(final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.listener.onProgress(info);
            }
        });
    }

    /** One run of a task: fetches the whole file again and writes it to targetFolder/fileName. */
    class Transfer implements Runnable {

        private final DownloadInfo info;
        volatile boolean stopped;
        volatile Call call;

        Transfer(DownloadInfo info) {
            this.info = info;
        }

        /** Sets the state unless this run was stopped meanwhile; false when it was. */
        private boolean setState(int state) {
            synchronized (info) {
                if (stopped) {
                    return false;
                }
                info.state = state;
                return true;
            }
        }

        @Override
        public void run() {
            try {
                if (!setState(DOWNLOADING)) {
                    return;
                }
                postProgress(info);
                call = OkHttpUtils.getOkHttpClient().newCall(info.request.generateRequest());
                if (stopped) {
                    return;
                }
                Response response = call.execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File folder = new File(info.targetFolder);
                    folder.mkdirs();
                    File file = new File(folder, info.fileName);
                    info.downloadLength = 0;
                    info.totalLength = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    info.targetPath = file.getAbsolutePath();
                    try {
                        byte[] buffer = new byte[8192];
                        long lastTime = System.currentTimeMillis();
                        long lastLength = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            if (stopped) {
                                return;
                            }
                            out.write(buffer, 0, count);
                            info.downloadLength += count;
                            long now = System.currentTimeMillis();
                            if (now - lastTime >= 200) {
                                info.networkSpeed = (info.downloadLength - lastLength) * 1000 / (now - lastTime);
                                lastTime = now;
                                lastLength = info.downloadLength;
                                postProgress(info);
                            }
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                if (info.totalLength <= 0) {
                    info.totalLength = info.downloadLength;
                }
                info.networkSpeed = 0;
                if (!setState(FINISH)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        info.listener.onFinish(info);
                    }
                });
            } catch (final Exception e) {
                info.networkSpeed = 0;
                if (!setState(ERROR)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        info.listener.onError(info, e.getMessage(), e);
                    }
                });
            }
        }
    }
}
