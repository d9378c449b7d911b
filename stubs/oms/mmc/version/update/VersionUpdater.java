// Stand-in for the maker's version updater (oms.mmc.version.update.VersionUpdater): with no update
// service there is never a newer package to download, so update() has nothing to install.
package oms.mmc.version.update;

import android.app.Activity;

public class VersionUpdater {
    private static final VersionUpdater INSTANCE = new VersionUpdater();

    public static VersionUpdater getInstance() {
        return INSTANCE;
    }

    /** Installs the update found by UpdateManager; none is ever found. */
    public void update(Activity activity) {
    }
}
