// Stand-in for the maker's data-pick titles (data.event.app.pick.util.TitleUtils): the activity's
// title, else its manifest label, else the given default.
package data.event.app.pick.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class TitleUtils {
    private TitleUtils() {
    }

    public static String getActivityTitle(Activity activity, String defaultTitle) {
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) return title.toString();
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            CharSequence label = info.loadLabel(activity.getPackageManager());
            if (!TextUtils.isEmpty(label)) return label.toString();
        } catch (PackageManager.NameNotFoundException ignored) {
            // not in the manifest: use the default
        }
        return defaultTitle;
    }
}
