// Stand-in for SmartRefreshLayout 1.x's classic footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter):
// a text strip whose labels are the static fields the app sets (pulling y, release z, loading A,
// refreshing B, finish C, failed D, no more data E).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsLabel;

public class ClassicsFooter extends ClassicsLabel implements RefreshFooter {
    public static String y = "上拉加载更多";
    public static String z = "释放立即加载";
    public static String A = "正在加载...";
    public static String B = "正在刷新...";
    public static String C = "加载完成";
    public static String D = "加载失败";
    public static String E = "没有更多数据了";

    public ClassicsFooter(Context context) {
        super(context);
        setText(y);
    }

    @Override
    protected String labelFor(RefreshState state) {
        switch (state) {
            case PullUpToLoad:
                return y;
            case ReleaseToLoad:
                return z;
            case Loading:
                return A;
            case LoadFinish:
                return C;
            case NoMoreData:
                return E;
            default:
                return null;
        }
    }
}
