/*
 * Forwards to the shared OnlineData instance, so a key that was never stored reads as an empty
 * string.
 */
package oms.mmc.util;

import android.content.Context;

import oms.mmc.tools.OnlineData;

/** Named online config values, read from the values {@link OnlineData} holds. */
public class OnlineConfigUtil {

    public static void init(Context context) {
        OnlineData.getInstance().init(context);
    }

    public static String getConfig(Context context, String key) {
        return OnlineData.getInstance().getValue(context, key, "");
    }
}
