/*
 * Fetches launch guide data for one guide type from the server, replaces the stored records of
 * that type and downloads the guide image into BitmapFileCache. loadGuide builds a signed GET
 * request that carries a random three-character tag. A successful network response goes to
 * parseGuideResponse, which rewrites the database and starts the image download. The listener is
 * told to show a guide when the response holds nothing usable, or once the new image is saved.
 * Every request carries one tag, so cancelLoads stops them together.
 */
package com.velviria.core.share.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.core.share.MMCLaunchImageTools;

import java.util.Random;

import oms.mmc.HostSetting;
import oms.mmc.sign.SignUtils;
import oms.mmc.tools.AppTools;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchGuideLoader {

    /**
     * Builds three characters, each picked at random from the alphanumeric string; the result is
     * sent with the request and mixed into its signature.
     */
    private static String generateRandomTag() {
        String All = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        Random r = new Random();
        StringBuilder t = new StringBuilder();
        int i;
        for (int ii = 0; ii < 3; ii++) {
            i = r.nextInt(31 + 30);
            String f = String.valueOf(All.charAt(i));
            t.append(f);
        }
        return t.toString();
    }

    /**
     * Digests user id, session code and random tag concatenated in that order, then lowercases the
     * result.
     */
    private static String signParams(String userId, String sessionCode, String randomCode) {
        return SignUtils.digest(userId + sessionCode + randomCode).toLowerCase();
    }

    /**
     * Cancels the metadata request, the image downloads started here and the download in
     * MMCLaunchImageTools, since all of them share TAG.
     */
    public static void cancelLoads() {
        OkGo.getInstance().cancelTag(TAG);
    }

    private static final String TAG = "LoadLocalNetData";

    public static void loadGuide(Activity act, int type, boolean testLocal, MMCLaunchImageTools.OnDownloadLinstener linstener) {
        // Without a network connection nothing is requested and the listener is not called.
        if (!NetworkUtils.isNetworkConnected(act, false)) return;
        String packageName = act.getPackageName();
        if (testLocal) {
            packageName = "oms.mmc.app.launch.test";
        }

        String url = HostSetting.url("https://api.launch.example/v4/guide.json");
        String userId = "";
        String sessionCode = "";
        String appKey = packageName;

        String randomCode = generateRandomTag();
        String sign = signParams(userId, sessionCode, randomCode);

        Request request = OkGo.get(url);
        request.tag(TAG);
        request.params("", userId, new boolean[0]);
        request.params("app_id", appKey, new boolean[0]);
        request.params("", randomCode, new boolean[0]);
        request.params("", sign, new boolean[0]);
        request.params("channel", AppTools.getChannel(act), new boolean[0]);//APP渠道
        request.params("guide_type", type, new boolean[0]);
        //启用缓存，增加本地存取
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        //缓存一个小时
        request.cacheTime(DateUtils.HOUR_IN_MILLIS);
        request.cacheKey("lingji_launch_sdk_type" + type);

        final int guideType = type;
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (MMCUtil.isActivityFinished(act)) {
                    return;
                }
                parseGuideResponse(act, guideType, response.body(), linstener);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
            }

        });
    }


    private static void parseGuideResponse(final Activity act, int guideType, String body, final MMCLaunchImageTools.OnDownloadLinstener linstener) {
        if (TextUtils.isEmpty(body)) {
            notifyShowGuide(linstener);
            return;
        }
        try {

            JSONObject objAll = new JSONObject(body);
            // getString throws when list is absent, which lands in the catch block and notifies
            // the listener.
            if (TextUtils.isEmpty(objAll.getString("list"))) {
                notifyShowGuide(linstener);
                return;
            }

            JSONArray array = objAll.getJSONArray("list");
            if (array.length() <= 0) {
                notifyShowGuide(linstener);
                return;
            }

            final LaunchDatabase launchDatabase = LaunchDatabase.getInstance(act.getApplicationContext());
            // Old records of this type are removed first, so the table keeps only the latest
            // response for the type.
            launchDatabase.deleteByGuideType(guideType);
            String imgUrl = null;
            // Walks the array backwards and skips elements for which optLong returns 0. imgUrl
            // ends up as the image of the lowest-index element inserted.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.optLong("") == 0) continue;
                launchDatabase.insertGuide(obj);
                imgUrl = obj.getString("img");
            }

            // Only one image is downloaded; when none was found the listener is not called.
            if (!TextUtils.isEmpty(imgUrl)) {
                final String url = imgUrl;
                Request req = OkGo.get(url);
                req.tag(TAG);
                req.execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        // A finished activity ends the callback before anything is saved.
                        if (MMCUtil.isActivityFinished(act)) {
                            return;
                        }

                        Bitmap bitmap = response.body();
                        // The listener fires only after a decoded image is saved, so a failed
                        // download does not call it.
                        if (bitmap != null) {
                            BitmapFileCache cache = new BitmapFileCache(act);
                            cache.saveBitmap(url, bitmap);
                            if (linstener != null) {
                                linstener.showGuide();
                            }
                        }
                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
            notifyShowGuide(linstener);
        }
    }

    private static void notifyShowGuide(MMCLaunchImageTools.OnDownloadLinstener linstener) {
        if (linstener != null) {
            linstener.showGuide();
        }
    }

    /**
     * Returns the guide to show now for the type, or null when none qualifies.
     */
    public static LaunchGuide getGuide(Context context, int type) {
        LaunchDatabase db = LaunchDatabase.getInstance(context);
        return db.getCurrentGuide(type);
    }
}
