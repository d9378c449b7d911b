package oms.mmc.util;

import android.content.Context;

/** Ids that tie a sign-in to this install and product for lifetime-value counting. */
public class LtvUtil {

    private static final LtvUtil INSTANCE = new LtvUtil();

    public static LtvUtil getInstance() {
        return INSTANCE;
    }

    public String getVisitorId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public String getProductId(Context context) {
        return context.getPackageName();
    }
}
