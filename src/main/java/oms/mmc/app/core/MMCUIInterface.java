/*
 * Declares only the chrome contract: getters for the ad, top-bar and bottom-bar views, isShow
 * queries paired with request setters, and the first-activity flag. requestFloatTopView has no
 * matching query. Implementers decide when a request call takes effect.
 */
package oms.mmc.app.core;

import android.view.ViewGroup;

import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * The standard page chrome (top bar, bottom bar, ad views) that MMCUIHelper and the BaseMMC*
 * screens offer.
 */
public interface MMCUIInterface {

    MMCAdView getAdView();

    MMCBottomBarView getBottomBarView();

    ViewGroup getBottomLayout();

    MMCTopBarView getTopBarView();

    boolean isFirstActivity();

    boolean isShowAdsSizeView();

    boolean isShowAdsView();

    boolean isShowBottomView();

    boolean isShowTopView();

    void requestAds(boolean request);

    void requestAdsSize(boolean request);

    void requestBottomView(boolean request);

    void requestFloatTopView(boolean request);

    void requestTopView(boolean request);

    void setFirstActivity(boolean isFirst);
}
