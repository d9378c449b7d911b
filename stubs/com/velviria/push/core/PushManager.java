// Stand-in for the maker's push client (com.velviria.push.core.PushManager), a push service that can't
// be had here: it keeps the app's message handler, to which no push message ever arrives.
package com.velviria.push.core;

import android.app.Application;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Object messageHandler;
    private Application application;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** handler: the app's com.velviria.core.action.messagehandle.MessageHandler. */
    public void setMessageHandler(Object handler) {
        messageHandler = handler;
    }

    /** callback: the SDK's registration callback; the app passes none. */
    public void init(Application app, Object callback) {
        application = app;
    }
}
