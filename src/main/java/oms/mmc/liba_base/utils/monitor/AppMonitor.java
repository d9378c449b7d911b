/*
 * Counts started activities across the app so it can tell registered callbacks about foreground
 * and background changes. init must run once before anything fires. It hooks an
 * ActivityLifecycleAdapter into the Application, and that adapter's started and stopped events
 * move startedCount.
 */
package oms.mmc.liba_base.utils.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oms.mmc.liba_base.activity.ActivityLifecycleAdapter;

/**
 * 应用前后台监控: counts started activities and tells the callbacks when the app comes to the
 * foreground (first start) or goes to the background (last stop).
 */
public class AppMonitor {

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    /**
     * Copy-on-write, so a callback may add or remove callbacks while a loop runs over them.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private boolean initialized = false;

    private static final class Holder {
        private static final AppMonitor INSTANCE = new AppMonitor();
    }

    public static AppMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Fires only on the step from 0 to 1. E.g. when A opens B, B starts (1 to 2)
                // before A stops (2 to 1), so no background/foreground pair fires.
                if (startedCount++ == 0) {
                    for (Callback callback : callbacks) {
                        callback.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The > 0 guard keeps a stop for an activity started before init from pushing the
                // count below zero.
                if (startedCount > 0 && --startedCount == 0) {
                    for (Callback callback : callbacks) {
                        callback.onBackground();
                    }
                }
            }
        });
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
