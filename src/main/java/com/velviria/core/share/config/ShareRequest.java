/*
 * Carries the target platform of a share request. getPlatformType returns what setPlatformType
 * last stored, or null before any call.
 */
package com.velviria.core.share.config;

import com.velviria.core.share.constant.MMCShareConstant;

/**
 * 分享请求
 */
public class ShareRequest {
    private MMCShareConstant.PlatformType platformType;

    public MMCShareConstant.PlatformType getPlatformType() {
        return platformType;
    }

    public void setSourceId(int sid) {

    }

    public void setOptions(ShareOptions options) {

    }

    public void setTitle(String title) { //分享内容的标题

    }

    public void setContent(String context) { //分享内容的内容

    }



    public void setPlatformType(MMCShareConstant.PlatformType platformType) {
        this.platformType = platformType;
    }
}
