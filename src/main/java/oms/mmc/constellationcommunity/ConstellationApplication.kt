/*
 * Bootstraps the app process: onCreate configures the app core, network client, one-click login
 * and payment, registers the community SDK's account handler, sets pull-to-refresh texts and
 * defaults, then starts performance monitoring. Each step writes into singletons or static fields
 * that later screens read, so it runs once per process. The two creator objects at the bottom
 * become SmartRefreshLayout's default header and footer factories.
 */
package oms.mmc.constellationcommunity

import android.content.Context
import app.core.AppConfig
import app.core.MmcApp
import app.support.UnicornSupport
import com.linghit.pay.IPayEventHandle
import com.linghit.pay.PayManager
import com.lzy.okgo.OkGo
import com.velviria.linghit.login.core.LoginMsgHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import oms.mmc.constellationcommunity.login.CommunityAccountListener
import oms.mmc.constellationcommunity.login.OneClickLoginHelper
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.performance.PerformanceMonitor
import oms.mmc.performance.tracker.PerformanceTracker

class ConstellationApplication : BaseApplication() {

    /**
     * Gives the monitor this Application, an app id and a display name first, and starts the
     * tracker only after that.
     */
    private fun initPerformanceMonitor() {
        PerformanceMonitor.getInstance().init(this, "YOUR_APP_ID", "星座社区")
        PerformanceTracker.getInstance().start()
    }

    /**
     * The account handler is installed before init, so it is already in place when the SDK
     * initializes.
     */
    private fun initCommunitySdk() {
        CommunitySdk.getInstance().setEventHandler(CommunityAccountListener())
        CommunitySdk.getInstance().init(this, false)
    }

    /**
     * Passes the same channel string that initMmcApp sets on AppConfig, plus the app id.
     */
    private fun initOkGo() {
        OkGo.getInstance().a("android_constellation_community", "YOUR_APP_ID")
    }

    /**
     * Fills an AppConfig for MmcApp, then sets up the network client, one-click login and payment,
     * in that order, only after MmcApp.init has run.
     */
    private fun initMmcApp() {
        val config = AppConfig()
        config.setAppKey("YOUR_APP_ID")
        config.setIgnored("10118")
        config.setEnabled(false)
        config.setUmengKey("YOUR_UMENG_KEY")
        config.setServiceKey("YOUR_SERVICE_KEY")
        config.setChannel("android_constellation_community")
        config.setSecret("406")
        MmcApp.getInstance().config = config
        MmcApp.getInstance().init(this)
        initOkGo()
        // Besides ShanYan, this installs LoginMsgHandler's click handler and loads its cache,
        // which CommunityAccountListener and the pay feedback callback later read.
        OneClickLoginHelper.instance.init("YOUR_SHANYAN_APP_ID", "YOUR_SHANYAN_APP_KEY")
        initPayManager()
    }

    /**
     * Feedback from the payment flow opens the default support chat with the current user's info
     * from LoginMsgHandler, and a VIP click does nothing.
     */
    private fun initPayManager() {
        PayManager.init(false, "YOUR_HMAC_KEY", "YOUR_HMAC_SECRET", object : IPayEventHandle {
            override fun onHandleFeedBack(context: Context) {
                UnicornSupport.openSupportChatDefault(context, LoginMsgHandler.getMsgHandler().userInfo)
            }

            override fun onHandleVipClick(context: Context) {}
        })
    }

    /**
     * Overwrites the static label strings of ClassicsHeader and ClassicsFooter with app string
     * resources; because the fields are static, every header and footer created later in the
     * process shows these texts, including the ones built by the creators below.
     */
    private fun initRefreshLayout() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.common_refresh_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.common_refresh_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.common_refresh_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.common_refresh_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.common_refresh_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.common_refresh_fail)
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.common_refresh_lasttime)
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.common_loadmore_pulling)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.common_loadmore_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.common_loadmore_loading)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.common_loadmore_release)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.common_loadmore_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.common_loadmore_fail)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.common_loadmore_nomore)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
    }

    /**
     * Order matters: initMmcApp runs the login setup that initCommunitySdk's account handler
     * reads, and initRefreshLayout sets refresh defaults before any Activity can inflate a refresh
     * layout.
     */
    override fun onCreate() {
        super.onCreate()
        initMmcApp()
        initCommunitySdk()
        initRefreshLayout()
        initPerformanceMonitor()
    }
}

/**
 * Builds each default header on the context from BaseApplication, not on the context argument, and
 * gives it a white primary color; the layout argument is unused.
 */
internal object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
        val header = ClassicsHeader(BaseApplication.getContext())
        header.setPrimaryColorId(R.color.oms_mmc_white)
        return header
    }

}

/**
 * Same as RefreshHeaderCreator, but for the load-more footer.
 */
internal object RefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
        val footer = ClassicsFooter(BaseApplication.getContext())
        footer.setPrimaryColorId(R.color.oms_mmc_white)
        return footer
    }
}
