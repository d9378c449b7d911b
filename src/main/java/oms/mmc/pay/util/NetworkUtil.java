/*
 * Reports whether the device has a network connection, via NetworkUtils.isNetworkConnected with
 * false as its second argument.
 */
package oms.mmc.pay.util;

import android.content.Context;

import oms.mmc.util.NetworkUtils;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context, false);
    }
}
