/*
 * Base fragment that reports its visible time as an analytics page named after its simple class
 * name, and forwards events to an ActivityUIHelper. The helper receives the host activity in
 * onCreate and holds null before that, so getMMCApplication and the event methods need onCreate to
 * have run. Page start and end are reported on resume and pause, and also when the fragment is
 * shown or hidden.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.core.ActivityUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.versionhelper.VersionHelper;

public class BaseFragment extends Fragment implements BaseUIInterface {

    ActivityUIHelper activityHelper = new ActivityUIHelper();

    /**
     * Returns null until onCreateView has produced a view, and again after that view is destroyed.
     */
    public <T extends View> T findView(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    /**
     * Subclasses can override this to report a different page name.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    // ---------- Interface

    @Override
    public MMCApplication getMMCApplication() {
        return activityHelper.getMMCApplication();
    }

    @Override
    public VersionHelper getVersionHelper() {
        return activityHelper.getVersionHelper();
    }

    // --- key back
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.setActivity(this.getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityHelper.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        activityHelper.onPageEnd(getPageName());
    }

    @Override
    public void onEvent(Object obj) {
        activityHelper.onEvent(obj);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            activityHelper.onPageEnd(getPageName());
        } else {
            activityHelper.onPageStart(getPageName());
        }
    }

    @Override
    public void onEvent(Object obj, HashMap<String, String> attributes) {
        activityHelper.onEvent(obj, attributes);
    }

    @Override
    public void onEvent(Object obj, String eventName) {
        activityHelper.onEvent(obj, eventName);
    }

}
