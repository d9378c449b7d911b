/*
 * Presents a LaunchGuide as a dialog over the given activity, with its image loaded through
 * BitmapFileCache and a close button. Showing and tapping are reported to the launch callback with
 * the value 2 and logged as events. A tap dismisses the dialog first and then runs the guide's
 * action through ActionHandler with the shared message handler, using the stored activity as
 * context.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velviria.core.action.messagehandle.ActionHandler;
import com.velviria.core.launch.R;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.core.share.config.BitmapFileCache;
import com.velviria.core.share.config.LaunchGuide;
import com.velviria.core.share.util.LaunchMobEventUtil;

public class LaunchDialog extends Dialog {
    private ImageView closeButton, mainImage;

    /**
     * Kept separately because the action and event logging run against this activity, including
     * after the dialog has been dismissed.
     */
    private Activity activity;
    private LaunchGuide launchInfo;

    public LaunchDialog(Activity context, LaunchGuide launchGuide) {
        super(context, R.style.MMC_Launcher_Activity_Dialog);
        activity = context;
        launchInfo = launchGuide;
    }

    private void performClickAction() {
        ActionHandler handler = new ActionHandler();
        handler.setMessageHandler(MMCLaunchImageTools.getInstance().getMessageHandler());
        // The int action becomes its decimal string by concatenation, e.g. 5 becomes "5".
        handler.handleAction(activity, launchInfo.action + "", launchInfo.actionContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmc_launch_guide_layout_dialog);
        findViews();
        setupDialog();
    }

    private void setupDialog() {
        if (MMCLaunchImageTools.getInstance().getLaunchCallback() != null)
            MMCLaunchImageTools.getInstance().getLaunchCallback().show(2);
        final BitmapFileCache cache = new BitmapFileCache(activity);
        mainImage.setImageBitmap(cache.loadBitmap(launchInfo.imgUrl));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener below, so closing here sends no
                // dimiss(2) to the callback.
                dismiss();
            }
        });

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MMCLaunchImageTools.getInstance().getLaunchCallback() != null)
                    MMCLaunchImageTools.getInstance().getLaunchCallback().click(2);
                LaunchMobEventUtil.logEvent(activity, LaunchMobEventUtil.Event.ONCLICK_DIALOG_IMAGE);
                dismiss();
                performClickAction();
            }
        });

        // Runs only when the dialog is cancelled, as by the back key or a touch outside, not on
        // the dismiss() calls in the click handlers.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (MMCLaunchImageTools.getInstance().getLaunchCallback() != null)
                    MMCLaunchImageTools.getInstance().getLaunchCallback().dimiss(2);
            }
        });

    }

    private void findViews() {
        closeButton = (ImageView) findViewById(R.id.mmc_launch_img_close);
        mainImage = (ImageView) findViewById(R.id.mmc_launch_img_main);
        // 统计展示
        LaunchMobEventUtil.logEvent(activity, LaunchMobEventUtil.Event.SHOW_DIALOG_IMAGE);
    }
}
