// Stand-in for MobSDK's entry point (MobTech's social SDK can't be had here): init keeps the
// context that ShareSDK's stand-in uses.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    /**
     * key and secret are ignored here, unlike MobSDK, which keeps them as the app's credentials.
     */
    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
