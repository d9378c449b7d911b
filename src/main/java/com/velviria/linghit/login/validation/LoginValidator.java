/*
 * Validates login and registration input: each static method shows a toast from ToastHelper with a
 * specific string resource and returns false when a rule fails, or returns true with no toast when
 * input passes. The checks are independent, so callers combine them and stop on the first false.
 */
package com.velviria.linghit.login.validation;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.ToastHelper;

public class LoginValidator {

    public static boolean checkPhoneNotEmpty(Context mContext, String phoneNo) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        //判断手机号不为空
        if (TextUtils.isEmpty(phoneNo)) {
            toast.showToast(mContext, R.string.linghit_login_hint_phone2);
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkEmailFormat(Context mContext, String emailAddress) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        //判断邮箱不为空
        if (TextUtils.isEmpty(emailAddress)) {
            toast.showToast(mContext, R.string.linghit_login_hint_phone1);
            isOk = false;
        } else {
            // Only the presence of "@" is checked, so "a@" passes while "user.example.com" fails.
            if (!emailAddress.contains("@")) {
                toast.showToast(mContext, R.string.linghit_login_hint_phone_13);
                isOk = false;
            }
        }
        return isOk;
    }


    public static boolean checkPasswordNotEmpty(Context mContext, String password) {

        final ToastHelper toast = ToastHelper.getInstance();
        // Unlike checkPasswordFormat, only emptiness is checked here, with its own message
        // resource.
        boolean isEmpty = TextUtils.isEmpty(password);
        if (isEmpty) {
            toast.showToast(mContext, R.string.linghit_login_hint_password_8);
        }
        return !isEmpty;


    }


    public static boolean checkPasswordFormat(Context mContext, String password) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        // 判空
        if (TextUtils.isEmpty(password)) {
            toast.showToast(mContext, R.string.linghit_login_hint_password_1);
            isOk = false;
        } else {
            // 6 to 18 ASCII letters or digits only: "abc123" passes, "abc12" (5 chars) and
            // "abc_123" (underscore) fail.
            String regex = "^[a-zA-Z0-9]{6,18}$";
            if (!password.matches(regex)) {
                toast.showToast(mContext, R.string.linghit_login_hint_password_9);
                isOk = false;
            }
        }
        return isOk;
    }

    public static boolean checkCodeNotEmpty(Context mContext, boolean autoLogin, String code) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        // 判空
        if (TextUtils.isEmpty(code)) {
            // The empty-code message depends on the login mode; the non-auto case reuses the same
            // string as an empty password in checkPasswordFormat.
            if (!autoLogin) {
                toast.showToast(mContext, R.string.linghit_login_hint_password_1);
            } else {
                toast.showToast(mContext, R.string.linghit_login_hint_quick_number);
            }
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkPhoneFormat(Context mContext, boolean isChina, String phoneNo) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        // 判空

        boolean isEmpty = TextUtils.isEmpty(phoneNo);
        if (!isChina) {
            // Outside China the bare prefix "00" counts as empty, so it gets the empty-phone
            // message instead of the format one.
            isEmpty = isEmpty || "00".equals(phoneNo);
        }
        if (isEmpty) {
            toast.showToast(mContext, R.string.linghit_login_hint_phone);
            isOk = false;
        } else {
            // Chinese numbers must be 11 digits starting with 1, e.g. "13800138000"; other regions
            // accept 8 to 17 digits with no plus sign or separators.
            String regex = "^1[0-9]{10}$";
            String regexGlobal = "^[0-9]{8,17}$";
            if (!phoneNo.matches(isChina ? regex : regexGlobal)) {
                toast.showToast(mContext, R.string.linghit_login_hint_phone_3);
                isOk = false;
            }
        }
        return isOk;
    }

    public static boolean checkPasswordMatch(Context mContext, String password, String rePassword) {
        boolean isOk = true;
        final ToastHelper toast = ToastHelper.getInstance();
        // 判空
        if (TextUtils.isEmpty(rePassword)) {
            // The confirmation is checked for emptiness first; a non-empty rePassword against a
            // null password fails equals and shows the mismatch message.
            toast.showToast(mContext, R.string.linghit_login_hint_password_4);
            isOk = false;
        } else if (!rePassword.equals(password)) {
            toast.showToast(mContext, R.string.linghit_login_hint_password_10);
            isOk = false;
        }
        return isOk;
    }

}
