// Stand-in for ShanYan's auth-page listener (com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener); 1000 is success.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
