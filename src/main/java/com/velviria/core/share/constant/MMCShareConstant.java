/*
 * Groups share constants, currently one nested enum of platform types.
 */
package com.velviria.core.share.constant;

/**
 * 分享相关常量
 */
public class MMCShareConstant {

    /**
     * 分享平台类型，与ShareSDK.xml中的平台标签一一对应
     */
    public enum PlatformType {
        wechat, wechatMoments, qq, qzone, sina, fackBook, line, twitter, email
    }
}
