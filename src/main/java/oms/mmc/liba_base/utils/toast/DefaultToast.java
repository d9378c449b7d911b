/*
 * System-toast implementation of IToast. Every show call ends in showToast, which builds the toast
 * from the application context and shows it on the main thread, posting it there when called from
 * another thread. A centered flag set beforehand applies to the next toast only.
 */
package oms.mmc.liba_base.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class DefaultToast implements IToast {
    private Toast toast;
    private boolean center;

    private void showToast(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }

        // The application context is used so a toast that outlives the caller does not hold on to
        // an activity.
        final Context contextNew = context.getApplicationContext();

        final Runnable run = () -> {
            toast = Toast.makeText(contextNew, msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
            // Resetting here makes setCenter a one-shot setting; because the flag is read when the
            // runnable runs, a setCenter call made before a posted toast is shown also affects
            // that toast.
            center = false;
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    @Override
    public void setCenter(boolean isCenter) {
        this.center = isCenter;
    }

    @Override
    public void showMsg(Context context, @StringRes int msgId) {
        if (context == null) {
            return;
        }
        showMsg(context, context.getResources().getString(msgId));
    }

    @Override
    public void showMsgLong(Context context, @StringRes int msgId) {
        if (context == null) {
            return;
        }
        showMsgLong(context, context.getResources().getString(msgId));
    }

    @Override
    public void showMsg(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMsgLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

}
