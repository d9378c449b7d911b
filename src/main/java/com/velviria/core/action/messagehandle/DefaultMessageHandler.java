/*
 * Opens an action's content in the in-app browser when it looks like a web address, ignoring the
 * action code.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.app.WebBrowserActivity;

/**
 * 默认的动作处理：动作内容是网页地址时在应用内打开
 */
public class DefaultMessageHandler implements MessageHandler {

    @Override
    public void handleAction(Context context, String action, String actionContent) {
        // Any content starting with "http" passes, so both http and https links open; null, empty
        // or other text does nothing.
        if (TextUtils.isEmpty(actionContent) || !actionContent.startsWith("http")) {
            return;
        }
        WebBrowserActivity.start(context, "", actionContent, actionContent);
    }
}
