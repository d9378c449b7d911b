package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.util.MMCUtil;

/**
 * 默认的动作处理：动作内容是网页地址时打开它
 */
public class DefaultMessageHandler implements MessageHandler {

    @Override
    public void handleAction(Context context, String action, String actionContent) {
        if (TextUtils.isEmpty(actionContent) || !actionContent.startsWith("http")) {
            return;
        }
        MMCUtil.d(context, actionContent);
    }
}
