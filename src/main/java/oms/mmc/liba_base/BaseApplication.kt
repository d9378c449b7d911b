/*
 * Sets up the whole app process: attachBaseContext loads MultiDex and starts the performance
 * monitor, then onCreate stores this instance as the static appContext and sets up the libraries
 * in a fixed order. The application is also a ViewModelStoreOwner. Its store is created in
 * initializeModules, so AppViewModelProvider can keep view models that live as long as the
 * process. getViewModelStore works only after onCreate has reached that step.
 */
package oms.mmc.liba_base

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import com.tencent.mmkv.MMKV
import io.reactivex.functions.Consumer
import oms.mmc.app.MMCApplication
import oms.mmc.liba_base.base.viewmodel.AppViewModelProvider
import oms.mmc.liba_base.contextprovider.ApplicationContextProvider
import oms.mmc.performance.PerformanceMonitor
import oms.mmc.util.LogUtil
import oms.mmc.util.MMCUtil

/**
 * 应用App
 */
open class BaseApplication : MMCApplication(), ViewModelStoreOwner {
    private var viewModelStore: ViewModelStore? = null
    /**
     * MultiDex has to be loaded here, before onCreate, so that classes in the secondary dex files
     * can load when later code first uses them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        PerformanceMonitor.getInstance().init(base)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        ApplicationContextProvider.start(this)
        // The RxJava global error handler is set only when LogUtil reports a non-debug build. In
        // debug builds, errors RxJava cannot deliver keep their default handling.
        if (!LogUtil.isDebug) {
            initRxErrorHandler()
        }
        initUtilFlags()
        setWebViewDataDirectorySuffix()
        initARouter()
        initMMKV()
        initializeModules()

    }  /**
     * 初始化各个模块：
     * 提供当前Application 供模块初始化
     */
    fun initializeModules(){
        // 【1】hook
       initHook()
        //【2】创建viewmodel管理机制
        initViewModel()
    }
/**
 * Takes the errors RxJava cannot deliver to any subscriber and prints their stack trace. Because
 * it does not rethrow them, they do not crash the process.
 */
private  object RxErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        val errorMsg = "RxJava 全局onError() error: ${throwable.message}"

    }
}

companion object {
    @JvmField
    var appContext: Context? = null


    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has set appContext.
     */
    fun getContext(): Context = appContext ?: throw UninitializedPropertyAccessException("lateinit property appContext has not been initialized")

}
    private fun initHook(){
    }
    private fun initViewModel(){
        // The store has to exist before AppViewModelProvider is set up with this owner, because
        // getViewModelStore unwraps it with !!.
        viewModelStore = ViewModelStore()
        AppViewModelProvider.getInstance().init(this)
    }
    private fun initMMKV() {
        MMKV.initialize(this)

    }

    private fun initARouter() {
        com.alibaba.android.arouter.launcher.ARouter.init(this)
    }

    private fun initRxErrorHandler() {
         //设置全局错误监听类
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(RxErrorConsumer)

    }

    private fun initUtilFlags() {
        LogUtil.setLogEnabled(false)
       LogUtil.setPrintStackTraceEnabled(false)
    }

    /**
     * From Android 9, processes may not share one WebView data directory. Each non-main process
     * therefore uses its process name as the suffix, and this has to run before any WebView is
     * created in that process.
     */
    private fun setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            /**
             * 非主进程使用以进程名区分的 WebView 数据目录
             */
            if (!MMCUtil.isMainProcess(this)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * Works only after initViewModel has run. Before that the field is null and this call throws.
     */
    override fun getViewModelStore(): ViewModelStore {
       return viewModelStore!!
    }
}
