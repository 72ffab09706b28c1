package cn.lorvaria.minecraftonlinebox.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes to the game's list of outside servers.
 */
public class OnlineFileUtils {

    /**
     * Appends one server line, "id:name:ip:port", to
     * games/com.mojang/minecraftpe/external_servers.txt on external storage, making the folders
     * and the file when they are missing.
     */
    public static void AddServerPort(String server) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(),
                "games/com.mojang/minecraftpe/external_servers.txt");
        file.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            writer.write(server + "\n");
        } finally {
            writer.close();
        }
    }
}
