/*
 * Finishes a launcher-started Activity that is not the root of its task.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Closes a second copy of the start screen that the launcher opens on top of a running task, so
 * the user returns to where they were.
 */
public class LaunchChecker {

    public static void check(Activity activity) {
        Intent intent = activity.getIntent();
        // The first start is the task root and stays open, and intents other than MAIN/LAUNCHER
        // are left alone.
        if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
