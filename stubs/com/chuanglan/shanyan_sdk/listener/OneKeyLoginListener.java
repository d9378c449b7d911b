// Stand-in for ShanYan's login listener (com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener); 1000 is success.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
