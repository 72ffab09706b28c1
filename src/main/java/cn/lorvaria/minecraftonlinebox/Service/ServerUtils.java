package cn.lorvaria.minecraftonlinebox.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs the local PocketMine server: the php that MainActivityContact installs into the app's
 * files folder (getAppDirectory()/php) runs the server phar. One server at a time.
 *
 * Use: setContext once, runServer(phar, workDir, listener), writeCommand("help"),
 * stopServer() (sends "stop"). Console lines and the exit reach the listener on the main thread.
 */
public class ServerUtils {

    /**
     * Receives the server's console, on the main thread.
     */
    public interface OutputListener {
        /** One line the server printed (its error output included). */
        void onOutput(String line);

        /** The process ended with this exit code. */
        void onExit(int code);
    }

    private static Context mContext;
    private static Process process;
    private static OutputStream processInput;
    private static volatile boolean running;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * The app's files folder, where busybox and php are installed.
     */
    public static String getAppDirectory() {
        return mContext.getFilesDir().getPath();
    }

    /**
     * Starts "getAppDirectory()/php phar" in workDir and reads its console into listener.
     */
    public static void runServer(File phar, File workDir, final OutputListener listener) throws IOException {
        File php = new File(getAppDirectory(), "php");
        // The copied asset is not executable; a tarball may not have made it so either.
        php.setExecutable(true, true);
        ProcessBuilder builder = new ProcessBuilder(php.getPath(), phar.getPath());
        builder.directory(workDir);
        builder.redirectErrorStream(true);
        final Process started = builder.start();
        process = started;
        processInput = started.getOutputStream();
        running = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(started.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String output = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onOutput(output);
                            }
                        });
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int code;
                try {
                    code = started.waitFor();
                } catch (InterruptedException e) {
                    code = -1;
                }
                if (process == started) {
                    running = false;
                }
                final int exitCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExit(exitCode);
                    }
                });
            }
        }, "server-output").start();
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Sends one console command (a line) to the running server.
     */
    public static void writeCommand(String command) {
        if (!running) {
            return;
        }
        try {
            processInput.write((command + "\n").getBytes("UTF-8"));
            processInput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to stop, as its "stop" command does; onExit follows when it has.
     */
    public static void stopServer() {
        writeCommand("stop");
    }
}
