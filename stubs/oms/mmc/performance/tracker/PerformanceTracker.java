// Stand-in for the maker's performance tracker (oms.mmc.performance.tracker.PerformanceTracker): start
// reports the start-up time measured by PerformanceMonitor to the log.
package oms.mmc.performance.tracker;

import android.util.Log;

import oms.mmc.performance.PerformanceMonitor;

public final class PerformanceTracker {
    private static final PerformanceTracker INSTANCE = new PerformanceTracker();

    private PerformanceTracker() {
    }

    public static PerformanceTracker getInstance() {
        return INSTANCE;
    }

    public void start() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        if (monitor.isRunning()) {
            Log.i("Performance", "start-up took " + monitor.elapsedSinceStart() + " ms");
        }
    }
}
