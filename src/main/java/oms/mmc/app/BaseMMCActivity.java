/*
 * Adds the same top bar, bottom bar and ad wiring on top of BaseActivity, so page tracking is
 * always on. Content set by any overload is wrapped in the helper's root view, and setupBars then
 * runs the styling hooks over the helper's bars. A title goes to the top bar when the helper takes
 * it, and otherwise to the platform. Each lifecycle override calls super before the matching
 * helper step.
 */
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
 * mmcHelper.
 */
public class BaseMMCActivity extends BaseActivity implements MMCUIInterface {

    /**
     * Attached in onCreate; getters and request calls all read or change this one helper's state.
     */
    MMCUIHelper mmcHelper = new MMCUIHelper();

    @Override
    public MMCAdView getAdView() {
        return mmcHelper.getAdView();
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return mmcHelper.getBottomBarView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Returns null until the content in place contains a view with this id.
        return findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public MMCTopBarView getTopBarView() {
        return mmcHelper.getTopBarView();
    }

    @Override
    public boolean isFirstActivity() {
        return mmcHelper.isFirstActivity();
    }

    @Override
    public boolean isShowAdsSizeView() {
        return mmcHelper.isShowAdsSizeView();
    }

    @Override
    public boolean isShowAdsView() {
        return mmcHelper.isShowAdsView();
    }

    @Override
    public boolean isShowBottomView() {
        return mmcHelper.isShowBottomView();
    }

    @Override
    public boolean isShowTopView() {
        return mmcHelper.isShowTopView();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // super runs first, so page tracking is wired before mmcHelper attaches.
        super.onCreate(arg0);
        // The saved-state bundle, null on a first launch, is passed to the helper as well.
        mmcHelper.attach(this, arg0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper's onDestroy runs after platform teardown.
        mmcHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        // Page end from BaseActivity is reported before mmcHelper pauses.
        super.onPause();
        mmcHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start has already been reported by BaseActivity when mmcHelper resumes.
        mmcHelper.onResume();
    }

    @Override
    public void requestAds(boolean isRequest) {
        mmcHelper.requestAds(isRequest);
    }

    @Override
    public void requestAdsSize(boolean isShow) {
        mmcHelper.requestAdsSize(isShow);
    }

    @Override
    public void requestBottomView(boolean requestBottomView) {
        mmcHelper.requestBottomView(requestBottomView);
    }

    @Override
    public void requestFloatTopView(boolean isShow) {
        mmcHelper.requestFloatTopView(isShow);
    }

    @Override
    public void requestTopView(boolean request) {
        mmcHelper.requestTopView(request);
    }

    @Override
    public void setContentView(int layoutResID) {
        // With no parent given, the layout's root attributes are ignored in favour of the
        // fill-both params from the one-view overload.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setFirstActivity(boolean is) {
        mmcHelper.setFirstActivity(is);
    }

    @Override
    public void setTitle(CharSequence title) {
        // setTopTitle returning true means the top bar took the title, so the platform title stays
        // untouched.
        if (!mmcHelper.setTopTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view) {
        // The content fills the root both ways.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The view is stored in the helper, and the helper's root, holding it, becomes the window
        // content with the given params.
        mmcHelper.setContent(view);
        super.setContentView(mmcHelper.getRootView(), params);
        // Bars are rebuilt after each content change, so hooks run once per setContentView call.
        setupBars();
    }

    @Override
    public void setTitle(int titleId) {
        if (!mmcHelper.setTopTitleRes(titleId)) {
            super.setTitle(titleId);
        }
    }

	/**
	 * Hook order: top bar, bottom bar, then the top bar's title text, left button and right
	 * button.
	 */
	private void setupBars() {
		MMCTopBarView topBarView = mmcHelper.getTopBarView();
		MMCBottomBarView bottomBarView = mmcHelper.getBottomBarView();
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
     * The default close action finishes the activity; subclasses may replace it.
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
