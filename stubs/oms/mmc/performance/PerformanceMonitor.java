// Stand-in for the maker's performance client (oms.mmc.performance.PerformanceMonitor), a service that
// can't be had here: it keeps when the app started and for which app id, and reports to the log.
package oms.mmc.performance;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    private long startTime = -1;
    private String appId;
    private boolean running;

    private PerformanceMonitor() {
    }

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    /** Marks the app's start, as early as attachBaseContext. */
    public void init(Context context) {
        if (startTime < 0) startTime = SystemClock.elapsedRealtime();
    }

    public void init(Context context, String appId, String appName) {
        init(context);
        this.appId = appId;
        running = true;
        Log.i("Performance", appName + " (" + appId + ") monitoring");
    }

    /** Milliseconds since the app's start, or -1 before init. */
    public long elapsedSinceStart() {
        return startTime < 0 ? -1 : SystemClock.elapsedRealtime() - startTime;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
