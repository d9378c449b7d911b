/*
 * Base activity that wraps every content view set through setContentView in the MMCUIHelper page
 * frame. All three setContentView forms end in the two-argument one. That form builds the frame,
 * sets it as the real content and then runs the bar hooks. setTitle writes into the top bar when
 * there is one, and otherwise falls back to the normal window title. Flags and lifecycle calls go
 * to the helper after BaseFragmentActivity's own handling.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIHelper;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Fragment + FragmentActivity version
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity implements
        MMCUIInterface {

    MMCUIHelper mmcHelper = new MMCUIHelper();

    public MMCAdView getAdView() {
        return mmcHelper.getAdView();
    }

    public MMCBottomBarView getBottomBarView() {
        return mmcHelper.getBottomBarView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Looks the id up in the activity's window instead of through the helper; it finds the
        // same view once the frame is set as content.
        return findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCTopBarView getTopBarView() {
        return mmcHelper.getTopBarView();
    }

    public boolean isFirstActivity() {
        return mmcHelper.isFirstActivity();
    }

    public boolean isShowAdsSizeView() {
        return mmcHelper.isShowAdsSizeView();
    }

    @Override
    public boolean isShowAdsView() {
        return mmcHelper.isShowAdsView();
    }

    public boolean isShowBottomView() {
        return mmcHelper.isShowBottomView();
    }

    public boolean isShowTopView() {
        return mmcHelper.isShowTopView();
    }

    //---------------- Activity lifecycle ---------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the activity so setContent can inflate the frame; calling setContentView before
        // super.onCreate would leave the helper with no activity.
        mmcHelper.attach(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mmcHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mmcHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mmcHelper.onPause();
    }

    /**
     * 是否显示广告栏
     */
    public void requestAds(boolean show) {
        mmcHelper.requestAds(show);
    }

    /**
     * 是否显示广告分割栏
     */
    public void requestAdsSize(boolean show) {
        mmcHelper.requestAdsSize(show);
    }

    /**
     * 是否显示底部导航栏
     */
    public void requestBottomView(boolean show) {
        mmcHelper.requestBottomView(show);
    }

    /**
     * 设置浮layout的Topbar
     */
    public void requestFloatTopView(boolean show) {
        // Only affects a later setContentView, as it chooses the frame layout.
        mmcHelper.requestFloatTopView(show);
    }

    /**
     * 是否显示顶部导航栏
     */
    public void requestTopView(boolean show) {
        mmcHelper.requestTopView(show);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent, then goes through the View form, so the layout gets
        // MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The frame replaces the given view as the window's content. The params apply to the
        // frame, while the view itself fills the frame's container.
        mmcHelper.setContent(view);
        super.setContentView(mmcHelper.getRootView(), params);
        initBars();
    }

    private void initBars() {
        MMCTopBarView top = mmcHelper.getTopBarView();
        MMCBottomBarView bottom = mmcHelper.getBottomBarView();
        onTopBarReady(top);
        onBottomBarReady(bottom);
        onTitleViewReady(top.getTopTextView());
        setBackButtonListener(top.getLeftButton());
        onRightButtonReady(top.getRightButton());
    }

    @Override
    public void setFirstActivity(boolean isfirst) {
        mmcHelper.setFirstActivity(isfirst);
    }

    @Override
    public void setTitle(int title) {
        // Before setContentView, or without a top bar, the helper returns false and the window
        // title is used.
        if (!mmcHelper.setTopTitleRes(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!mmcHelper.setTopTitle(title)) {
            super.setTitle(title);
        }
    }

    protected void onTitleViewReady(TextView v) {
    }

    protected void onRightButtonReady(Button v) {
    }

    protected void onTopBarReady(MMCTopBarView v) {
    }

    protected void onBottomBarReady(MMCBottomBarView v) {
    }

    /**
     * Pops the support fragment back stack when it has an entry; otherwise it runs the normal back
     * handling, which may finish the activity.
     */
    protected void setBackButtonListener(Button back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    onBackPressed();
                }
            }
        });
    }

}
