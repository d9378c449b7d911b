// Stand-in for SmartRefreshLayout 1.x's default footer factory (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Declares only the createRefreshFooter method; the library's footer interface also declares
 * setNoMoreData.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
