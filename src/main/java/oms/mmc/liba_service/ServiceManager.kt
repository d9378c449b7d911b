package oms.mmc.liba_service

import com.alibaba.android.arouter.launcher.ARouter
import oms.mmc.liba_service.community.ICommunityService
import oms.mmc.liba_service.home.IHomeService
import oms.mmc.liba_service.login.ILoginService

/**
 * Service管理类
 */
class ServiceManager private constructor() {
    /**
     * Runs ARouter injection on this object once, when the singleton is first built.
     */
    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * 用户登录服务
     */
    private var loginService: ILoginService? = null
    /**
     * 社区服务
     */
    private var communityService: ICommunityService? = null
    /**
     * 首页服务
     */
    private var homeService: IHomeService? = null

    /**
     * 社区服务
     */
    fun getCommunityService(): ICommunityService? {
        // The service is found by route path on first use and then cached. A null result is not
        // cached, so the lookup runs again on the next call.
        if (communityService == null)
            communityService = ARouter.getInstance().build("/community/main").navigation() as ICommunityService?
        return communityService

    }

    /**
     * 首页服务
     */
    fun getHomeService(): IHomeService? {
        if (homeService == null)
            homeService = ARouter.getInstance().build("/home/main").navigation() as IHomeService?
        return homeService
    }

    /**
     * 登录服务
     */
    fun getLoginService(): ILoginService? {
        if (loginService == null)
            loginService = ARouter.getInstance().build("/login/main").navigation() as ILoginService?
        return loginService
    }


    companion object {
        /**
         * SYNCHRONIZED makes sure only one instance is built, even when first accessed from
         * several threads.
         */
        private val mInstance: ServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceManager()
        }

        fun getInstance(): ServiceManager {
            return mInstance
        }
    }

}
