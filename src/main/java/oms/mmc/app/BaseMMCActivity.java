package oms.mmc.app;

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
 * Same bar and ads wiring as BaseMMCActionBarActivity, built on BaseActivity, with its own helper
 * uiHelper3.
 */
public class BaseMMCActivity extends BaseActivity implements MMCUIInterface {

    MMCUIHelper uiHelper3 = new MMCUIHelper();

    @Override
    public MMCAdView getAdView() {
        return uiHelper3.getAdView();
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return uiHelper3.getBottomBarView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Gives null when the current layout has no view with this id.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public MMCTopBarView getTopBarView() {
        return uiHelper3.getTopBarView();
    }

    @Override
    public boolean isFirstActivity() {
        return uiHelper3.isFirstActivity();
    }

    @Override
    public boolean isShowAdsSizeView() {
        return uiHelper3.isShowAdsSizeView();
    }

    @Override
    public boolean isShowAdsView() {
        return uiHelper3.isShowAdsView();
    }

    @Override
    public boolean isShowBottomView() {
        return uiHelper3.isShowBottomView();
    }

    @Override
    public boolean isShowTopView() {
        return uiHelper3.isShowTopView();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // super runs first, so page tracking is wired before uiHelper3 attaches.
        super.onCreate(arg0);
        uiHelper3.attach(this, arg0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHelper3.onDestroy();
    }

    @Override
    protected void onPause() {
        // Page end from BaseActivity is reported before uiHelper3 pauses.
        super.onPause();
        uiHelper3.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper3.onResume();
    }

    @Override
    public void requestAds(boolean isRequest) {
        uiHelper3.requestAds(isRequest);
    }

    @Override
    public void requestAdsSize(boolean isShow) {
        uiHelper3.requestAdsSize(isShow);
    }

    @Override
    public void requestBottomView(boolean requestBottomView) {
        uiHelper3.requestBottomView(requestBottomView);
    }

    @Override
    public void requestFloatTopView(boolean isShow) {
        uiHelper3.requestFloatTopView(isShow);
    }

    @Override
    public void requestTopView(boolean request) {
        uiHelper3.requestTopView(request);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent; the full-size layout parameters come from the overload below.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setFirstActivity(boolean is) {
        uiHelper3.setFirstActivity(is);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Falls back to the platform title when the helper does not take the title.
        if (!uiHelper3.setTopTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view) {
        // -1 is MATCH_PARENT, so the content fills the root both ways.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The view goes into the helper's root, and the root becomes the activity content.
        uiHelper3.setContent(view);
        super.setContentView(uiHelper3.getRootView(), params);
        // Repeats on each setContentView call, binding the listeners again.
        setupBars();
    }

    @Override
    public void setTitle(int titleId) {
        if (!uiHelper3.setTopTitleRes(titleId)) {
            super.setTitle(titleId);
        }
    }

	/**
	 * Calls the hooks in a fixed order: top, bottom, title, left, right.
	 */
	private void setupBars() {
		MMCTopBarView topBarView = uiHelper3.getTopBarView();
		MMCBottomBarView bottomBarView = uiHelper3.getBottomBarView();
		setupTopBarView(topBarView);
		setupBottomBarView(bottomBarView);
		setupTitleView(topBarView.getTopTextView());
		bindCloseButton(topBarView.getLeftButton());
		setupRightButton(topBarView.getRightButton());
	}

    protected void setupTitleView(TextView textView) {
    }

    protected void setupBottomBarView(MMCBottomBarView bottomBar) {
    }

    protected void setupTopBarView(MMCTopBarView topBar) {
    }

    protected void setupRightButton(Button right) {

    }

    /**
     * Default close behaviour; subclasses may override it.
     */
    protected void bindCloseButton(Button left) {
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
