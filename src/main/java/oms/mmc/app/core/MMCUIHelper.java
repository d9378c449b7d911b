/*
 * Builds the shared page frame for activities and fragments. setContent inflates a base layout
 * with a top bar, shadow, ad strip, ad size view and bottom bar, and places the caller's content
 * view in its container. Flags set by the request methods choose which of these parts are shown.
 * Setting a flag after setContent also updates the view at once, except requestFloatTopView, which
 * only picks the layout at the next setContent. attach must run before setContent, since inflation
 * uses the stored activity. The lifecycle methods forward pause, resume and destroy to the two ad
 * views once they exist.
 */
package oms.mmc.app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.util.VersionUtil;
import oms.mmc.widget.MMCAdSizeView;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

@SuppressLint("NewApi")
public class MMCUIHelper implements MMCUIInterface {
    /**
     * Defaults: ads, ad size view and top bar shown, bottom bar hidden; these are applied when
     * setContent runs.
     */
    boolean showAds = true;
    boolean showAdsSize = true;
    boolean showBottomView = false;
    boolean showTopView = true;
    /**
     * 是否为应用程序的第一个页面
     */
    boolean firstActivity = false;
    /**
     * 是否让顶部的导航栏飘到页面内容的上面
     */
    boolean floatTopView = false;
    Activity activity;
    /**
     * 总的布局页面
     */
    View rootView;
    ViewGroup contentContainer;
    View contentView;
    MMCTopBarView topBarView;
    MMCBottomBarView bottomBarView;
    MMCAdView adView;
    MMCAdSizeView adSizeView;

    public void attach(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void onDestroy() {
        if (adView != null) {
            adView.onDestroy();
        }
        if (adSizeView != null) {
            adSizeView.onDestroy();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.onPause();
        }
        if (adSizeView != null) {
            adSizeView.onPause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.onResume();
        }
        if (adSizeView != null) {
            adSizeView.onResume();
        }
    }

    public MMCAdView getAdView() {
        return adView;
    }

    public MMCBottomBarView getBottomBarView() {
        return bottomBarView;
    }

    public ViewGroup getBottomLayout() {
        // Throws NullPointerException if called before setContent, as rootView is still null then.
        return rootView.findViewById(R.id.oms_mmc_bottom_layout);
    }

    /**
     * 上方的导航Topbar
     */
    public MMCTopBarView getTopBarView() {
        return topBarView;
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public boolean isShowAdsSizeView() {
        return showAdsSize;
    }

    public boolean isShowAdsView() {
        return showAds;
    }

    public boolean isShowBottomView() {
        return showBottomView;
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    /**
     * 是否显示广告条
     */
    public void requestAds(boolean request) {
        showAds = request;
        setViewVisible(adView, showAds);
    }

    /**
     * 是否显示广告分割条
     */
    public void requestAdsSize(boolean request) {
        showAdsSize = request;
        setViewVisible(adSizeView, showAdsSize);
    }

    /**
     * 是否显示下部导航条
     */
    public void requestBottomView(boolean request) {
        showBottomView = request;
        setViewVisible(bottomBarView, showBottomView);
    }

    /**
     * 设置浮layout的Topbar.
     */
    public void requestFloatTopView(boolean request) {
        floatTopView = request;
    }

    /**
     * 是否显示顶部导航条
     */
    public void requestTopView(boolean request) {
        showTopView = request;
        setViewVisible(topBarView, showTopView);
        // The shadow under the top bar is shown or hidden together with it.
        setViewVisible(findView(R.id.oms_mmc_top_shadowview), showTopView);
    }

    public void setFirstActivity(boolean isfirst) {
        firstActivity = isfirst;
    }

    public void setContent(View contentView) {
        int layout = R.layout.oms_mmc_base_layout;
        if (floatTopView) {
            layout = R.layout.oms_mmc_base_layout_float_top;
        }
        // Inflated without a parent, so the root's layout attributes are not applied here; the
        // caller attaches rootView.
        rootView = LayoutInflater.from(activity).inflate(layout, null);

        this.contentView = contentView;
        // Any of these lookups may return null if the chosen layout lacks that id; setViewVisible
        // and the lifecycle methods skip null views.
        topBarView = findView(R.id.oms_mmc_bottom_mmtopbarview);
        contentContainer = findView(R.id.oms_mmc_base_container_layout);
        bottomBarView = findView(R.id.oms_mmc_bottom_mmbottombarview);
        adView = findView(R.id.oms_mmc_bottom_mm_adview);
        adSizeView = findView(R.id.oms_mmc_ads_size);
        // 加入内容
        Drawable childBackground = this.contentView.getBackground();
        // Moves the content's background to the whole frame, then clears it on the content so it
        // is not drawn twice.
        if (childBackground != null) {
            // setBackground exists only from API 16 (Jelly Bean); older versions use the
            // deprecated setBackgroundDrawable.
            if (VersionUtil.hasJellyBean()) {
                findView(R.id.oms_mmc_base_layout).setBackground(childBackground);
                this.contentView.setBackground(null);
            } else {
                findView(R.id.oms_mmc_base_layout).setBackgroundDrawable(childBackground);
                this.contentView.setBackgroundDrawable(null);
            }
        }

        // The content fills the container in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(this.contentView, params);

        // Applies the flags set before setContent, since the request methods had no views to
        // change then.
        setViewVisible(adView, showAds);
        setViewVisible(adSizeView, showAdsSize);
        setViewVisible(topBarView, showTopView);
        setViewVisible(findView(R.id.oms_mmc_top_shadowview), showTopView);
        setViewVisible(bottomBarView, showBottomView);
    }

    /**
     * Returns false before setContent or when the layout has no top bar, so callers can fall back
     * to the default title.
     */
    public boolean setTopTitleRes(int title) {
        if (topBarView != null) {
            topBarView.getTopTextView().setText(title);
            return true;
        }
        return false;
    }

    public boolean setTopTitle(CharSequence title) {
        if (topBarView != null) {
            topBarView.getTopTextView().setText(title);
            return true;
        }
        return false;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int resId) {
        // Null before setContent. T is unchecked, so a wrong T fails at the call site.
        return rootView != null ? rootView.findViewById(resId) : null;
    }


    /**
     * Hidden views use GONE, so they take no space in the layout.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
