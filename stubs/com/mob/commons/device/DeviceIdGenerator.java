// Stand-in for MobTech's device-id generator (com.mob.commons.device.DeviceIdGenerator): an id made
// from the device's ANDROID_ID (random without one), saved in the app's preferences once MobSDK is
// initialised (com.mob.MobSDK), else kept in memory.
package com.mob.commons.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mob.MobSDK;
import com.mob.commons.MobProduct;

import java.util.UUID;

public class DeviceIdGenerator {
    private static final String KEY = "device_id";
    private static String memoryId;

    /**
     * @param readSaved return the saved id when there is one
     * @param create    else make it again and save it (null when neither gives an id)
     */
    public String loadDeviceId(boolean readSaved, boolean create) {
        synchronized (DeviceIdGenerator.class) {
            String saved = readSaved ? read() : null;
            if (saved != null || !create) return saved;
            String id = create();
            save(id);
            return id;
        }
    }

    /** A fresh id that is not saved. */
    public String createFallbackId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String generateForProduct(MobProduct product) {
        return loadDeviceId(false, true);
    }

    private static String create() {
        Context context = MobSDK.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) return UUID.randomUUID().toString().replace("-", "");
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
    }

    private static SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        return context == null ? null : context.getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
    }

    private static String read() {
        SharedPreferences prefs = prefs();
        return prefs == null ? memoryId : prefs.getString(KEY, null);
    }

    private static void save(String id) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memoryId = id;
        } else {
            prefs.edit().putString(KEY, id).apply();
        }
    }
}
