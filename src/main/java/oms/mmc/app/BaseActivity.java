/*
 * Plain Activity counterpart of BaseActionBarActivity. It forwards UI services and event reporting
 * to an ActivityUIHelper bound in onCreate. Page start on resume and page end on pause are always
 * reported under getLocalClassName, with no switch to skip them.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import oms.mmc.app.core.ActivityUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.AppTools;
import oms.mmc.versionhelper.VersionHelper;

public class BaseActivity extends Activity implements BaseUIInterface {
    ActivityUIHelper uiHelper = new ActivityUIHelper();

    @Override
    public MMCApplication getMMCApplication() {
        return uiHelper.getMMCApplication();
    }

    @Override
    public VersionHelper getVersionHelper() {
        return uiHelper.getVersionHelper();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Bound after super.onCreate, so the platform's own setup has run first.
        uiHelper.setActivity(this);
        AppTools.onActivityCreate(this);
    }

    @Override
    public void onEvent(Object args) {
        uiHelper.onEvent(args);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end goes out before the helper pauses, just as page start goes out before it
        // resumes.
        uiHelper.onPageEnd(getLocalClassName());
        uiHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onPageStart(getLocalClassName());
        uiHelper.onResume();
    }

    @Override
    public void onEvent(Object args, HashMap<String, String> sMap) {
        uiHelper.onEvent(args, sMap);
    }

    @Override
    public void onEvent(Object args1, String args2) {
        uiHelper.onEvent(args1, args2);
    }

    @Override
    public Activity getActivity() {
        // Returns itself, so code holding only the interface can reach the activity.
        return this;
    }

}
