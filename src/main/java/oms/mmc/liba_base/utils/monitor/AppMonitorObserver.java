/*
 * Ties an AppMonitor callback to a lifecycle: the callback is registered with the AppMonitor
 * singleton on ON_CREATE and removed on ON_DESTROY, so it receives events only while its owner
 * exists.
 */
package oms.mmc.liba_base.utils.monitor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppMonitorObserver implements LifecycleObserver {

    private AppMonitor.Callback callback;

    public AppMonitorObserver(AppMonitor.Callback callback) {
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate() {
        AppMonitor.getInstance().addCallback(callback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy() {
        AppMonitor.getInstance().removeCallback(callback);
    }

}
