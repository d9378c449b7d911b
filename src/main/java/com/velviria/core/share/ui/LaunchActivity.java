/*
 * Shows a full-screen launch image from BitmapFileCache, driven by the intent extras for image
 * URL, action code, action content and display time. On creation it reports the show to the launch
 * callback, logs a show event and schedules the activity to finish after the given number of
 * seconds. A tap on the image reports the click, runs the configured action through ActionHandler
 * with the shared message handler, logs the click and finishes at once.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velviria.core.action.messagehandle.ActionHandler;
import com.velviria.core.launch.R;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.core.share.config.BitmapFileCache;
import com.velviria.core.share.util.LaunchMobEventUtil;

public class LaunchActivity extends Activity {

    private ImageView mainImage;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 1 passed to show and click marks this full-screen activity; LaunchDialog passes 2 to
        // the same callbacks.
        if (MMCLaunchImageTools.getInstance().getLaunchCallback() != null)
            MMCLaunchImageTools.getInstance().getLaunchCallback().show(1);
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("img_url");

        setContentView(R.layout.mmc_launch_guide_layout);
        initViews();
        // A missing action extra defaults to 0, which reaches ActionHandler as the string "0".
        showLaunchImage(intent.getIntExtra("action", 0),
                intent.getStringExtra("actioncontent"),
                imgUrl);

        // A missing show_time gives 0, so the finish is posted with no delay and the image shows
        // only briefly.
        finishAfterDelay(intent.getIntExtra("show_time", 0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning false without calling super keeps the default back handling from running,
            // so back does not close the launch screen.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mainImage = (ImageView) findViewById(R.id.mmc_launch_img_main);
        LaunchMobEventUtil.logEvent(LaunchActivity.this, LaunchMobEventUtil.Event.SHOW_LAUNCH_IMAGE);
    }

    private void showLaunchImage(final int action, final String actionContent, String imgUrl) {
        final BitmapFileCache cache = new BitmapFileCache(this);
        mainImage.setImageBitmap(cache.loadBitmap(imgUrl));

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MMCLaunchImageTools.getInstance().getLaunchCallback() != null)
                    MMCLaunchImageTools.getInstance().getLaunchCallback().click(1);
                LaunchActivity.this.performAction(action, actionContent);
                LaunchMobEventUtil.logEvent(LaunchActivity.this, LaunchMobEventUtil.Event.ONCLICK_LAUNCH_IMAGE);
                finish();
            }
        });
    }

    private void performAction(int action, String actionContent) {
        ActionHandler handler = new ActionHandler();
        handler.setMessageHandler(MMCLaunchImageTools.getInstance().getMessageHandler());
        handler.handleAction(this, String.valueOf(action), actionContent);
    }

    private void finishAfterDelay(int delayTime) {
        if (!isFinishing()) {
            Handler finishHandler = new Handler();
            // Seconds become milliseconds, e.g. show_time 3 posts the finish after 3000 ms; the
            // fade transition applies only to this timed exit, not to the finish after a tap.
            finishHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, delayTime * 1000);
        }
    }
}
