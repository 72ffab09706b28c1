// Stand-in for the okhttputils library: saves the response body to destFileDir/destFileName,
// reporting progress on the main thread, and answers with the file.
package com.lzy.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress is 0..1; networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        // An empty destFileDir or destFileName is used as given here, whereas okhttputils falls
        // back to a default download folder and a name taken from the response or URL.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler handler = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long current = 0;
        long lastTime = System.currentTimeMillis();
        long lastSize = 0;
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                long now = System.currentTimeMillis();
                if (now - lastTime >= 200) {
                    postProgress(handler, current, total, (current - lastSize) * 1000 / (now - lastTime));
                    lastTime = now;
                    lastSize = current;
                }
            }
            long now = System.currentTimeMillis();
            postProgress(handler, current, total, (current - lastSize) * 1000 / Math.max(now - lastTime, 1));
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(Handler handler, final long current, final long total, final long speed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? current * 1.0f / total : 0;
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
