/*
 * Base FragmentActivity that forwards lifecycle and analytics calls to an ActivityUIHelper. It
 * passes key presses to the last BaseFragment shown through replaceFragment. onCreate binds the
 * helper to this activity and notifies AppTools. onResume and onPause report resume and pause, and
 * also page start and end when shouldSkipPageTracking returns false. A key press goes first to the
 * top fragment's handleKeyDown, and reaches the normal Activity handling only when that returns
 * false.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Stack;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.core.ActivityUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.AppTools;
import oms.mmc.versionhelper.VersionHelper;

/**
 * Fragment + FragmentActivity version
 */
public class BaseFragmentActivity extends FragmentActivity implements BaseUIInterface {

    ActivityUIHelper activityHelper = new ActivityUIHelper();

    public MMCApplication getMMCApplication() {
        return activityHelper.getMMCApplication();
    }

    public VersionHelper getVersionHelper() {
        return activityHelper.getVersionHelper();
    }

    protected boolean dispatchKeyToFragment(int keyCode, KeyEvent event) {
        // The stack is empty until replaceFragment pushes a BaseFragment; nothing removes entries,
        // so peek gives the BaseFragment most recently passed to replaceFragment.
        if (fragmentStack != null && fragmentStack.size() != 0) {
            BaseFragment currentFragment = fragmentStack.peek();
            if (currentFragment != null) {
                return currentFragment.handleKeyDown(keyCode, event);
            }
        }
        return false;
    }

    private Stack<BaseFragment> fragmentStack = new Stack<>();

    public void replaceFragment(int layoutId, Fragment fragment) {
        // The fragment shown last is offered key events first
        if (fragment instanceof BaseFragment) {
            // Plain Fragments are shown but not pushed, so they get no key events and the earlier
            // BaseFragment stays on top.
            fragmentStack.push((BaseFragment) fragment);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(layoutId, fragment);
        // commit is asynchronous, so the new fragment is not yet attached when this method
        // returns.
        ft.commit();
    }

    // ---------------- Activity lifecycle ---------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.setActivity(this);
        AppTools.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldSkipPageTracking()) {
            activityHelper.onResume();
        } else {
            // getLocalClassName gives the class name relative to the app package, which is used as
            // the page name.
            activityHelper.onPageStart(getLocalClassName());
            activityHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldSkipPageTracking()) {
            activityHelper.onPause();
        } else {
            activityHelper.onPageEnd(getLocalClassName());
            activityHelper.onPause();
        }
    }

    @Override
    public void onEvent(Object obj) {
        activityHelper.onEvent(obj);
    }

    @Override
    public void onEvent(Object obj, HashMap<String, String> attributes) {
        activityHelper.onEvent(obj, attributes);
    }

    public void onEvent(Object obj, String eventName) {
        activityHelper.onEvent(obj, eventName);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, skipping the default handling, when the fragment consumed the key.
        if (!dispatchKeyToFragment(keyCode, event))
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    /**
     * Default true. A subclass returning false makes onResume and onPause also report a page start
     * and a page end under getLocalClassName() before the usual call.
     */
    public boolean shouldSkipPageTracking() {
        return true;
    }
}
