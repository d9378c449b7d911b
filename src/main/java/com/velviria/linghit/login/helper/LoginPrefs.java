/*
 * Static accessors over one private SharedPreferences file, "linghit_login_db_we_new", which holds
 * the login key, the login user as a JSON string, and the user location with its time. Every
 * writer uses commit, so each value is on disk when the call returns.
 */
package com.velviria.linghit.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录 sharedPreferences
 */

public class LoginPrefs {

    public static void saveLoginKey(Context context, String loginKey) {
        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = "linghit_login_login_key";
        editor.putString(key, loginKey);
        editor.commit();
    }


    public static String getLoginKey(Context context) {

        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        String key = "linghit_login_login_key";
        // A missing key reads as an empty string, never null.
        return sp.getString(key, "");
    }


    public static String getUserLocation(Context context) {

        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        String key = "linghit_login_user_location_key";
        // The location reads "CN" until saveUserLocation stores one, and again after
        // clearLoginData.
        return sp.getString(key, "CN");
    }


    public static String getLoginUser(Context context) {

        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        String key = "linghit_login_login_user_key";
        return sp.getString(key, "");
    }

    public static void saveUserLocation(Context context, String userLocation, long loginTime) {
        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("linghit_login_user_location_key", userLocation);
        // The time is written under its own key in the same commit, so the location and its time
        // change together.
        editor.putLong("linghit_login_user_location_time_key", loginTime);
        editor.commit();
    }

    public static void saveLoginUser(Context context, String loginUserJson) {
        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("linghit_login_login_user_key", loginUserJson);
        editor.commit();
    }

    /**
     * 清除登录缓存
     *
     * @param context
     */
    public static void clearLoginData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("linghit_login_db_we_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Wipes every key in the file at once, including the login key, the user JSON and the
        // location.
        editor.clear().commit();
    }
}
