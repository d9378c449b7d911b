/*
 * Shows and tracks the payment screen's dialogs for one Activity. Every dialog goes through show,
 * which records it in a list, and dismissDialog removes it again. This lets dismissAllDialogs
 * close whatever is still open. Nothing is shown or recorded once the Activity is finishing.
 */
package oms.mmc.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

/**
 * 支付页面的对话框
 */
public class PayDialogManager {

    private final Activity activity;
    /**
     * Dialogs shown and not yet removed through dismissDialog. A dialog closed by its own OK
     * button stays listed until dismissAllDialogs runs.
     */
    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    public PayDialogManager(Activity activity) {
        this.activity = activity;
    }

    public ProgressDialog showProgressDialog(int resId) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(resId));
        dialog.setCancelable(false);
        show(dialog);
        // Returned even when show skipped it because the Activity is finishing; dismissDialog
        // copes with such a dialog because it only dismisses what is showing.
        return dialog;
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialogs.remove(dialog);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void showRetryDialog(final OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.com_velviria_pay_retry_message)
                .setCancelable(false)
                .setPositiveButton(R.string.com_velviria_pay_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissDialog((Dialog) d);
                        listener.onClick();
                    }
                })
                .setNegativeButton(R.string.com_velviria_pay_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissDialog((Dialog) d);
                        // Close leaves the page through the Activity's normal back handling.
                        activity.onBackPressed();
                    }
                })
                .create();
        show(dialog);
    }

    public void showPayResultDialog() {
        show(new AlertDialog.Builder(activity)
                .setMessage(R.string.com_velviria_pay_result_unfinished)
                .setPositiveButton(android.R.string.ok, null)
                .create());
    }

    public void showPermissionDeniedDialog() {
        show(new AlertDialog.Builder(activity)
                .setMessage(R.string.com_velviria_pay_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .create());
    }

    public void dismissAllDialogs() {
        // Iterates over a copy because dismissDialog removes from dialogs, and removing while
        // iterating the list itself would throw.
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            dismissDialog(dialog);
        }
    }

    private void show(Dialog dialog) {
        // Showing a dialog on a finishing Activity can fail with a bad window token, so the dialog
        // is silently skipped and not recorded.
        if (activity.isFinishing()) {
            return;
        }
        dialogs.add(dialog);
        dialog.show();
    }

    public interface OnClickListener {
        void onClick();
    }
}
