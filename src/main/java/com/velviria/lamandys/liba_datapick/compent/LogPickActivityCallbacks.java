/*
 * Hooks into every activity's lifecycle to drive automatic event tracking through the
 * LogPickTracker singleton. Activities implementing LogPickLifecycleObserver bound the session:
 * their creation starts it and may emit $StartApp, and their destruction clears title overrides,
 * emits $EndApp, resets the started flag and flushes. For every activity, onActivityStarted
 * records the current screen URL and onActivityStopped emits a $Scan event.
 */
package com.velviria.lamandys.liba_datapick.compent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import data.event.app.pick.LogPickTracker;
import data.event.app.pick.config.PickConfig;
import data.event.app.pick.util.PickLog;
import data.event.app.pick.util.ScreenUtils;
import data.event.app.pick.util.TitleUtils;

import java.util.Map;

import org.json.JSONObject;

public class LogPickActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private boolean isLogPickActivity(Activity activity) {
        return activity instanceof LogPickLifecycleObserver;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isLogPickActivity(activity)) {
            LogPickTracker.getInstance().initSession();
            ((LogPickLifecycleObserver) activity).startAppLogPick();
            // $StartApp is skipped for the "O01" channel and when the tracker already counts as
            // started; setStarted(false) in onActivityDestroyed lets the next creation emit it
            // again.
            if (!"O01".equals(PickConfig.getInstance().getChannel()) && !LogPickTracker.getInstance().isStarted()) {
                LogPickTracker.getInstance().trackEvent("$StartApp", new JSONObject());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String currentScreenUrl = ScreenUtils.getScreenUrl(activity);
        LogPickTracker.getInstance().setCurrentScreenUrl(currentScreenUrl);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            String activityTitle = TitleUtils.getActivityTitle(activity, null);
            String screenKey = ScreenUtils.getScreenKey(activity);
            Map<String, String> override = LogPickTracker.getInstance().getTitleOverrides();
            // A non-empty override registered for this screen key replaces the title from
            // TitleUtils; an empty override keeps the original title.
            if (override.containsKey(screenKey)) {
                String newTitle = override.get(screenKey);
                if (!TextUtils.isEmpty(newTitle)) {
                    activityTitle = newTitle;
                }
            }

            String currentScreenUrl = ScreenUtils.getScreenUrl(activity);

            JSONObject properties = new JSONObject();
            properties.put("$title", activityTitle);
            properties.put("$screen_name", activity.getClass().getCanonicalName());

            PickLog.debug("自动埋点:onActivityStopped:" + properties.toString());
            // Any exception here, such as a JSONException from put, is printed and swallowed so
            // tracking cannot break the stop callback.
            LogPickTracker.getInstance().trackScreenEvent(currentScreenUrl, "$Scan", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isLogPickActivity(activity)) {
            // Clearing overrides here means titles set during this session do not carry into the
            // next one.
            LogPickTracker.getInstance().getTitleOverrides().clear();
            JSONObject properties = new JSONObject();
            LogPickTracker.getInstance().trackEvent("$EndApp", properties);
            LogPickTracker.getInstance().setStarted(false);
            LogPickTracker.getInstance().flush();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
}
