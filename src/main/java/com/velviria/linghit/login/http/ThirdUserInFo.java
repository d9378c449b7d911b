/*
 * A plain mutable holder that LoginApi.thirdLogin reads field by field into form parameters. It
 * checks nothing itself, so whatever the caller sets or leaves unset is what the request is built
 * from.
 */
package com.velviria.linghit.login.http;

/**
 * A third-party account: platform 1 WeChat, 2 QQ, 3 Weibo, 5 Google.
 */
public class ThirdUserInFo {
    /**
     * Sent as a decimal string. The holder does not limit it to the codes listed above.
     */
    private int platform;
    private String token;
    private String openid;
    private String unionid;
    private String nickName;
    /**
     * A string here, unlike the int gender that LoginJsonParser reads for a LinghitUserInFo.
     */
    private String gender;
    private String avatar;
    /**
     * Kept on the object, but thirdLogin never sends it.
     */
    private String email;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
