/*
 * Base fragment that wraps the subclass's content in the MMCUIHelper page frame with top bar,
 * bottom bar and ads. onCreateView asks the subclass for its content view and wraps it. It then
 * runs the bar hooks and initViews before returning the frame as the fragment's view. Flags and
 * request methods are forwarded to the helper; requestFloatTopView only takes effect if called
 * before onCreateView, since it picks the layout. Resume, pause and destroy reach the ad views
 * after BaseFragment's own handling.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.app.core.MMCUIHelper;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Fragment版本！
 *
 */
public abstract class BaseMMCFragment extends BaseFragment implements
        BaseUIInterface, MMCUIInterface {

    MMCUIHelper mmcHelper = new MMCUIHelper();

    /**
     * 当前fragment中的广告view
     */
    public MMCAdView getAdView() {
        return mmcHelper.getAdView();
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return mmcHelper.getBottomBarView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        return mmcHelper.getBottomLayout();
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

    //-------------- Fragment functions -------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach must come before onCreateView, where setContent inflates the frame with this
        // activity.
        mmcHelper.attach(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = createContentView(inflater, container,
                savedInstanceState);

        // setContent must run before initBars, which reads the bars it creates.
        mmcHelper.setContent(content);
        initBars();
        initViews();
        return mmcHelper.getRootView();
    }

    /**
     * The hooks run in this order: top bar, bottom bar, title view, back button, right button.
     */
    private void initBars() {
        MMCTopBarView top = mmcHelper.getTopBarView();
        MMCBottomBarView bottom = mmcHelper.getBottomBarView();
        onTopBarReady(top);
        onBottomBarReady(bottom);
        onTitleViewReady(top.getTopTextView());
        setBackButtonListener(top.getLeftButton());
        onRightButtonReady(top.getRightButton());
    }

    /**
     * Returns the page content. It is placed in the frame's container, and its background is moved
     * to the frame.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        mmcHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mmcHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mmcHelper.onPause();
    }

    protected abstract void initViews();

    // 索性全部直接调用mmcHelper

    @Override
    public void requestAds(boolean show) {
        mmcHelper.requestAds(show);
    }

    @Override
    public void requestAdsSize(boolean show) {
        mmcHelper.requestAdsSize(show);
    }

    @Override
    public void requestBottomView(boolean show) {
        mmcHelper.requestBottomView(show);
    }

    @Override
    public void requestFloatTopView(boolean show) {
        mmcHelper.requestFloatTopView(show);
    }

    @Override
    public void requestTopView(boolean show) {
        mmcHelper.requestTopView(show);
    }

    @Override
    public void setFirstActivity(boolean isfirst) {
        mmcHelper.setFirstActivity(isfirst);
    }

    /**
     * These empty hooks are for subclasses to override, setting up each bar part once the frame
     * exists.
     */
    protected void onTitleViewReady(TextView v) {
    }

    protected void onRightButtonReady(Button v) {
    }

    protected void onTopBarReady(MMCTopBarView v) {
    }

    protected void onBottomBarReady(MMCBottomBarView v) {
    }

    /**
     * The default back button pops this fragment manager's back stack if it holds an entry.
     * Otherwise it acts like the system back key on the host activity.
     */
    protected void setBackButtonListener(Button back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getFragmentManager().popBackStackImmediate()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

}
