/*
 * Gives a stable id for each install. It uses the system ANDROID_ID when there is one; otherwise
 * it generates a random id once and keeps it in the default preferences, so later calls return the
 * same value.
 */
package oms.mmc.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /** ANDROID_ID, or a random id kept in the preferences where the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) PreferenceUtil.get(context, "mmc_device_id", "");
        if (TextUtils.isEmpty(id)) {
            // Removing the four dashes from the UUID text leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.put(context, "mmc_device_id", id);
        }
        return id;
    }
}
