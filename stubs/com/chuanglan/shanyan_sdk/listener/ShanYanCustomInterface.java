// Stand-in for ShanYan's custom-view click listener (com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
