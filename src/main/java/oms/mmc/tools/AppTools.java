/*
 * Static hooks that the rest of the app calls for channel lookup, initialisation, events and page
 * tracking. Apart from getChannel, getEventId and initTools, every method only writes a line to
 * LogUtil under the tag "AppTools". Those logging calls have no other effect and need no
 * particular order.
 */
package oms.mmc.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

import oms.mmc.pay.info.AppInfo;
import oms.mmc.util.LogUtil;

/**
 * The app's channel and its page and event hooks. No analytics service is linked, so events and
 * page changes go to the debug log.
 */
public class AppTools {

    private static final String TAG = "AppTools";

    /** The channel from the manifest meta-data UMENG_CHANNEL, or "" when it is not set. */
    public static String getChannel(Context context) {
        String channel = AppInfo.getMetaData(context, "UMENG_CHANNEL");
        // For example, with no UMENG_CHANNEL entry getMetaData returns null, and this returns "".
        return channel == null ? "" : channel;
    }

    public static void initCore(Application application) {
        // Logs the channel once at start; an unset channel shows as empty text.
        LogUtil.log(TAG, "channel: " + getChannel(application));
    }

    public static void initTools(Application application) {
        OnlineData.getInstance().init(application);
    }

    /** A string is its own event id; any other object is named by its class. */
    public static String getEventId(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        // null gives "", and an object of class PayStatistics gives "PayStatistics".
        return obj == null ? "" : obj.getClass().getSimpleName();
    }

    public static void onEvent(Context context, String eventId) {
        LogUtil.log(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        LogUtil.log(TAG, "event " + eventId + ": " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        // The map is logged through its own toString.
        LogUtil.log(TAG, "event " + eventId + ": " + attributes);
    }

    public static void onActivityCreate(Activity activity) {
        LogUtil.log(TAG, "create " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        LogUtil.log(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        LogUtil.log(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(String name) {
        LogUtil.log(TAG, "page start " + name);
    }

    public static void onPageEnd(String name) {
        LogUtil.log(TAG, "page end " + name);
    }
}
