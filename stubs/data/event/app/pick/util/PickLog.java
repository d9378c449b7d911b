// Stand-in for the maker's data-pick log (data.event.app.pick.util.PickLog).
package data.event.app.pick.util;

import android.util.Log;

public final class PickLog {
    private PickLog() {
    }

    public static void debug(String msg) {
        Log.d("LogPick", msg);
    }
}
