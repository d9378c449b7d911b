/*
 * Holds one token as LoginJsonParser.parseToken fills it. parseToken returns null instead of a
 * model whose accessToken would be empty.
 */
package com.velviria.linghit.login.http;

/**
 * A login token: expireTime in seconds, loginTime in milliseconds.
 */
public class TokenModel {
    private String accessToken;
    /**
     * Its unit differs from loginTime's, so convert one before comparing the two.
     */
    private long expireTime;
    private long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
