/*
 * Static front for toasts that delegates to a DefaultToast. The overloads without a Context use
 * BaseApplication.appContext, and only short toasts are exposed here.
 */
package oms.mmc.liba_base.utils.toast;

import android.content.Context;

import androidx.annotation.StringRes;

import oms.mmc.liba_base.BaseApplication;

public class ToastUtils {

    // 默认使用系统toast
    private static IToast toastImpl = new DefaultToast();

    /**
     * 使用默认UI框架 系统Toast
     */
    public static void showMsg(@StringRes int msgId) {
        showMsg(BaseApplication.appContext, msgId);
    }

    public static void showMsg(Context context, @StringRes int msgId) {
        toastImpl.showMsg(context, msgId);
    }

    /**
     * 使用默认UI框架 系统Toast
     */
    public static void showMsg(String msg) {
        showMsg(BaseApplication.appContext, msg);
    }

    public static void showMsg(Context context, String msg) {
        // A null message becomes an empty string before it reaches the toast implementation.
        if (msg == null) {
            msg = "";
        }

        toastImpl.showMsg(context, msg);
    }
}
