// Stand-in for ShanYan's auth-page settings (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig): the
// builder keeps the letter-named setters its callers use and records each value.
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

        public Builder h(int navColor) { return set("navColor", navColor); }

        public Builder b(String navText) { return set("navText", navText); }

        public Builder j(int navTextColor) { return set("navTextColor", navTextColor); }

        public Builder e(Drawable navReturnImg) { return set("navReturnImg", navReturnImg); }

        public Builder a(boolean statusBarTransparent) { return set("statusBarTransparent", statusBarTransparent); }

        public Builder d(boolean backCloses) { return set("backCloses", backCloses); }

        public Builder a(Drawable authBackground) { return set("authBackground", authBackground); }

        public Builder i(int value) { return set("i", value); }

        public Builder d(Drawable logo) { return set("logo", logo); }

        public Builder g(int logoWidth) { return set("logoWidth", logoWidth); }

        public Builder e(int logoHeight) { return set("logoHeight", logoHeight); }

        public Builder f(int logoOffsetY) { return set("logoOffsetY", logoOffsetY); }

        public Builder c(boolean logoHidden) { return set("logoHidden", logoHidden); }

        public Builder l(int numberColor) { return set("numberColor", numberColor); }

        public Builder k(int numberOffsetY) { return set("numberOffsetY", numberOffsetY); }

        public Builder m(int numberSize) { return set("numberSize", numberSize); }

        public Builder a(String loginButtonText) { return set("loginButtonText", loginButtonText); }

        public Builder c(int loginButtonTextColor) { return set("loginButtonTextColor", loginButtonTextColor); }

        public Builder c(Drawable loginButtonBackground) { return set("loginButtonBackground", loginButtonBackground); }

        public Builder b(int loginButtonOffsetY) { return set("loginButtonOffsetY", loginButtonOffsetY); }

        public Builder d(int loginButtonTextSize) { return set("loginButtonTextSize", loginButtonTextSize); }

        public Builder a(int loginButtonHeight) { return set("loginButtonHeight", loginButtonHeight); }

        public Builder a(View view, boolean onLeft, boolean finishOnClick, ShanYanCustomInterface listener) {
            values.put("customView", view);
            return set("customViewListener", listener);
        }

        public Builder a(int privacyTextColor, int privacyClauseColor) {
            values.put("privacyTextColor", privacyTextColor);
            return set("privacyClauseColor", privacyClauseColor);
        }

        public Builder n(int privacyOffset) { return set("privacyOffset", privacyOffset); }

        public Builder f(Drawable uncheckedImg) { return set("uncheckedImg", uncheckedImg); }

        public Builder b(Drawable checkedImg) { return set("checkedImg", checkedImg); }

        public Builder b(boolean privacyChecked) { return set("privacyChecked", privacyChecked); }

        public Builder a(String first, String second, String third, String fourth, String last) {
            return set("privacyText", new String[]{first, second, third, fourth, last});
        }

        public Builder p(int sloganColor) { return set("sloganColor", sloganColor); }

        public Builder o(int sloganOffsetY) { return set("sloganOffsetY", sloganOffsetY); }

        public Builder e(boolean mobileDataEnabled) { return set("mobileDataEnabled", mobileDataEnabled); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }
    }
}
