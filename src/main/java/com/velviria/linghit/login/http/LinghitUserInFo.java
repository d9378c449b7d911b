/*
 * Plain bean for the logged-in user, with one getter and one setter per field and no checks on the
 * values set.
 */
package com.velviria.linghit.login.http;

/**
 * The logged-in user: birthday in seconds (0 unset), gender 1 male, 0 female, 2 unset.
 */
public class LinghitUserInFo {
    private String userId;
    private String phone;
    private String nickName;
    private String email;
    private String avatar;
    /**
     * Stored in seconds, so multiply by 1000 before building a java.util.Date; for example, 86400
     * is one day after the epoch.
     */
    private long birthday;
    /**
     * Starts at 2, meaning unset, so a new instance never reads as female.
     */
    private int gender = 2;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
