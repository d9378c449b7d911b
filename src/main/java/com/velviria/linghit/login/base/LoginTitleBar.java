/*
 * Shared title bar for the login screens. Each constructor inflates the same layout into this
 * FrameLayout and binds its four children. The back button finishes the hosting Activity until
 * setBackClick replaces that listener. Every title or text-button setter first picks one of three
 * arrangements through setButtonsVisibility (back plus title, title only, or left and right text
 * buttons) and then sets text, so the last such call decides which children show. The get and set
 * pairs swap only the stored field, not the view in the layout.
 */
package com.velviria.linghit.login.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.linghit.login.R;

public class LoginTitleBar extends FrameLayout {
    protected ImageButton leftBackBtn;
    protected Button leftTextBtn;
    protected TextView centerTextTv;
    protected Button rightTextBtn;

    public LoginTitleBar(Context context) {
        super(context);
        // All three constructors end here, so the child fields are bound whichever constructor the
        // inflater or code uses.
        inflateLayout();
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.linghit_title_layout, this);
        bindViews();
    }

    private void bindViews() {
        final Context context = getContext();
        leftBackBtn = findViewById(R.id.linghit_login_left_back_btn);
        // Default back action; setBackClick overwrites it, since a view keeps only one click
        // listener.
        leftBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the back button
                // does nothing.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        leftTextBtn = findViewById(R.id.linghit_login_left_text_btn);
        rightTextBtn = findViewById(R.id.linghit_login_right_text_btn);
        centerTextTv = findViewById(R.id.linghit_login_center_text_tv);
    }


    public void setTextButtons(String leftText, OnClickListener leftListener, String rightText, OnClickListener rightListener) {
        // Text-button mode hides the back arrow and the title, so a later setTitle call is needed
        // to bring them back.
        setButtonsVisibility(GONE, VISIBLE, GONE, VISIBLE);

        leftTextBtn.setText(leftText);
        leftTextBtn.setOnClickListener(leftListener);

        rightTextBtn.setText(rightText);
        rightTextBtn.setOnClickListener(rightListener);
    }

    /**
     * 公共UI处理方法
     *
     * @param leftBack   左侧返回按钮显示状态
     * @param leftText   左侧文字按钮显示状态
     * @param centerText 中间标题显示状态
     * @param rightText  右侧文字按钮显示状态
     */
    private void setButtonsVisibility(int leftBack, int leftText, int centerText, int rightText) {
        leftBackBtn.setVisibility(leftBack);

        leftTextBtn.setVisibility(leftText);

        centerTextTv.setVisibility(centerText);

        rightTextBtn.setVisibility(rightText);
    }

    public ImageButton getLeftBackBtn() {
        return leftBackBtn;
    }

    /**
     * Replaces only the field: the button already in the layout stays on screen, while
     * setBackClick and setButtonsVisibility then act on the new object.
     */
    public void setLeftBackBtn(ImageButton leftBackBtn) {
        this.leftBackBtn = leftBackBtn;
    }

    public Button getLeftTextBtn() {
        return leftTextBtn;
    }

    public void setLeftTextBtn(Button leftTextBtn) {
        this.leftTextBtn = leftTextBtn;
    }

    public TextView getCenterTextTv() {
        return centerTextTv;
    }

    public void setCenterTextTv(TextView centerTextTv) {
        this.centerTextTv = centerTextTv;
    }

    public Button getRightTextBtn() {
        return rightTextBtn;
    }

    public void setRightTextBtn(Button rightTextBtn) {
        this.rightTextBtn = rightTextBtn;
    }

    public void setTitle(int resId) {
        // Title mode shows the back arrow and the title and hides both text buttons.
        setButtonsVisibility(VISIBLE, GONE, VISIBLE, GONE);
        centerTextTv.setText(resId);
    }

    public void setTitle(String text) {
        setButtonsVisibility(VISIBLE, GONE, VISIBLE, GONE);
        centerTextTv.setText(text);
    }

    public void setTitleOnly(int resId) {
        // Same as setTitle but with the back arrow hidden too.
        setButtonsVisibility(GONE, GONE, VISIBLE, GONE);
        centerTextTv.setText(resId);
    }

    public void setTitleOnly(String text) {
        setButtonsVisibility(GONE, GONE, VISIBLE, GONE);
        centerTextTv.setText(text);
    }

    public void setBackClick(OnClickListener listener) {
        leftBackBtn.setOnClickListener(listener);
    }

}
