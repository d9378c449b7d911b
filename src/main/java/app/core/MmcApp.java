/*
 * Sets up the third-party services an Android application depends on from a single AppConfig: init
 * wires the HTTP client, customer-service chat, crash reporting, push, analytics and login in a
 * fixed sequence, then registers activity callbacks. setConfig must run before init or
 * loadOnlineData: without a configuration, init silently does nothing and loadOnlineData only
 * shows a toast. Later, per activity, updateUserData sends either the logged-in user's details or
 * a device-based profile to analytics. loadOnlineData triggers the update check, online data,
 * launch images and launch checks.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.lamandys.liba_datapick.compent.LogPickActivityCallbacks;
import com.velviria.linghit.login.core.DefaultLoginMsgClick;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.http.LinghitUserInFo;
import com.velviria.linghit.login.http.LoginApi;
import com.velviria.push.core.PushManager;
import com.velviria.push.core.util.UmengPushUtil;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import app.analytics.AnalyticsManager;
import app.analytics.core.AnalyticsAgent;
import app.analytics.model.UserAccount;
import app.analytics.model.UserProfile;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import oms.mmc.tools.AppTools;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.LaunchChecker;
import oms.mmc.util.LogUtil;
import oms.mmc.version.update.UpdateManager;

/**
 * Description: 应用程序对象（单例）
 */
public class MmcApp {
    /**
     * The JVM initialises the holder class only on the first getInstance call, which gives lazy
     * creation under class-initialisation locking without explicit synchronisation.
     */
    private static class InstanceHolder {
        private static final MmcApp INSTANCE = new MmcApp();
    }

    public static MmcApp getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Public and mutable; the init helpers dereference it without their own null checks and rely
     * on the guard at the top of init.
     */
    public AppConfig config;
    private boolean showLaunchImage = true;

    private MmcApp() {
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * 初始化工作
     *
     * @param application 即当前自定义的App
     */
    public void init(final Application application) {
        // Without a configuration none of the services are initialised, and the caller gets no
        // signal.
        if (config == null) {
            return;
        }

        initHttp(application);
        initUnicorn(application);
        initCrashReport(application);
        initPush(application);
        initAnalytics(application);
        initLogin(application);
        // 数据采集：实现 LogPickLifecycleObserver 的页面开始和结束采集会话
        application.registerActivityLifecycleCallbacks(new LogPickActivityCallbacks());
    }

    /**
     * 初始化Bugly
     */
    private void initCrashReport(final Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(AppTools.getChannel(application)); //设置渠道

        // The umeng key from the config is passed as the crash-report app id, and the debug flag
        // is passed as the SDK's debug argument.
        CrashReport.initCrashReport(application, config.getUmengKey(), LogUtil.isDebug, strategy);
        if (LogUtil.isDebug) {
            // 调试模式下标记为开发设备
            CrashReport.setIsDevelopmentDevice(application, true);
        }
    }

    private void initHttp(final Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Http日志
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor("[AppHttp][Example]");
        // Full request and response bodies are logged only when debug is on; otherwise nothing is
        // logged.
        logInterceptor.setPrintLevel(LogUtil.isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        logInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(logInterceptor);

        //超时时间设置，15秒
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        // All three timeouts are 15000 ms, so a stalled call fails after 15 seconds at whichever
        // stage stalls.
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        // Cookies are persisted through an SPCookieStore bound to the application, so they survive
        // process restarts.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));

        OkGo httpManager = OkGo.getInstance();
        httpManager.init(application);
        httpManager.setOkHttpClient(builder.build());
        // With caching disabled and a retry count of zero, each request goes to the network
        // exactly once.
        httpManager.setCacheMode(CacheMode.NO_CACHE);
        httpManager.setCacheTime(-1L);
        httpManager.b(config.getChannel(), config.getAppKey());
        httpManager.setRetryCount(0);
    }

    private void initAnalytics(final Application application) {
        AnalyticsAgent.getInstance().init(
                application,
                config.getSecret(),
                config.getAppKey());
    }

    private void initLogin(final Application application) {
        LoginMsgHandler.getInstance().setMsgClick(new DefaultLoginMsgClick());
        LoginMsgHandler.getInstance().init(application);
    }

    /**
     * 初始化客服
     */
    private void initUnicorn(final Application application) {
        // Registers the service key and an image loader that routes the chat SDK's image requests
        // through Glide.
        Unicorn.init(application, config.getServiceKey(), null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                // Synchronous loads always yield null, so images reach the SDK only through the
                // asynchronous loadImage path below.
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener callback) {
                // 未提供有效宽高时按原图尺寸加载
                if (width <= 0 || height <= 0) {
                    // Example: a call with width 0 and height 300 loads the full-size image,
                    // because either non-positive side triggers this fallback.
                    width = Target.SIZE_ORIGINAL;
                    height = Target.SIZE_ORIGINAL;
                }
                RequestBuilder<Bitmap> requestBuilder = Glide.with(application).asBitmap();
                requestBuilder.load(uri);
                // Glide is bound to the application context, so these loads are not tied to any
                // activity's lifecycle.
                requestBuilder.into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            // The error drawable is not forwarded; the callback always receives
                            // null on failure.
                            callback.onLoadFailed(null);
                        }
                    }
                });
            }
        });
    }

    private void initPush(final Application application) {
        PushManager pushManager = PushManager.getInstance();
        // The config's handler receives push messages; prepareLaunchImage passes the same handler
        // to the launch images.
        pushManager.setMessageHandler(config.getHandler());
        pushManager.init(application, null);
    }

    /**
     * 更新用户数据。
     *
     * @param activity
     */
    public void updateUserData(Activity activity) {
        // Branches on login state, so analytics receives either the account's fields or an
        // anonymous profile keyed by device.
        if (LoginMsgHandler.getInstance().isLoginValid()) {
            LinghitUserInFo userInfo = LoginMsgHandler.getInstance().getUserInfo();
            UserAccount.Builder builder = AnalyticsManager.getInstance().userAccountBuilder();
            builder.setUserId(userInfo.getUserId());
            builder.setPhone(userInfo.getPhone());
            // The account record and the extended profile are built and committed separately,
            // giving two commits per logged-in update.
            builder.build().commit();

            UserProfile.Builder builderExtra = AnalyticsManager.getInstance().userProfileBuilder();
            builderExtra.setUserId(userInfo.getUserId());
            builderExtra.setPhone(userInfo.getPhone());
            builderExtra.setNickName(userInfo.getNickName());
            // Concatenating with an empty string turns birthday and gender into strings, including
            // the text "null" for a null reference.
            builderExtra.setBirthday(userInfo.getBirthday() + "");
            builderExtra.setGender(userInfo.getGender() + "");
            builderExtra.setEmail(userInfo.getEmail());
            builderExtra.setPushToken(UmengPushUtil.getDeviceToken(activity));
            builderExtra.build().commit();
        } else {
            UserProfile.Builder builderExtra = AnalyticsManager.getInstance().userProfileBuilder();
            // Without a login, the device id stands in as the user id, so the anonymous profile
            // stays tied to this device.
            builderExtra.setUserId(DeviceUtil.getDeviceId(activity));
            builderExtra.setPushToken(UmengPushUtil.getDeviceToken(activity));
            builderExtra.build().commit();
        }

    }

    /**
     * 获取在线数据
     *
     * @param activity         当前Activity
     * @param onlineDataCallback 回调函数
     */
    public void loadOnlineData(Activity activity, OnlineData.OnlineDataCallback onlineDataCallback) {
        // Unlike init, this method reports a missing configuration to the user with a long toast
        // before returning.
        if (this.config == null) {
            Toast.makeText(activity, "请设置应用参数", Toast.LENGTH_LONG).show();
            return;
        }

        // The update check takes the app key and the enabled flag from the config.
        UpdateManager.getInstance().checkUpdate(activity, this.config.getAppKey(), this.config.isEnabled());

        // 加载在线数据
        OnlineData.getInstance().load(activity, this.config.getAppKey(), onlineDataCallback);

        // 准备启动图
        if (this.showLaunchImage)
            prepareLaunchImage(activity);

        // The login and launch checks run last, after online data and launch images have been
        // requested.
        LoginApi.checkOnLaunch(activity);
        LaunchChecker.check(activity);
    }

    /**
     * 释放启动图资源
     *
     * @param activity 当前Activity
     */
    public void releaseLaunchImage(Activity activity) {
        // Releases resources held by the shared launch-image tools instance.
        MMCLaunchImageTools.getInstance().release();
    }

    /**
     * 预处理启动图像
     *
     * @param activity 当前Activity
     */
    private void prepareLaunchImage(final Activity activity) {
        MMCLaunchImageTools launchImageTools = MMCLaunchImageTools.getInstance();
        // Type 1 launch images are shown plainly and with the config handler. Type 2 is shown with
        // a download listener whose showGuide callback shows type 2 again with the handler.
        launchImageTools.showLaunchImage(activity, 1);
        launchImageTools.showLaunchImageWithHandler(activity, 1, config.getHandler());
        launchImageTools.showLaunchImageWithListener(activity, 2, new MMCLaunchImageTools.OnDownloadLinstener() {
            @Override
            public void showGuide() {
                // Reads config when the callback fires, so a configuration replaced after
                // preparation is the one used here.
                launchImageTools.showLaunchImageWithHandler(activity, 2, config.getHandler());
            }
        });
    }
}
