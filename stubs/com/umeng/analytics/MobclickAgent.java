// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a service that can't be had here:
// errors go to the log instead of Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * onKillProcess does nothing here, while Umeng's version saves pending statistics before the
 * process exits.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void reportError(Context context, Throwable e) {
        Log.e("MobclickAgent", "reportError", e);
    }

    /** Called before the process is killed; nothing is queued to save. */
    public static void onKillProcess(Context context) {
    }
}
