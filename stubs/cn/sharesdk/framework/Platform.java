// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): MobTech's social sign-in and
// sharing service can't be had here. A platform's client counts as valid when its app is installed;
// sign-in and sharing report an error to the listener, on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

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
        Context context = com.mob.a_2.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, getName() + " 授权不可用：没有可连接的第三方服务");
    }

    public void share(ShareParams params) {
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
