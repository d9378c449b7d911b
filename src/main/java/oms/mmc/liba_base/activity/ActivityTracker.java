/*
 * Process-wide singleton that feeds activity lifecycle events into ActivityRegistry. Its
 * constructor runs once, when getInstance first loads the holder class. It registers
 * application-level callbacks that add each created activity to the registry and remove each
 * destroyed one. The Application comes from ApplicationContextHolder, so that holder must be
 * initialised before the first getInstance call.
 */
package oms.mmc.liba_base.activity;

import android.app.Activity;
import android.os.Bundle;

import oms.mmc.liba_base.contextprovider.ApplicationContextHolder;

/**
 * Activity栈管理类
 *
 */

public class ActivityTracker {

    private ActivityRegistry controller;

    private static final class ActivityTrackerHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.INSTANCE;
    }

    public static ActivityTracker getSharedInstance() {
        return getInstance();
    }

    private ActivityTracker() {
        // Fills the controller field before any callback can fire, since the callbacks read the
        // field directly instead of calling getController.
        getController();
        ApplicationContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                controller.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                controller.remove(activity);
            }
        });
    }

    private ActivityRegistry getController() {
        if (controller == null) {
            controller = ActivityRegistry.getInstance();
        }
        return controller;
    }

}
