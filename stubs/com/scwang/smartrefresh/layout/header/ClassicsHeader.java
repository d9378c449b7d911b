// Stand-in for SmartRefreshLayout 1.x's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader):
// a text strip whose labels are the static fields the app sets (pulling E, refreshing F, loading G,
// release H, finish I, failed J, last update K).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsLabel;

public class ClassicsHeader extends ClassicsLabel implements RefreshHeader {
    public static String E = "下拉可以刷新";
    public static String F = "正在刷新...";
    public static String G = "正在加载...";
    public static String H = "释放立即刷新";
    public static String I = "刷新完成";
    public static String J = "刷新失败";
    public static String K = "上次更新 M-d HH:mm";

    public ClassicsHeader(Context context) {
        super(context);
        setText(E);
    }

    @Override
    protected String labelFor(RefreshState state) {
        switch (state) {
            case PullDownToRefresh:
                return E;
            case ReleaseToRefresh:
                return H;
            case Refreshing:
                return F;
            case RefreshFinish:
                return I;
            default:
                return null;
        }
    }
}
