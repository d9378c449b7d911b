// Stand-in for SmartRefreshLayout 1.x's footer contract (com.scwang.smartrefresh.layout.api.RefreshFooter).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
