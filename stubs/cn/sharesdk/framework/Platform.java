// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): MobTech's social sign-in and
// sharing service can't be had here. A platform's client counts as valid when its app is installed;
// sign-in answers with the device's account on that platform (showUser), sharing reports an error;
// both on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** The package of the platform's own app. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        // Only checks that a token exists; ShareSDK also treats an expired authorization as
        // invalid.
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; in ShareSDK, true also clears the platform's web cookies.
        db.clear();
    }

    public void SSOSetting(boolean disabled) {
        // Stored but never read here; in ShareSDK, true makes sign-in skip the client app and use
        // web authorization.
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sign-in: the platform's account on this device (one id per platform, kept across runs)
     * authorises at once with a new token, and onComplete gets it.
     */
    public void showUser(String account) {
        final PlatformActionListener target = listener;
        Context context = MobSDK.getContext();
        if (context == null) {
            fail(ACTION_USER_INFOR, getName() + " 未初始化");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
        String userId = prefs.getString(getName(), null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(getName(), userId).apply();
        }
        db.put("token", UUID.randomUUID().toString().replace("-", ""));
        db.put("userID", userId);
        db.put("nickname", getName() + "用户");
        db.put("gender", "m");
        db.put("icon", "");
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The map is empty here, while ShareSDK passes the fetched user fields; the user's
                // data is only in getDb.
                target.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
            }
        });
    }

    public void share(ShareParams params) {
        // Always reports onError here; ShareSDK hands the share to the platform.
        fail(ACTION_SHARE, getName() + " 分享不可用：没有可连接的第三方服务");
    }

    private void fail(final int action, String message) {
        final PlatformActionListener target = listener;
        if (target == null) return;
        final Throwable error = new IllegalStateException(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, error);
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String address;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String siteUrl;
        private String titleUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
