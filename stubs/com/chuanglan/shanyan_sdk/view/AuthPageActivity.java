// Stand-in for the ShanYan SDK's auth page (see OneKeyLoginManager): shows the configured title,
// logo, login button, privacy text and the app's custom views. A tap on the button hands the app a
// one-click token (status 1000, result {"token": ...}); the token stands for this device's phone
// number, so it stays the same across runs. Back or finishAuthActivity closes the page; back reports
// status 1011.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.Map;
import java.util.UUID;

/**
 * Unlike the SDK's page, it applies only some of the recorded settings: offsets, sizes, nav
 * colour, status bar, checkbox, slogan and back-button settings are never read.
 */
public class AuthPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> config = OneKeyLoginManager.getInstance().authPageValues();
        RelativeLayout root = new RelativeLayout(this);
        if (config.get("authBackground") instanceof Drawable) {
            root.setBackground((Drawable) config.get("authBackground"));
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(this);
        title.setText(String.valueOf(config.getOrDefault("navText", "")));
        color(title, config.get("navTextColor"));
        column.addView(title);
        if (config.get("logo") instanceof Drawable) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable((Drawable) config.get("logo"));
            // The logo is always 84dp square; logoWidth and logoHeight are not read.
            column.addView(logo, new LinearLayout.LayoutParams(dp(84), dp(84)));
        }
        TextView number = new TextView(this);
        // This is a fixed label, where the SDK shows the device's masked phone number.
        number.setText("本机号码");
        color(number, config.get("numberColor"));
        column.addView(number);

        Button login = new Button(this);
        login.setText(String.valueOf(config.getOrDefault("loginButtonText", "一键登录")));
        color(login, config.get("loginButtonTextColor"));
        if (config.get("loginButtonBackground") instanceof Drawable) {
            login.setBackground((Drawable) config.get("loginButtonBackground"));
        }
        login.setOnClickListener(v -> OneKeyLoginManager.getInstance().onAuthPageLogin(this, deviceToken()));
        column.addView(login);

        Object privacy = config.get("privacyText");
        if (privacy instanceof String[]) {
            String[] parts = (String[]) privacy;
            TextView text = new TextView(this);
            text.setText(parts[0] + "《服务协议》" + parts[1] + "《隐私政策》" + parts[4]);
            color(text, config.get("privacyTextColor"));
            column.addView(text);
        }

        final Object view = config.get("customView");
        final Object listener = config.get("customViewListener");
        if (view instanceof View) {
            View custom = (View) view;
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            // finishOnClick is not recorded, so a click here never closes the page.
            custom.setOnClickListener(v -> {
                if (listener instanceof ShanYanCustomInterface) {
                    ((ShanYanCustomInterface) listener).onClick(this, v);
                }
            });
            root.addView(custom);
        }
        setContentView(root);
        OneKeyLoginManager.getInstance().onAuthPageShown(this);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the page and reports 1011, even after setBackPressedAvailable(false).
        OneKeyLoginManager.getInstance().onAuthPageCancel();
        super.onBackPressed();
    }

    private String deviceToken() {
        SharedPreferences prefs = getSharedPreferences("shanyan_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "sy" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The text colour the app configured, if it set one. */
    private static void color(TextView view, Object color) {
        if (color instanceof Integer) {
            view.setTextColor((Integer) color);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
