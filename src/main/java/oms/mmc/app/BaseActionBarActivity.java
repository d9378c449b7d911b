/*
 * Base AppCompat activity that forwards its UI services and event reporting to one
 * ActivityUIHelper. onCreate binds the helper to this activity and notifies AppTools. onResume and
 * onPause report page start and end under the local class name around the helper's own resume and
 * pause. When shouldSkipLifecycle returns true, only the helper's resume and pause run. Every
 * onEvent overload and both getters pass straight through to the helper.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import oms.mmc.app.core.ActivityUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.AppTools;
import oms.mmc.versionhelper.VersionHelper;

public class BaseActionBarActivity extends AppCompatActivity implements BaseUIInterface {

    /**
     * Created with the instance; setActivity in onCreate is the only place it is tied to this
     * activity.
     */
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
        // Only the page-end report is skipped here; the helper still pauses either way.
        if (shouldSkipLifecycle()) {
            uiHelper.onPause();
        } else {
            uiHelper.onPageEnd(getLocalClassName());
            uiHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is reported before the helper resumes, the mirror of onPause where page end
        // comes before the pause.
        if (shouldSkipLifecycle()) {
            uiHelper.onResume();
        } else {
            uiHelper.onPageStart(getLocalClassName());
            uiHelper.onResume();
        }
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
        return this;
    }

	/** When true, page start/end tracking is skipped in onResume/onPause. */
	public boolean shouldSkipLifecycle() {
		// The default keeps tracking on; a subclass returns true to turn it off for its page.
		return false;
	}
}
