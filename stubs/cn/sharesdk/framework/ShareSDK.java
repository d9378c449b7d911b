// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): the platforms the app names.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /** The platform of this name, or null for one the app doesn't ship. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null) return null;
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (QQ.NAME.equals(name)) platform = new QQ();
            else if (SinaWeibo.NAME.equals(name)) platform = new SinaWeibo();
            else return null;
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
