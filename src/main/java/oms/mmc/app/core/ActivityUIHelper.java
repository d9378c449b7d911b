/*
 * Carries one Activity and forwards analytics calls for it to AppTools. Events get their id from
 * AppTools.getEventId, and the resume, pause, page start and page end calls mark visible time.
 * setActivity must run first, since getMMCApplication and the event, resume and pause calls read
 * the stored activity.
 */
package oms.mmc.app.core;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.tools.AppTools;
import oms.mmc.versionhelper.VersionHelper;

public class ActivityUIHelper implements BaseUIInterface {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public MMCApplication getMMCApplication() {
        Context co = activity.getApplicationContext();
        if (co instanceof MMCApplication) {
            return (MMCApplication) co;
        }
        // Returns null when the application object is not an MMCApplication, so getVersionHelper
        // then throws a NullPointerException.
        return null;
    }

    public VersionHelper getVersionHelper() {
        return getMMCApplication().getVersionHelper();
    }

    public void onEvent(Object obj) {
        AppTools.onEvent(activity, AppTools.getEventId(obj));
    }

    @Override
    public void onEvent(Object obj, HashMap<String, String> attributes) {
        AppTools.onEvent(activity, AppTools.getEventId(obj), attributes);
    }

    public void onPause() {
        AppTools.onPause(activity);
    }

    public void onPageEnd(String text) {
        AppTools.onPageEnd(text);
    }

    public void onEvent(Object obj, String eventName) {
        AppTools.onEvent(activity, AppTools.getEventId(obj), eventName);
    }

    public void onResume() {
        AppTools.onResume(activity);
    }

    public void onPageStart(String name) {
        AppTools.onPageStart(name);
    }

}
