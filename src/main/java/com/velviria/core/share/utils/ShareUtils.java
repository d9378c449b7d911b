/*
 * Prepares the share platforms at startup by passing the application context to
 * SharePlatformHelper.getEnableSharePlatform.
 */
package com.velviria.core.share.utils;

import android.content.Context;

/**
 * 分享模块初始化
 */
public class ShareUtils {

    /**
     * MobSDK初始化之后调用，按ShareSDK.xml准备可用的分享平台
     */
    public static void init(Context context) {
        SharePlatformHelper.getEnableSharePlatform(context.getApplicationContext());
    }
}
