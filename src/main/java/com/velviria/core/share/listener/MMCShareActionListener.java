package com.velviria.core.share.listener;

/**
 * 分享模块的监听标记接口
 */
public interface MMCShareActionListener {
}
