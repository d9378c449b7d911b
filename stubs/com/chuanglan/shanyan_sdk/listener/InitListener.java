// Stand-in for ShanYan's init listener (com.chuanglan.shanyan_sdk.listener.InitListener); 1022 is success.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
