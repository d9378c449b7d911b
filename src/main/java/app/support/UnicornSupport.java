/*
 * Opens the customer-service chat screen with a title and source built from the app's name and
 * version, identifying the visitor by a logged-in account or by device id. openSupportChat picks
 * the FAQ group, fills a user-info record whose data comes from buildUserInfoJson, sets it on the
 * chat SDK, then opens the activity. openSupportChatDefault forwards with faqId 0. Nothing happens
 * when the chat service reports itself unavailable.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.linghit.login.http.LinghitUserInFo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 启动客服对话
 */
public class UnicornSupport {
    /**
     * 启动客服
     *
     * @param context  上下文环境
     * @param userInfo 用户信息
     * @param faqId    常见问题
     */
    public static void openSupportChat(Context context, LinghitUserInFo userInfo, long faqId) {
        String title = AppInfoUtil.getAppName(context) + "客服";

        // The source description is the app name plus "_v" plus the version name; an app "Demo" at
        // version "2.1" yields "Demo_v2.1".
        String desc = AppInfoUtil.getAppName(context) + "_v" + AppInfoUtil.getVersionName(context);
        ConsultSource source = new ConsultSource("", desc, "点击了");

        // A faqId of 0, as passed by openSupportChatDefault, selects the fixed default group
        // instead.
        if (faqId != 0) {
            source.faqGroupId = faqId;
        } else {
            source.faqGroupId = 43049;
        }

        // 初始化客服数据
        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            // A null userInfo means an anonymous visitor, identified by device id instead of
            // account id.
            if (userInfo == null) {
                ysfUserInfo.userId = DeviceUtil.getDeviceId(context);
            } else {
                ysfUserInfo.userId = userInfo.getUserId() + "";
            }
            ysfUserInfo.data = buildUserInfoJson(context, userInfo);

            // 设置用户信息后启动客服
            Unicorn.setUserInfo(ysfUserInfo);
            Unicorn.openServiceActivity(context, title, source);
        }
    }

    /**
     * 启动默认的客服
     */
    public static void openSupportChatDefault(Context context, LinghitUserInFo userInfo) {
        openSupportChat(context, userInfo, 0);
    }

    /**
     * 生成用户信息
     */
    private static String buildUserInfoJson(Context context, LinghitUserInFo userInfo) {
        // Builds a JSON array of key/value entries; the labelled entries also carry an index and a
        // label that fix their display order.
        JSONArray array = new JSONArray();

        try {
            String deviceId = DeviceUtil.getDeviceId(context);
            if (userInfo != null) {
                String realName = userInfo.getUserId();
                String userName = userInfo.getNickName();
                String mobilePhone = userInfo.getPhone();
                String email = userInfo.getEmail();
                // Appending an empty string turns a null user id into the text "null", so the uid
                // entry is still added in that case.
                String userId = userInfo.getUserId() + "";

                // Each entry is added only when its value is non-empty, so missing fields are left
                // out of the array.
                if (!TextUtils.isEmpty(realName)) {
                    JSONObject realNameObj = new JSONObject();
                    realNameObj.put("key", "real_name");
                    realNameObj.put("value", realName);
                    array.put(realNameObj);
                }

                if (!TextUtils.isEmpty(mobilePhone)) {
                    JSONObject mobilePhoneObj = new JSONObject();
                    mobilePhoneObj.put("key", "mobile_phone");
                    mobilePhoneObj.put("value", mobilePhone);
                    array.put(mobilePhoneObj);
                }

                if (!TextUtils.isEmpty(email)) {
                    JSONObject emailObj = new JSONObject();
                    emailObj.put("key", "email");
                    emailObj.put("value", email);
                    array.put(emailObj);
                }

                if (!TextUtils.isEmpty(userName)) {
                    JSONObject userNameObj = new JSONObject();
                    // Labelled entries are numbered 0, 1 and 2 for nickname, user id and device.
                    userNameObj.put("index", 0);
                    userNameObj.put("key", "name");
                    userNameObj.put("label", "昵称");
                    userNameObj.put("value", userName);
                    array.put(userNameObj);
                }

                if (!TextUtils.isEmpty(userId)) {
                    JSONObject uidObj = new JSONObject();
                    uidObj.put("index", 1);
                    uidObj.put("key", "uid");
                    uidObj.put("label", "UserId");
                    uidObj.put("value", userId);
                    array.put(uidObj);
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    JSONObject deviceIdObj = new JSONObject();
                    deviceIdObj.put("index", 2);
                    deviceIdObj.put("key", "device");
                    deviceIdObj.put("label", "设备号");
                    deviceIdObj.put("value", deviceId);
                    array.put(deviceIdObj);
                }
            } else {
                // Anonymous visitors get the device id twice: once as real_name and once as the
                // labelled device entry at index 0.
                if (!TextUtils.isEmpty(deviceId)) {
                    JSONObject realNameObj = new JSONObject();
                    realNameObj.put("key", "real_name");
                    realNameObj.put("value", deviceId);
                    array.put(realNameObj);
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    JSONObject deviceIdObj = new JSONObject();
                    deviceIdObj.put("index", 0);
                    deviceIdObj.put("key", "device");
                    deviceIdObj.put("label", "设备号");
                    deviceIdObj.put("value", deviceId);
                    array.put(deviceIdObj);
                }
            }
        } catch (Exception e) {
            // On an exception, the entries added so far are still returned, because the array is
            // serialised after the catch.
            e.printStackTrace();
        }

        return array.toString();
    }
}
