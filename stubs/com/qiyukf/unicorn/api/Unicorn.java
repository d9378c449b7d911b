// Stand-in for qiyukf Unicorn (com.qiyukf.unicorn.api.Unicorn), a support-chat service that can't be
// had here. It counts as available once initialised with an app key; the chat it would open has no
// server, so opening one keeps the request (user, title, source) as the service's last consult.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class Unicorn {
    private static String appKey;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static String consultTitle;
    private static ConsultSource consultSource;

    private Unicorn() {
    }

    /** options: the SDK's settings; the app passes none. */
    public static boolean init(Context context, String key, Object options, UnicornImageLoader loader) {
        appKey = key;
        imageLoader = loader;
        return isServiceAvailable();
    }

    public static boolean isServiceAvailable() {
        return !TextUtils.isEmpty(appKey);
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        consultTitle = title;
        consultSource = source;
        Log.i("Unicorn", "consult " + title + " from " + source.title + " by " + (userInfo == null ? null : userInfo.userId));
    }
}
