// Stand-in for ARouter's service contract (com.alibaba.android.arouter.facade.template.IProvider):
// a routed service, created once and initialised with the application context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
