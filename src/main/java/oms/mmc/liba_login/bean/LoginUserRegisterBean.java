/*
 * Plain data holder for a login or registration response: a code, a message and a data part. The
 * data part holds three counts and a nested user-info object. Every class in the graph implements
 * Serializable, so the whole object can be written out, for example into a Bundle or Intent extra.
 */
package oms.mmc.liba_login.bean;

import java.io.Serializable;

/**
 * Fields start unset until a setter or a deserializer fills them, so an unset int reads 0 and an
 * unset String or object reads null.
 */
public class LoginUserRegisterBean implements Serializable {
    private int code;
    /**
     * Can be null when no data part is present, so callers should check it before reading the
     * counts or user info.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The three counts are ints that default to 0, so a missing count cannot be told apart from a
     * real zero.
     */
    public static class DataBean implements Serializable {

        private int fallow_num;
        private int fans_num;
        private int synastry_num;
        private UserInfoBean user_info;

        public int getFallow_num() {
            return fallow_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getSynastry_num() {
            return synastry_num;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setFallow_num(int fallow_num) {
            this.fallow_num = fallow_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public void setSynastry_num(int synastry_num) {
            this.synastry_num = synastry_num;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * Serializable like its outer classes; without it, serializing a LoginUserRegisterBean
         * that holds user info would fail with NotSerializableException.
         */
        public static class UserInfoBean implements Serializable {

            private String affective_state;
            /**
             * The age is kept as a String while gender is an int, so the age needs parsing before
             * any numeric use.
             */
            private String age;
            private String avatar;
            private int gender;
            private String nickname;
            /**
             * A double, and user_id below is a long; both default to 0 when absent.
             */
            private double synastry_score;
            private String tips;
            private long user_id;
            private String zodiac;

            public String getAffective_state() {
                return affective_state;
            }

            public String getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public double getSynastry_score() {
                return synastry_score;
            }

            public String getTips() {
                return tips;
            }

            public long getUser_id() {
                return user_id;
            }

            public String getZodiac() {
                return zodiac;
            }

            public void setAffective_state(String affective_state) {
                this.affective_state = affective_state;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSynastry_score(double synastry_score) {
                this.synastry_score = synastry_score;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            public void setZodiac(String zodiac) {
                this.zodiac = zodiac;
            }
        }
    }
}
