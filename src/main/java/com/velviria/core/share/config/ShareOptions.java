/*
 * Holds the options of one share platform entry: platform type, enabled flag, checked state and
 * position. enabled starts true and isShareBySdk returns its inverse, so a new entry reports false
 * until setEnabled(false) is called.
 */
package com.velviria.core.share.config;

import com.velviria.core.share.constant.MMCShareConstant;

/**
 * 分享请求参数
 */
public class ShareOptions {
    private MMCShareConstant.PlatformType platformType;
    private boolean enabled = true;
    private boolean checked;
    /**
     * Stored as given; no range is checked.
     */
    private int position;

    public MMCShareConstant.PlatformType getPlatformType() {
        return platformType;
    }

    public int getPosition() {
        return position;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public boolean isChecked() {
        return checked;
    }

    public void setPlatformType(MMCShareConstant.PlatformType platformType) {
        this.platformType = platformType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickable(boolean b) {

    }

    public void setIconUrl(String url) {

    }

    public void setTitle(String string) {

    }

    public void setContent(String string) {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** enabled holds ShareByAppClient: sharing not by the app client goes through the SDK. */
    public boolean isShareBySdk() {
        return !enabled;
    }
}
