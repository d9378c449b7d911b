/*
 * Contract for showing short or long toast messages from text or a string resource, with a switch
 * for centering the next one.
 */
package oms.mmc.liba_base.utils.toast;

import android.content.Context;

import androidx.annotation.StringRes;

public interface IToast {

    void setCenter(boolean isCenter);

    void showMsg(Context context, String msg);

    void showMsgLong(Context context, String msg);

    void showMsg(Context context, @StringRes int resId);

    void showMsgLong(Context context, @StringRes int resId);
}
