/*
 * Keeps one process-wide ServiceManager that hands out the community, home and login services,
 * each looked up through ARouter by its path. Each getter navigates on first read, stores the
 * result in its backing field and returns that cached object afterwards. A null result is looked
 * up again on the next read.
 */
package oms.mmc.liba_service

import com.alibaba.android.arouter.launcher.ARouter
import oms.mmc.liba_service.community.ICommunityService
import oms.mmc.liba_service.home.IHomeService
import oms.mmc.liba_service.login.ILoginService

/**
 * Service管理类
 */
class ServiceManager private constructor() {
    init {
        // Asks ARouter to inject into this instance when the singleton is first built.
        ARouter.getInstance().inject(this)
    }

    /**
     * 社区服务
     */
    var communityService: ICommunityService? = null
        private set
        get() {
            if (field == null)
                // navigation() returns an untyped object, so this cast throws if the path resolves
                // to a different type.
                field = ARouter.getInstance().build("/community/main").navigation() as ICommunityService?
            return field
        }

    /**
     * 首页服务
     */
    var homeService: IHomeService? = null
        private set
        get() {
            if (field == null)
                field = ARouter.getInstance().build("/home/main").navigation() as IHomeService?
            return field
        }

    /**
     * 登录服务
     */
    var loginService: ILoginService? = null
        private set
        get() {
            if (field == null)
                field = ARouter.getInstance().build("/login/main").navigation() as ILoginService?
            return field
        }


    companion object {
        /**
         * SYNCHRONIZED lazy builds the single instance on the first getInstance() call under a
         * lock, so concurrent first callers share one object.
         */
        private val mInstance: ServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceManager()
        }

        fun getInstance(): ServiceManager {
            return mInstance
        }
    }

}
