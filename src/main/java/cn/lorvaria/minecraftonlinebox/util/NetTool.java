package cn.lorvaria.minecraftonlinebox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks through the connectivity service whether an active network exists and is connected.
 */
public class NetTool {

    /**
     * True when the device has a connected active network.
     */
    public static boolean isConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which is read as not
        // connected.
        return info != null && info.isConnected();
    }
}
