/*
 * Hooks the host app implements; PayManager.init stores one as the pay library's event handler.
 */
package com.linghit.pay;

import android.content.Context;

/** The app's answers to the pay screens' feedback and VIP buttons. */
public interface IPayEventHandle {

    void onHandleFeedBack(Context context);

    void onHandleVipClick(Context context);
}
