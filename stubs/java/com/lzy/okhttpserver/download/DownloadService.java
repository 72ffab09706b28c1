// Stand-in for the okhttpserver library: hands out the one download manager.
package com.lzy.okhttpserver.download;

public class DownloadService {

    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
