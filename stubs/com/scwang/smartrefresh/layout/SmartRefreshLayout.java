// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, not served):
// wraps one content view; pulling down at its top refreshes, pulling up at its end loads more, with
// the default header and footer set through the static creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    /** Offset of the content: positive shows the header, negative the footer. */
    private int spinner;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
    }

    /** The first child is the content; the header and footer come from the default creators. */
    private void setUpParts() {
        if (header != null) return;
        // A header or footer placed as a child in the layout is not recognised here.
        // SmartRefreshLayout looks at up to three children and picks the header, content and
        // footer from among them.
        if (getChildCount() > 0) content = getChildAt(0);
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child == content ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, spinner, width, spinner + height);
        if (header != null) {
            View view = header.getView();
            view.layout(0, spinner - view.getMeasuredHeight(), width, spinner);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(0, height + spinner, width, height + spinner + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || isBusy() || content == null) return false;
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !content.canScrollVertically(-1))
                || (dy < -touchSlop && !noMoreData && !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isBusy()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSpinner((int) ((ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return false;
        }
    }

    private boolean isBusy() {
        return state == RefreshState.Refreshing || state == RefreshState.Loading
                || state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish;
    }

    private void moveSpinner(int offset) {
        if (offset < 0 && noMoreData) offset = 0;
        spinner = offset;
        if (offset > 0) {
            setState(offset >= header.getView().getMeasuredHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0) {
            setState(-offset >= footer.getView().getMeasuredHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        requestLayout();
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            spinner = header.getView().getMeasuredHeight();
            setState(RefreshState.Refreshing);
            requestLayout();
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            spinner = -footer.getView().getMeasuredHeight();
            setState(RefreshState.Loading);
            requestLayout();
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        } else {
            reset();
        }
    }

    private void setState(RefreshState newState) {
        state = newState;
        if (header != null) header.onStateChanged(newState);
        if (footer != null) footer.onStateChanged(noMoreData ? RefreshState.NoMoreData : newState);
    }

    private void reset() {
        // The content snaps back at once here; SmartRefreshLayout animates it back.
        spinner = 0;
        setState(RefreshState.None);
        requestLayout();
    }

    private void finish(RefreshState finishState) {
        setState(finishState);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 300);
    }

    /** Ends a refresh; the list may have more data again. */
    @Override
    public RefreshLayout finishRefresh() {
        noMoreData = false;
        if (state == RefreshState.Refreshing) finish(RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) finish(RefreshState.LoadFinish);
        return this;
    }

    /** Ends loading and stops further load-more until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        if (state == RefreshState.Loading) {
            finish(RefreshState.LoadFinish);
        } else if (footer != null) {
            footer.onStateChanged(RefreshState.NoMoreData);
        }
        return this;
    }
}
