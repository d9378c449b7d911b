/*
 * Independent static helpers around a Context: process and Activity state checks, launching
 * another app, styling text, and package lookups. They share no state, and the only failure they
 * report goes through LogUtil.error.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class MMCUtil {

    /** True while the process runs under the package name, i.e. not in a ":sub" process. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            // Without process data the check cannot tell, so it assumes the main process; it does
            // the same when this pid is not in the list.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The main process carries the bare package name, so a process such as "pkg:sub"
                // fails the equals.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** True for a missing, finishing or destroyed Activity; other contexts never finish. */
    public static boolean isActivityFinished(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Opens the link outside the app, in the browser. */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context needs a new task, otherwise the
            // platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception is caught, including the case where no app can handle the link, so a
            // bad link is only logged.
            LogUtil.error("no activity can open " + url, e);
        }
    }

    /** The online config kept by {@link OnlineConfigUtil} is stored as plain text: type 0. */
    public static int getEncryptType(Context context) {
        return 0;
    }

    public static void appendSpan(SpannableStringBuilder builder, CharSequence text, Object[] spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // Spans cover only the text just appended, from the old length to the new one:
            // appending "abc" to a 5-character builder spans 5 to 8. Exclusive bounds keep later
            // appends unstyled.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** True when the Google Play store app is installed. */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
