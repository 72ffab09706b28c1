/*
 * Copies one file to another path in 8 KB chunks, creating the destination's folders first and
 * reporting success as a boolean instead of throwing.
 */
package cn.lorvaria.minecraftonlinebox.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the file at src to dst, making dst's folder when it is missing.
     *
     * @return true when the copy is complete
     */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        // The result of mkdirs is ignored; when the folders cannot be made, opening the output
        // stream below fails and the method returns false.
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of file; writing just count bytes, not the whole buffer,
            // keeps the last partial chunk from adding stale bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
