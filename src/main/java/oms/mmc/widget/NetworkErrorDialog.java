/*
 * An AlertDialog built entirely in its constructor from string resources. Its positive button
 * opens the system wireless settings, and its cancel button only closes the dialog.
 */
package oms.mmc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import oms.mmc.R;

/**
 * 没有网络时的提示，可打开系统的网络设置
 */
public class NetworkErrorDialog extends AlertDialog {

    public NetworkErrorDialog(final Context context, int themeResId) {
        super(context, themeResId);
        setTitle(R.string.oms_mmc_network_error_title);
        setMessage(context.getString(R.string.oms_mmc_network_error_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.oms_mmc_network_error_settings), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // A null listener still closes the dialog when pressed; the cast selects the listener
        // overload.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
