// Stand-in for MobSDK's entry point (com.mob.a_2, the name its caller uses; MobTech's social SDK
// can't be had here): init keeps the context that ShareSDK's stand-in uses.
package com.mob;

import android.content.Context;

public final class a_2 {
    private static Context context;

    private a_2() {
    }

    public static void a(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
