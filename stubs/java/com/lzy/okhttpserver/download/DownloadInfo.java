// Stand-in for the okhttpserver library: one download task and how far it has got.
package com.lzy.okhttpserver.download;

import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.request.BaseRequest;

public class DownloadInfo {

    String taskKey;
    String fileName;
    String targetFolder;
    BaseRequest request;
    DownloadListener listener;
    /** Null until the file has been created. */
    volatile String targetPath;
    volatile int state = DownloadManager.NONE;
    volatile long totalLength;
    volatile long downloadLength;
    volatile long networkSpeed;

    /** The transfer now running for this task, if any. */
    DownloadManager.Transfer transfer;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public BaseRequest getRequest() {
        return request;
    }

    public String getTargetPath() {
        return targetPath;
    }

    /** One of DownloadManager's states, NONE to ERROR. */
    public int getState() {
        return state;
    }

    /** Share of the file received, 0 to 1 (0 while the length is unknown). */
    public float getProgress() {
        return totalLength > 0 ? downloadLength * 1.0f / totalLength : 0;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /** Bytes per second. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
