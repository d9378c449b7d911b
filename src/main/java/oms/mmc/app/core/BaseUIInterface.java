/*
 * Declares the shared helpers that base activities and fragments expose: the host Activity, the
 * MMCApplication and its VersionHelper, and three forms of analytics event reporting.
 */
package oms.mmc.app.core;

import android.app.Activity;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.versionhelper.VersionHelper;

/**
 * Activity中我们用到的所有我们的功能都在此声明
 */
public interface BaseUIInterface {

    public Activity getActivity();

    public MMCApplication getMMCApplication();

    public VersionHelper getVersionHelper();

    public void onEvent(Object obj);

    public void onEvent(Object obj, HashMap<String, String> attributes);

    public void onEvent(Object obj, String id);

}
