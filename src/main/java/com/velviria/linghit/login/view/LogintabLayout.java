/*
 * Builds two equal-width text tabs in code, quick login first and password second, and keeps
 * exactly one of them selected and highlighted. A tap updates the look through setDirectLogin
 * first and then reports the choice to the listener. setDirectLogin on its own changes only the
 * look, so a caller can sync the tabs without triggering the listener. The constructor starts with
 * the quick tab selected.
 */
package com.velviria.linghit.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The login screen's two tabs: quick login (phone and code) and password login. A tap on a tab
 * tells the ILoginWayChange which one is chosen.
 */
public class LogintabLayout extends LinearLayout {
    private final TextView quickTab;
    private final TextView passwordTab;
    /**
     * May be null. Taps still switch the tabs; they just notify no one.
     */
    private ILoginWayChange wayChange;

    public interface ILoginWayChange {
        void loginDirect(boolean directLogin);
    }

    public LogintabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        quickTab = addTab("验证码登录", true);
        passwordTab = addTab("密码登录", false);
        setDirectLogin(true);
    }

    private TextView addTab(String text, final boolean direct) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // 24 pixels above and below; the values are pixels, not dp.
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(v -> {
            setDirectLogin(direct);
            if (wayChange != null) {
                wayChange.loginDirect(direct);
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public void setWayChange(ILoginWayChange wayChange) {
        this.wayChange = wayChange;
    }

    /** Marks the quick tab (true) or the password tab as chosen; tells no one. */
    public void setDirectLogin(boolean directLogin) {
        quickTab.setSelected(directLogin);
        passwordTab.setSelected(!directLogin);
        quickTab.setTextColor(directLogin ? Color.parseColor("#FF8A00") : Color.GRAY);
        passwordTab.setTextColor(directLogin ? Color.GRAY : Color.parseColor("#FF8A00"));
    }

    public void selectQuickTab() {
        // performClick runs the same listener as a tap, so unlike setDirectLogin(true) it also
        // notifies wayChange.
        quickTab.performClick();
    }
}
