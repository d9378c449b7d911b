/*
 * A singleton list of live activities, created lazily by the holder class. add, remove and the
 * snapshot in finishAll all take the instance lock.
 */
package oms.mmc.liba_base.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Live activities in creation order; ActivityTracker adds and removes them.
 */
public class ActivityRegistry {

    private final List<Activity> activities = new ArrayList<>();

    private static final class Holder {
        private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    }

    public static ActivityRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // An activity that is already listed is ignored, so each one appears only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity, newest first (app exit).
     */
    public void finishAll() {
        List<Activity> copy;
        // Copies and clears under the lock, then finishes outside it, so a remove() made while
        // finishing does not change the list being walked.
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (!copy.get(i).isFinishing()) {
                copy.get(i).finish();
            }
        }
    }
}
