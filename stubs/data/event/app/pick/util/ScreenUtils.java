// Stand-in for the maker's data-pick screen names (data.event.app.pick.util.ScreenUtils): a screen is
// named by its activity class.
package data.event.app.pick.util;

import android.app.Activity;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static String getScreenUrl(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    public static String getScreenKey(Activity activity) {
        return activity.getClass().getName();
    }
}
