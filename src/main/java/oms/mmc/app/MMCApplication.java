/*
 * Application that runs a fixed startup chain in onCreate: AppTools core setup, the crash handler,
 * a signature check whose boolean result goes to LogUtil, AppTools tool setup, and finally
 * creation of the VersionHelper. Subclasses can override the protected steps.
 */
package oms.mmc.app;

import android.app.Application;

import oms.mmc.app.core.CrashHandler;
import oms.mmc.tools.AppTools;
import oms.mmc.util.LogUtil;
import oms.mmc.versionhelper.VersionHelper;
import oms.mmc.signature.SignatureUtil;

public class MMCApplication extends Application {

    private VersionHelper versionHelper;

    /**
     * Core setup comes before tools setup, and the version helper is created last, so
     * getVersionHelper returns null while the earlier steps run.
     */
    private void initializeModules() {
        initCoreModule();
        initAppModule();
        verifySignature();
        initToolsModule();
        createVersionHelper();
    }

    private void initToolsModule() {
        AppTools.initTools(this);
    }

    public VersionHelper getVersionHelper() {
        return versionHelper;
    }

    protected void initAppModule() {
        CrashHandler.init(this);
    }

    protected void verifySignature() {
        // The app's signature SHA-1 is compared case-insensitively with a fixed hex digest;
        // calling equalsIgnoreCase on the constant makes a null digest give false rather than an
        // exception.
        LogUtil.setSignatureValid("67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(SignatureUtil.getSignatureSha1(this)));
    }

    protected void initCoreModule() {
        AppTools.initCore(this);
    }

    protected void createVersionHelper() {
        versionHelper = new VersionHelper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Modules start only after the platform's Application.onCreate.
        initializeModules();
    }

}
