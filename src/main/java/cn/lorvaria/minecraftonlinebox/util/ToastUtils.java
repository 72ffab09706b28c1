/*
 * Shows a text toast, short by default or with a duration the caller chooses.
 */
package cn.lorvaria.minecraftonlinebox.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Same as calling the three-argument show with Toast.LENGTH_SHORT.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
