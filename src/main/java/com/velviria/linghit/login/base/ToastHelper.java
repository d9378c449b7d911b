/*
 * Lazily created singleton that keeps one Toast and reuses it, so each new message replaces the
 * text of the current toast instead of queueing another.
 */
package com.velviria.linghit.login.base;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static ToastHelper instance;
    private Toast toast;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        // The first call's context creates the Toast; contexts passed on later calls are not used.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    public void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }
}
