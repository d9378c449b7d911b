// Stand-in for the maker's push token helper (com.velviria.push.core.util.UmengPushUtil): the token the
// push service saved on registration; no registration happens here, so it is empty.
package com.velviria.push.core.util;

import android.content.Context;

public final class UmengPushUtil {
    private UmengPushUtil() {
    }

    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("device_token", "");
    }
}
