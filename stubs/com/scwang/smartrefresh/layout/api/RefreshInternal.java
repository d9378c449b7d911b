// Part of the SmartRefreshLayout 1.x stand-in: what the layout needs of a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * This interface has only two members. The library's version has more, and its onStateChanged also
 * receives the layout and the old state.
 */
public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshState state);
}
