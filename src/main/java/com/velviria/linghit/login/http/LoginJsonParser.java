/*
 * Turns the login server's JSON strings into TokenModel and LinghitUserInFo objects. When the text
 * is not JSON or lacks the key field, it returns null instead of throwing, so callers must check
 * for null. For a token refresh reply, decode must run on the data before parseToken.
 */
package com.velviria.linghit.login.http;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the login server's token and user JSON. The token refresh reply carries its token JSON
 * Base64-encoded in "data"; decode undoes that.
 */
public class LoginJsonParser {

    public static TokenModel parseToken(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String accessToken = obj.optString("access_token");
            // optString gives an empty string for a missing key, so JSON without access_token
            // counts as no token. Missing times become 0.
            if (accessToken.isEmpty()) {
                return null;
            }
            TokenModel model = new TokenModel();
            model.setAccessToken(accessToken);
            model.setExpireTime(obj.optLong("expire_time"));
            model.setLoginTime(obj.optLong("login_time"));
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static LinghitUserInFo parseUserInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String userId = obj.optString("user_id");
            // Without user_id there is no user. The other missing strings become empty, and a
            // missing birthday becomes 0.
            if (userId.isEmpty()) {
                return null;
            }
            LinghitUserInFo info = new LinghitUserInFo();
            info.setUserId(userId);
            info.setPhone(obj.optString("phone"));
            info.setNickName(obj.optString("nickname"));
            info.setEmail(obj.optString("email"));
            info.setAvatar(obj.optString("avatar"));
            info.setBirthday(obj.optLong("birthday"));
            // gender is 2 when the key is absent.
            info.setGender(obj.optInt("gender", 2));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static String decode(String data) {
        // Base64.DEFAULT accepts line breaks in the input, and the bytes are read as UTF-8.
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
