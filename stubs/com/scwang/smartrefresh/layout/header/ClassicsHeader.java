// Stand-in for SmartRefreshLayout 1.x's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader):
// a text strip whose labels are the static REFRESH_HEADER_* fields the app sets.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsLabel;

public class ClassicsHeader extends ClassicsLabel implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm";

    public ClassicsHeader(Context context) {
        super(context);
        setText(REFRESH_HEADER_PULLING);
    }

    @Override
    protected String labelFor(RefreshState state) {
        switch (state) {
            case PullDownToRefresh:
                return REFRESH_HEADER_PULLING;
            case ReleaseToRefresh:
                return REFRESH_HEADER_RELEASE;
            case Refreshing:
                return REFRESH_HEADER_REFRESHING;
            case RefreshFinish:
                return REFRESH_HEADER_FINISH;
            // Loading keeps the old text here, and REFRESH_HEADER_FAILED and REFRESH_HEADER_UPDATE
            // are never shown. The library's header shows REFRESH_HEADER_LOADING on Loading, the
            // finish or failed text when refreshing ends, and a last-update line.
            default:
                return null;
        }
    }
}
