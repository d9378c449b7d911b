/*
 * FrameLayout that keeps references to empty, loading, no-network and retry views, a history of
 * status values and retry and back click listeners. When it is detached from the window it removes
 * whichever of those views are set, empties the history and drops both listeners.
 */
package oms.mmc.liba_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class StatusView extends FrameLayout {

    private View emptyView;
    private View loadingView;
    private View noNetView;
    private View retryView;
    private final ArrayList<Integer> statusHistory = new ArrayList<>();
    private int viewStatus;

    static {
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private OnClickListener onRetryClickListener;
    private OnClickListener onRequestBackListener;

    public StatusView(Context context, AttributeSet attrs) {
        // Passing 0 as the style attribute means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext());
    }

    /**
     * Null views and a null array are skipped, and any exception from removing a view is caught
     * and printed so detaching still finishes.
     */
    private void removeViews(View... views) {
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null)
                    removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getViewStatus() {
        return viewStatus;
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeViews(loadingView, retryView, emptyView, noNetView);
        statusHistory.clear();
        // Releasing the listeners here keeps a detached view from holding references to whatever
        // the callbacks capture.
        if (onRetryClickListener != null) {
            onRetryClickListener = null;
        }
        if (onRequestBackListener != null) {
            onRequestBackListener = null;
        }
    }

    public void setOnRequestBackListener(OnClickListener listener) {
        onRequestBackListener = listener;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.onRetryClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 0) {
            getChildAt(0);
        }
    }
}
