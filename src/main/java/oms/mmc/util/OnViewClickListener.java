/*
 * The check runs in onClick, which is final so subclasses cannot skip it; they put their work in
 * onViewClick.
 */
package oms.mmc.util;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and drops those that follow within 500 ms. */
public abstract class OnViewClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    /**
     * Starting at -500 lets the first click through even when elapsedRealtime is still below 500.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
