// Stand-in for SmartRefreshLayout 1.x's classic footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter):
// a text strip whose labels are the static REFRESH_FOOTER_* fields the app sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsLabel;

public class ClassicsFooter extends ClassicsLabel implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        super(context);
        setText(REFRESH_FOOTER_PULLING);
    }

    @Override
    protected String labelFor(RefreshState state) {
        switch (state) {
            case PullUpToLoad:
                return REFRESH_FOOTER_PULLING;
            case ReleaseToLoad:
                return REFRESH_FOOTER_RELEASE;
            case Loading:
                return REFRESH_FOOTER_LOADING;
            case LoadFinish:
                return REFRESH_FOOTER_FINISH;
            case NoMoreData:
                return REFRESH_FOOTER_NOTHING;
            // Refreshing keeps the old text here, and REFRESH_FOOTER_FAILED is never shown. The
            // library's footer shows REFRESH_FOOTER_REFRESHING on Refreshing, and the finish or
            // failed text when loading ends.
            default:
                return null;
        }
    }
}
