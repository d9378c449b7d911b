/*
 * Sends login and user events to the statistics API reached through class d.e.a.a.b. Each method
 * first calls isSdkMissing and returns without reporting when that class cannot be loaded. The
 * event methods build an event and call send. The user methods fill a user builder from a
 * LinghitUserInFo plus the given type, channel, level and favourite, then call report.
 */
package com.velviria.linghit.login.helper;

import com.velviria.linghit.login.http.LinghitUserInFo;

import d.e.a.a.event.EventData;
import d.e.a.a.event.LoginEventData;
import d.e.a.a.user.UserIdData;
import d.e.a.a.user.UserInfoData;

/**
 * 统计帮助类
 */

public class StatHelper {

    /**
     * 上报默认事件
     */
    public static void reportDefaultEvent() {

        if (isSdkMissing()) return;

        // Sends the default event without setting any field.
        d.e.a.a.b.getInstance().defaultEvent().build().send();

    }


    /**
     * 上报手机号登录事件
     */
    public static void reportPhoneLogin() {

        if (isSdkMissing()) return;

        LoginEventData.Builder b = d.e.a.a.b.getInstance().loginEvent();
        b.setLoginType("phone");
        b.build().send();

    }

    // 统计 SDK 未集成时不上报
    private static boolean isSdkMissing() {
        // The class is looked up by name on every call; a missing class prints a stack trace and
        // returns true, so each skipped report logs once.
        try {
            Class.forName("d.e.a.a.b");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * 上报事件
     *
     * @param type 事件类型type  (如:登录、充值)
     */
    public static void reportEvent(String type) {

        if (isSdkMissing()) return;

        // type is passed through unchanged, for example the name of a login or recharge event.
        EventData.Builder b = d.e.a.a.b.getInstance().event();
        b.setType(type);
        b.build().send();

    }


    /**
     * 上报用户登录信息
     *
     * @param linghitUserInFo
     * @param userIdType      登录的类型
     * @param userChannel     渠道
     * @param userLevel       用户等级
     * @param userFavorite    用户偏好
     */
    public static void reportUserLogin(LinghitUserInFo linghitUserInFo, String userIdType, String userChannel, String userLevel,
                                       String userFavorite) {

        if (isSdkMissing()) return;

        UserInfoData.Builder b = d.e.a.a.b.getInstance().userLogin();
        // linghitUserInFo must not be null, since it is read for the id, nickname, phone and
        // email.
        b.setUserId(linghitUserInFo.getUserId());
        b.setUserIdType(userIdType);//登录的类型
        b.setNickName(linghitUserInFo.getNickName());//用户昵称
        b.setPhone(linghitUserInFo.getPhone());//手机号
        b.setChannel(userChannel);//渠道
        b.setEmail(linghitUserInFo.getEmail());//邮箱
        b.setUserLevel(userLevel);//用户等级
        b.setFavorite(userFavorite);//用户偏好
        // The phone number is also sent as the tag.
        b.setTag(linghitUserInFo.getPhone());
        b.build().report();


    }

    /**
     * 上报用户信息
     *
     * @param linghitUserInFo
     * @param userIdType      登录的类型
     * @param userChannel     渠道
     * @param userLevel       用户等级
     * @param userFavorite    用户偏好
     */
    public static void reportUserProfile(LinghitUserInFo linghitUserInFo, String userIdType, String userChannel, String userLevel,
                                         String userFavorite) {
        if (isSdkMissing()) return;

        // Fills exactly the same fields as reportUserLogin; only the builder obtained here
        // differs.
        UserInfoData.Builder b = d.e.a.a.b.getInstance().userProfile();
        b.setUserId(linghitUserInFo.getUserId());
        b.setUserIdType(userIdType);//登录的类型
        b.setNickName(linghitUserInFo.getNickName());//用户昵称
        b.setPhone(linghitUserInFo.getPhone());//手机号
        b.setChannel(userChannel);//渠道
        b.setEmail(linghitUserInFo.getEmail());//邮箱
        b.setUserLevel(userLevel);//用户等级
        b.setFavorite(userFavorite);//用户偏好
        b.setTag(linghitUserInFo.getPhone());
        b.build().report();


    }

    /**
     * 上报用户id
     *
     * @param linghitUserInFo
     */
    public static void reportUserId(LinghitUserInFo linghitUserInFo) {
        if (isSdkMissing()) return;

        UserIdData.Builder b = d.e.a.a.b.getInstance().userId();
        b.setUserId(linghitUserInFo.getUserId());
        // Only the user id is reported.
        b.build().report();


    }


}
