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
 * Adds top bar, bottom bar and ads through a second helper, uiHelper2. Page tracking stays with
 * the inherited uiHelper.
 */
public class BaseMMCActionBarActivity extends BaseActionBarActivity implements MMCUIInterface {

    MMCUIHelper uiHelper2 = new MMCUIHelper();

    @Override
    public MMCAdView getAdView() {
        return uiHelper2.getAdView();
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return uiHelper2.getBottomBarView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Looked up in the current layout; findViewById gives null when no such view exists.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public MMCTopBarView getTopBarView() {
        return uiHelper2.getTopBarView();
    }

    @Override
    public boolean isFirstActivity() {
        return uiHelper2.isFirstActivity();
    }

    @Override
    public boolean isShowAdsSizeView() {
        return uiHelper2.isShowAdsSizeView();
    }

    @Override
    public boolean isShowAdsView() {
        return uiHelper2.isShowAdsView();
    }

    @Override
    public boolean isShowBottomView() {
        return uiHelper2.isShowBottomView();
    }

    @Override
    public boolean isShowTopView() {
        return uiHelper2.isShowTopView();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // super runs first, so the base helper is set up before uiHelper2 attaches.
        super.onCreate(arg0);
        uiHelper2.attach(this, arg0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHelper2.onDestroy();
    }

    @Override
    protected void onPause() {
        // The inherited page-end tracking runs before uiHelper2 pauses.
        super.onPause();
        uiHelper2.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper2.onResume();
    }

    @Override
    public void requestAds(boolean isRequest) {
        uiHelper2.requestAds(isRequest);
    }

    @Override
    public void requestAdsSize(boolean isShow) {
        uiHelper2.requestAdsSize(isShow);
    }

    @Override
    public void requestBottomView(boolean requestBottomView) {
        uiHelper2.requestBottomView(requestBottomView);
    }

    @Override
    public void requestFloatTopView(boolean requestFloatTopView) {
        uiHelper2.requestFloatTopView(requestFloatTopView);
    }

    @Override
    public void requestTopView(boolean request) {
        uiHelper2.requestTopView(request);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent; the layout parameters come from the overload below.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setFirstActivity(boolean is) {
        uiHelper2.setFirstActivity(is);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Falls back to the platform title when the helper does not take the title.
        if (!uiHelper2.setTopTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view) {
        // -1 is MATCH_PARENT for both width and height.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The content is wrapped in the helper's root view, so the activity shows that root, not
        // the given view.
        uiHelper2.setContent(view);
        super.setContentView(uiHelper2.getRootView(), params);
        // Runs on every setContentView call, so the hooks and the close listener are bound again
        // each time.
        setupBars();
    }

    @Override
    public void setTitle(int titleId) {
        if (!uiHelper2.setTopTitleRes(titleId)) {
            super.setTitle(titleId);
        }
    }

    /**
     * Hooks run in order: top bar, bottom bar, title, left button, right button.
     */
    private void setupBars() {
        MMCTopBarView topBarView = uiHelper2.getTopBarView();
        MMCBottomBarView bottomBarView = uiHelper2.getBottomBarView();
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
     * By default the left top-bar button finishes the activity; override to change that.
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
