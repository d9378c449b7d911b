// Stand-in for ShanYan's auth-page settings (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig): the
// builder records each value; i(int), whose setting is not known, keeps its letter.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values;

    ShanYanUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setNavColor(int navColor) { return set("navColor", navColor); }

        public Builder setNavText(String navText) { return set("navText", navText); }

        public Builder setNavTextColor(int navTextColor) { return set("navTextColor", navTextColor); }

        public Builder setNavReturnImgPath(Drawable navReturnImg) { return set("navReturnImg", navReturnImg); }

        public Builder setStatusBarTransparent(boolean statusBarTransparent) { return set("statusBarTransparent", statusBarTransparent); }

        public Builder setBackPressedAvailable(boolean backCloses) { return set("backCloses", backCloses); }

        public Builder setAuthBGImgPath(Drawable authBackground) { return set("authBackground", authBackground); }

        public Builder i(int value) { return set("i", value); }

        public Builder setLogoImgPath(Drawable logo) { return set("logo", logo); }

        public Builder setLogoWidth(int logoWidth) { return set("logoWidth", logoWidth); }

        public Builder setLogoHeight(int logoHeight) { return set("logoHeight", logoHeight); }

        public Builder setLogoOffsetY(int logoOffsetY) { return set("logoOffsetY", logoOffsetY); }

        public Builder setLogoHidden(boolean logoHidden) { return set("logoHidden", logoHidden); }

        public Builder setNumberColor(int numberColor) { return set("numberColor", numberColor); }

        public Builder setNumFieldOffsetY(int numberOffsetY) { return set("numberOffsetY", numberOffsetY); }

        public Builder setNumberSize(int numberSize) { return set("numberSize", numberSize); }

        public Builder setLogBtnText(String loginButtonText) { return set("loginButtonText", loginButtonText); }

        public Builder setLogBtnTextColor(int loginButtonTextColor) { return set("loginButtonTextColor", loginButtonTextColor); }

        public Builder setLogBtnImgPath(Drawable loginButtonBackground) { return set("loginButtonBackground", loginButtonBackground); }

        public Builder setLogBtnOffsetY(int loginButtonOffsetY) { return set("loginButtonOffsetY", loginButtonOffsetY); }

        public Builder setLogBtnTextSize(int loginButtonTextSize) { return set("loginButtonTextSize", loginButtonTextSize); }

        public Builder setLogBtnHeight(int loginButtonHeight) { return set("loginButtonHeight", loginButtonHeight); }

        /**
         * onLeft and finishOnClick are ignored, and a second call replaces the first view and
         * listener, whereas the SDK keeps every added view and can close its page on a click.
         */
        public Builder addCustomView(View view, boolean onLeft, boolean finishOnClick, ShanYanCustomInterface listener) {
            values.put("customView", view);
            return set("customViewListener", listener);
        }

        public Builder setAppPrivacyColor(int privacyTextColor, int privacyClauseColor) {
            values.put("privacyTextColor", privacyTextColor);
            return set("privacyClauseColor", privacyClauseColor);
        }

        public Builder setPrivacyOffsetBottomY(int privacyOffset) { return set("privacyOffset", privacyOffset); }

        public Builder setUncheckedImgPath(Drawable uncheckedImg) { return set("uncheckedImg", uncheckedImg); }

        public Builder setCheckedImgPath(Drawable checkedImg) { return set("checkedImg", checkedImg); }

        public Builder setPrivacyState(boolean privacyChecked) { return set("privacyChecked", privacyChecked); }

        public Builder setPrivacyText(String first, String second, String third, String fourth, String last) {
            return set("privacyText", new String[]{first, second, third, fourth, last});
        }

        public Builder setSloganTextColor(int sloganColor) { return set("sloganColor", sloganColor); }

        public Builder setSloganOffsetY(int sloganOffsetY) { return set("sloganOffsetY", sloganOffsetY); }

        public Builder setMobileDataEnabled(boolean mobileDataEnabled) { return set("mobileDataEnabled", mobileDataEnabled); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }
    }
}
