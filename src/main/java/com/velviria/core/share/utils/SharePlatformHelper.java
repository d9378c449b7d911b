/*
 * Connects a share configuration to ShareSDK: two static tables map each platform type to a
 * ShareSDK platform class name and, for most types, to the package of its client app. The enabled
 * list is built from the config, filtered by whether each platform class loads and its client is
 * installed, turned into display ShareRequests and cached in a static field. On a tap,
 * handleSharePlatformOnClick turns a ShareInfo into ShareSDK parameters, adjusts them per
 * platform, checks the client, and shares through ShareSDK or, for sina when the config asks,
 * through a system share intent. The sinaFallback flag is set only while building the list, so
 * that list must be built before a sina tap can take the fallback.
 */
package com.velviria.core.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.velviria.core.share.R;
import com.velviria.core.share.config.ShareInfo;
import com.velviria.core.share.config.ShareOptions;
import com.velviria.core.share.config.ShareRequest;
import com.velviria.core.share.constant.MMCShareConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import oms.mmc.tools.AppTools;

/**
 * shareSdk相关工具类
 */

public class SharePlatformHelper {

    /**
     * Platform type to fully qualified ShareSDK class name; used to test whether the platform is
     * bundled and to read its NAME field.
     */
    private static HashMap<MMCShareConstant.PlatformType, String> classNames = new HashMap<MMCShareConstant.PlatformType, String>();
    /**
     * Platform type to client app package; a type with no entry, such as email, skips the
     * installed-client check.
     */
    private static HashMap<MMCShareConstant.PlatformType, String> packageNames;
    /**
     * Holds the last non-empty result of getEnableSharePlatform for all later callers; nothing in
     * this class clears it.
     */
    private static ArrayList<ShareRequest> enabledPlatforms;
    /**
     * Becomes true when the sina config entry is not set to share by SDK; it is only ever set to
     * true here and is read in handleSharePlatformOnClick.
     */
    private static boolean sinaFallback;

    static {
        classNames.put(MMCShareConstant.PlatformType.wechat, "cn.sharesdk.wechat.friends.Wechat");
        classNames.put(MMCShareConstant.PlatformType.wechatMoments, "cn.sharesdk.wechat.moments.WechatMoments");
        classNames.put(MMCShareConstant.PlatformType.qq, "cn.sharesdk.tencent.qq.QQ");
        classNames.put(MMCShareConstant.PlatformType.qzone, "cn.sharesdk.tencent.qzone.QZone");
        classNames.put(MMCShareConstant.PlatformType.sina, "cn.sharesdk.sina.weibo.SinaWeibo");
        classNames.put(MMCShareConstant.PlatformType.fackBook, "cn.sharesdk.facebook.Facebook");
        classNames.put(MMCShareConstant.PlatformType.line, "cn.sharesdk.line.Line");
        classNames.put(MMCShareConstant.PlatformType.twitter, "cn.sharesdk.twitter.Twitter");
        // email has no entry in packageNames: it needs no client app, so no installed check.
        classNames.put(MMCShareConstant.PlatformType.email, "cn.sharesdk.system.email.Email");

        packageNames = new HashMap<MMCShareConstant.PlatformType, String>();
        packageNames.put(MMCShareConstant.PlatformType.wechat, "com.tencent.mm");
        packageNames.put(MMCShareConstant.PlatformType.wechatMoments, "com.tencent.mm");
        packageNames.put(MMCShareConstant.PlatformType.qq, "com.tencent.mobileqq");
        packageNames.put(MMCShareConstant.PlatformType.qzone, "com.tencent.mobileqq");
        packageNames.put(MMCShareConstant.PlatformType.sina, "com.sina.weibo");
        packageNames.put(MMCShareConstant.PlatformType.fackBook, "com.facebook.katana");
        packageNames.put(MMCShareConstant.PlatformType.line, "jp.naver.line.android");
        packageNames.put(MMCShareConstant.PlatformType.twitter, "com.twitter.android");
    }

    /**
     * Hands the share to ShareIntentHelper, preferring the remote image URL and using the local
     * path, possibly the QR code file set by the caller, only when the URL is empty.
     */
    private void shareViaSystem(Activity activity, final Platform.ShareParams params) {
        ShareIntentHelper.shareToWeibo(activity, TextUtils.isEmpty(params.getImageUrl())? params.getImagePath() : params.getImageUrl(),
            params.getTitle(), params.getText());
    }

    public static ArrayList<ShareRequest> getEnableSharePlatform(Context context) {

        // An empty cache, including one left empty because no platform passed the filters, causes
        // a full rebuild on every call.
        if (enabledPlatforms == null) {
            enabledPlatforms = new ArrayList<ShareRequest>();
        }

        // Once filled, the cached list itself is returned, so a caller that changes it changes
        // what later calls get.
        if (enabledPlatforms.size() > 0) {

            return enabledPlatforms;
        }

        ArrayList<ShareOptions> optionsList = getImportAndEnableConfigPlatform(context);
        ArrayList<ShareRequest> requests = new ArrayList<ShareRequest>();

        // Each options entry gives one request in config order; a platform type not named in the
        // switch is skipped.
        for (ShareOptions options : optionsList) {
            ShareRequest request = null;
            switch (options.getPlatformType()) {
                case wechat:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_wechat));
                    request.setPlatformType(MMCShareConstant.PlatformType.wechat);
                    // The config position is stored as text in the content field, e.g. position 2
                    // becomes "2".
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ic_share_wechat);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case wechatMoments:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_moments));
                    request.setPlatformType(MMCShareConstant.PlatformType.wechatMoments);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ic_share_moments);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case sina:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_sina));
                    request.setPlatformType(MMCShareConstant.PlatformType.sina);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ic_share_sina);
                    request.setOptions(options);

                    requests.add(request);
                    // Sharing by SDK turned off for sina sends later sina taps through the system
                    // share intent instead.
                    if (!options.isShareBySdk()) {
                        sinaFallback = true;
                    }
                    break;
                case qq:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_qq));
                    request.setPlatformType(MMCShareConstant.PlatformType.qq);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ic_share_qq);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case qzone:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_qzone));
                    request.setPlatformType(MMCShareConstant.PlatformType.qzone);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ic_share_qzone);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case fackBook:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_facebook));
                    request.setPlatformType(MMCShareConstant.PlatformType.fackBook);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ssdk_oks_classic_facebook);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case line:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_line));
                    request.setPlatformType(MMCShareConstant.PlatformType.line);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ssdk_oks_classic_line);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case twitter:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_twitter));
                    request.setPlatformType(MMCShareConstant.PlatformType.twitter);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ssdk_oks_classic_twitter);
                    request.setOptions(options);

                    requests.add(request);
                    break;
                case email:
                    request = new ShareRequest();
                    request.setTitle(context.getResources().getString(R.string.share_platform_email));
                    request.setPlatformType(MMCShareConstant.PlatformType.email);
                    request.setContent(String.valueOf(options.getPosition()));
                    request.setSourceId(R.drawable.ssdk_oks_classic_email);
                    request.setOptions(options);

                    requests.add(request);
                    break;
            }

        }

        // On this first build the new list is returned and its elements are copied into the cache,
        // so both hold the same requests.
        enabledPlatforms.addAll(requests);
        return requests;
    }
    
    /**
     * Three filters run in order, and config order is kept. A platform must be checked in the
     * config, have its ShareSDK class present, and have its client package, if it has one, installed.
     */
    public static ArrayList<ShareOptions> getImportAndEnableConfigPlatform(Context context) {
        ArrayList<ShareOptions> configPlatforms = ShareConfigParser.loadShareConfig(context);
        ArrayList<ShareOptions> enableConfigPlatforms = new ArrayList<ShareOptions>();
        // Step one keeps only the entries marked checked in the loaded config.
        for (ShareOptions options : configPlatforms) {
            if (options.isChecked()) {
                enableConfigPlatforms.add(options);
            }
        }

        ArrayList<ShareOptions> importPlatforms = new ArrayList<ShareOptions>();
        for (ShareOptions shareOptions : enableConfigPlatforms) {
            String className = classNames.get(shareOptions.getPlatformType());
            try {
                // Class.forName either returns a class or throws, so a platform is kept when its
                // ShareSDK class loads and dropped on ClassNotFoundException.
                if (Class.forName(className) != null) {
                    importPlatforms.add(shareOptions);
                }
            } catch (ClassNotFoundException e) {
                //ignore class not exist.
            }
        }

        // Step three removes through the iterator, so the loop stays valid, each entry whose
        // client package is not installed; entries with no package stay. E.g. checked wechat and
        // email, both classes present, no wechat client: only email remains.
        ListIterator<ShareOptions> iterator = importPlatforms.listIterator();
        while (iterator.hasNext()) {
            ShareOptions options = iterator.next();
            String packageName = packageNames.get(options.getPlatformType());
            if (packageName != null && getPackageInfo(context, packageName) == null) {
                iterator.remove();
            }
        }

        return importPlatforms;
    }

    /**
     * Gives the PackageInfo of an installed package, or null when the package manager reports it
     * missing; flag 0 asks for no extra details.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //ignore package not found
        }
        return packageInfo;
    }

    /**
     * Reads the public NAME field of the mapped ShareSDK class by reflection, the name then passed
     * to ShareSDK.getPlatform. Returns null when the type has no mapping or the class cannot be
     * loaded; on a field lookup or access error the stack trace is printed and null is returned.
     */
    public static String getPlatformNameFromType(MMCShareConstant.PlatformType platformType) {
        String className = classNames.get(platformType);
        String platformName = null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Class cls;
        try {
            cls = Class.forName(className);
            Field rawName = cls.getField("NAME");
            if (rawName == null) {
                return null;
            }
            try {
                // NAME is read as a static field, so the object argument to get is not used.
                platformName = (String) rawName.get(cls);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            //ignore class not found
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return platformName;
    }

    /**
     * Shares shareInfo to the platform named in shareRequest and returns the ShareSDK platform, or
     * null when a client required by an errorReason is missing. platformActionListener receives
     * results only on the SDK path; the sina system-intent path returns the platform without
     * attaching it.
     */
    public Platform handleSharePlatformOnClick(final Activity activity, final ShareRequest shareRequest, final String qrCodePath, final ShareInfo shareInfo, final PlatformActionListener platformActionListener) {

        String errorReason = null;
        final MMCShareConstant.PlatformType platformType = shareRequest.getPlatformType();

        // Built first so each branch edits the same params; empty ShareInfo fields stay unset,
        // which is what makes getUrl() null for the share type choice below.
        final Platform.ShareParams params = buildShareParams(shareInfo);
        //set local image if image url is empty
        if (TextUtils.isEmpty(shareInfo.imageUrl)) {
            params.setImagePath(qrCodePath);
        }

        String platformName = null;
        Platform platform = null;
        switch (platformType) {
            case wechat:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.wechat);
                platform = ShareSDK.getPlatform(platformName);
                // errorReason is filled only for wechat, wechatMoments, qzone, fackBook and line,
                // and is shown only if the client check after the switch fails.
                errorReason = activity.getString(R.string.ssdk_wechat_client_inavailable);

                // With text but no title the text is cleared, e.g. content "hi" with an empty
                // title leaves neither text nor title.
                if (!TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getTitle())) {
                    params.setText(null);
                }

                // No target URL means only the image is shared; with a URL the share becomes a web
                // page.
                if (params.getUrl() == null) {
                    params.setShareType(Platform.SHARE_IMAGE);
                } else {
                    params.setShareType(Platform.SHARE_WEBPAGE);
                }

                // Each branch logs its own click event through AppTools before the client check,
                // so the tap is counted even when the share is then refused.
                AppTools.onEvent(activity, "share_weixin_click");
                break;
            case wechatMoments:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.wechatMoments);
                platform = ShareSDK.getPlatform(platformName);
                errorReason = activity.getString(R.string.ssdk_wechat_client_inavailable);

                if (!TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getTitle())) {
                    params.setText(null);
                }

                if (params.getUrl() == null) {
                    params.setShareType(Platform.SHARE_IMAGE);
                } else {
                    params.setShareType(Platform.SHARE_WEBPAGE);
                }

                AppTools.onEvent(activity, "share_weixin_moments_click");
                break;
            case sina:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.sina);
                platform = ShareSDK.getPlatform(platformName);
                // sina sets no errorReason, so a missing client gives no toast and the flow goes
                // on to sharing.
                if (!TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getTitle())) {
                    params.setText(null);
                }

                AppTools.onEvent(activity, "share_sina_click");
                break;
            case qq:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.qq);
                platform = ShareSDK.getPlatform(platformName);
                if (!TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getTitle())) {
                    params.setText(null);
                }

                AppTools.onEvent(activity, "share_qq_click");
                break;
            case qzone:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.qzone);
                platform = ShareSDK.getPlatform(platformName);
                errorReason = activity.getString(R.string.ssdk_qq_client_inavailable);
                if (!TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getTitle())) {
                    params.setText(null);
                }

                AppTools.onEvent(activity, "share_qq_zone_click");
                break;
            case fackBook:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.fackBook);
                platform = ShareSDK.getPlatform(platformName);
                errorReason = activity.getString(R.string.ssdk_facebookmessenger_client_inavailable);

                AppTools.onEvent(activity, "share_facebook_click");
                break;
            case line:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.line);
                platform = ShareSDK.getPlatform(platformName);
                errorReason = activity.getString(R.string.ssdk_line_client_inavailable);

                AppTools.onEvent(activity, "share_line_click");
                break;
            case twitter:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.twitter);
                platform = ShareSDK.getPlatform(platformName);

                AppTools.onEvent(activity, "share_twitter_click");
                break;
            case email:
                platformName = getPlatformNameFromType(MMCShareConstant.PlatformType.email);
                platform = ShareSDK.getPlatform(platformName);

                AppTools.onEvent(activity, "share_email_click");
                break;
        }

        // When ShareSDK gives no platform, nothing is shared and null is returned.
        if (platform != null) {

            // The client check stops the share only for types with an errorReason: the reason is
            // toasted and null returned, while qq, sina, twitter and email continue without a
            // valid client.
            if (!platform.isClientValid() && !TextUtils.isEmpty(errorReason)) {
                Toast.makeText(activity, errorReason, Toast.LENGTH_SHORT).show();
                return null;
            }

            // With sinaFallback set, sina goes through the system intent and ShareSDK's share is
            // never called.
            if (platformType == MMCShareConstant.PlatformType.sina && sinaFallback) {
                shareViaSystem(activity, params);
                return platform;
            }

            // The listener is attached before share so ShareSDK's callbacks for this share reach
            // the caller.
            platform.setPlatformActionListener(platformActionListener);
            platform.share(params);
        }

        return platform;
    }

    /**
     * Copies each non-empty ShareInfo field into new ShareSDK params and leaves the rest unset;
     * targetUrl feeds the url, site url and title url alike, and extra becomes the address.
     */
    private static Platform.ShareParams buildShareParams(ShareInfo content) {
        Platform.ShareParams shareParams = new Platform.ShareParams();

        //share title
        if (!TextUtils.isEmpty(content.title)) {
            shareParams.setTitle(content.title);
        }

        //share text
        if (!TextUtils.isEmpty(content.content)) {
            shareParams.setText(content.content);
        }

        //share address
        if (!TextUtils.isEmpty(content.extra)) {
            shareParams.setAddress(content.extra);
        }

        //share image url
        if (!TextUtils.isEmpty(content.imageUrl)) {
            shareParams.setImageUrl(content.imageUrl);
        }

        //share url
        if (!TextUtils.isEmpty(content.targetUrl)) {
            shareParams.setUrl(content.targetUrl);
        }

        //share site url
        if (!TextUtils.isEmpty(content.targetUrl)) {
            shareParams.setSiteUrl(content.targetUrl);
        }

        //share title url
        if (!TextUtils.isEmpty(content.targetUrl)) {
            shareParams.setTitleUrl(content.targetUrl);
        }

        return shareParams;
    }
}
