package com.velviria.core.action.messagehandle;

/**
 * 应用配置里设置的动作处理器（AppConfig.getHandler()）
 */
public interface MessageHandler extends IMessageHandlerBiz {
}
