/*
 * A ViewPager whose swiping can be switched off: while the flag is false, touch events are neither
 * intercepted nor consumed, so the gesture passes on to child or parent views.
 */
package oms.mmc.liba_base.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControllerViewPager extends ViewPager {
    /**
     * Defaults to true, so touch paging works until setEnableScrollable(false) is called;
     * setCurrentItem is not overridden, so code can still change pages.
     */
    private boolean scrollable = true;

    public ControllerViewPager(Context context) {
        super(context);
    }

    public ControllerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) return false;
        return super.onTouchEvent(event);
    }

    public void setEnableScrollable(boolean enable) {
        this.scrollable = enable;
    }
}
