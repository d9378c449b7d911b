/*
 * Answers whether the active network is connected, optionally requiring Wi-Fi.
 */
package oms.mmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** True when a network is connected; with wifiOnly, only a Wi-Fi network counts. */
    public static boolean isNetworkConnected(Context context, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // With wifiOnly false any connected type passes; with it true, mobile data gives false.
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
