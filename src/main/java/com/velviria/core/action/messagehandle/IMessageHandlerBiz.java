package com.velviria.core.action.messagehandle;

import android.content.Context;

/**
 * 处理启动图、弹窗和推送带来的动作
 */
public interface IMessageHandlerBiz {

    /**
     * @param action        动作编号
     * @param actionContent 动作内容，如网页地址
     */
    void handleAction(Context context, String action, String actionContent);
}
