// Stand-in for ARouter's navigation request (com.alibaba.android.arouter.facade.Postcard).
package com.alibaba.android.arouter.facade;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The provider routed at this path, or null when none is. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
