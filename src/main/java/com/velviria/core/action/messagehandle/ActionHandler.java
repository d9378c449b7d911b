/*
 * Forwards an action to the handler set beforehand. setMessageHandler must run first, because
 * handleAction calls through the field without a check.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;

/**
 * 把点击带来的动作交给设置的动作处理器
 */
public class ActionHandler {

    private IMessageHandlerBiz messageHandler;

    public void setMessageHandler(IMessageHandlerBiz messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void handleAction(Context context, String action, String actionContent) {
        messageHandler.handleAction(context, action, actionContent);
    }
}
