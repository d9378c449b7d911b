/*
 * Routes lifecycle events to AppMonitorObserver, calling onLifecycleCreate for ON_CREATE and
 * onLifecycleDestroy for ON_DESTROY and ignoring every other event.
 */
package oms.mmc.liba_base.utils.monitor;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppMonitorObserver_LifecycleAdapter implements GeneratedAdapter {

    final AppMonitorObserver mReceiver;

    AppMonitorObserver_LifecycleAdapter(AppMonitorObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no handler for any-event callbacks, so those passes do nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is present it decides whether the handler may be called for this
            // event; without a logger the handler always runs.
            if (!hasLogger || logger.approveCall("onLifecycleCreate", 1)) {
                this.mReceiver.onLifecycleCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onLifecycleDestroy", 1)) {
                this.mReceiver.onLifecycleDestroy();
            }
        }
    }
}
