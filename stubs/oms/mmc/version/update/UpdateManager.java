// Stand-in for the maker's version-update service client (oms.mmc.version.update.UpdateManager):
// the update service can't be had, so a check finds no newer version and shows nothing.
package oms.mmc.version.update;

import android.app.Activity;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Asks for a newer version of the app; none is found, so nothing is shown. */
    public boolean checkUpdate(Activity activity, String appKey, boolean enabled) {
        return false;
    }
}
