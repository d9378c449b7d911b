/*
 * Hosts the home fragment and keeps it in step with login state. On create it sends logged-out
 * users to login, registers a receiver for login broadcasts and fetches the user-center profile.
 * After that, login and logout broadcasts refresh the fragment's message tab, and a login also
 * fetches the profile again. setData builds the presenter that queues startup dialogs and requests
 * permissions, and the results come back through onRequestPermissionsResult to the same helper. On
 * the root fragment, a second back press within two seconds closes every registered activity.
 */
package oms.mmc.liba_home.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import app.core.MmcApp
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.lamandys.liba_datapick.compent.LogPickLifecycleObserver
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.liba_base.activity.ActivityRegistry
import oms.mmc.liba_base.base.viewmodel.ViewModelHolder
import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseLingJiActivity
import oms.mmc.liba_base.utils.toast.ToastUtils
import oms.mmc.liba_home.R
import oms.mmc.liba_home.api.HomeApi
import oms.mmc.liba_home.bean.ApiUserCenterUserInfoResponseBean
import oms.mmc.liba_home.presenter.HomePresenter
import oms.mmc.liba_home.ui.home.HomeFragment
import oms.mmc.liba_service.ServiceManager
import oms.mmc.performance.PerformanceMonitor
import oms.mmc.permissionshelper.PermissionsHelper
import oms.mmc.version.update.VersionUpdater

class HomeActivity : BaseLingJiActivity(),
  LogPickLifecycleObserver {

  private lateinit var homePresenter: HomePresenter
  /**
   * Null until setData runs, so permission results that arrive before then are not forwarded.
   */
  private var permissionsHelper: PermissionsHelper? = null
  private var broadcastReceiver: HomeBroadCastReceiver? = null
  /**
   * Starts at 0, so the first back press only shows the exit hint.
   */
  private var lastBackPressTime: Long = 0

  //首页fragment
  private var homeFragment: HomeFragment? = null

  private fun registerLoginReceiver() {
    broadcastReceiver = HomeBroadCastReceiver()
    val filter = IntentFilter()
    filter.addAction("mmc.linghit.login.action")
    // The receiver is registered for this action only, and onReceive checks it again and ignores
    // anything else.
    registerReceiver(broadcastReceiver, filter)
  }

  private fun unregisterLoginReceiver() {
    // Skipped when no receiver was created.
    broadcastReceiver?.let {
      unregisterReceiver(it)
    }
  }

  private fun goRegisterUserInfo() {
    // Nothing happens when the login handler has no cached user info, so no registration screen
    // opens.
    LoginMsgHandler.getMsgHandler().userInfo?.apply {
      val phoneNum = phone
      ServiceManager.getInstance().loginService?.goRegisterUserInfo(
        this@HomeActivity,
        phoneNum
      )
    }
  }

  override fun onInflaterViewId(): Int = R.layout.base_common_frame_container

  override fun createViewModelBindings(): ViewModelHolder = ViewModelHolder(null)

  override fun onPrepareBinding() {
  }

  override fun onBindView(view: View) {
    //在线配置
    MmcApp.getInstance().loadOnlineData(this, OnlineDataFinishCallback)

    // The launch extras become the fragment's initial arguments; onNewIntent later passes new
    // extras to this same instance.
    homeFragment = HomeFragment.newInstance(intent.extras)
    loadRootFragment(R.id.base_container, homeFragment!!)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    permissionsHelper?.handleRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    WindowInsetsHelper.applyTo(this)
    // A null login service counts as logged out, but goLogin is then skipped as well.
    val isLogin = ServiceManager.getInstance().loginService?.isLogin(this) == true
    if (!isLogin) {
      ServiceManager.getInstance().loginService?.goLogin(this)
    }

    registerLoginReceiver()//注册登录广播接收者
    //获取【个人信息】
    fetchUserInfo()
  }

  private fun handleLoginSucceeded() {
    homeFragment?.loginMessageTab()
    fetchUserInfo()
  }

  private fun fetchUserInfo() {
    HomeApi.getUserCenter(object : JsonCallback<ApiUserCenterUserInfoResponseBean>() {
      override fun onSuccess(response: Response<ApiUserCenterUserInfoResponseBean>?) {
        val data = response?.body()?.data
        // A null response, body or data field all count as an unregistered user, and the login
        // service is told false.
        if (data == null) {
          goRegisterUserInfo()
        }
        //通知登录模块，此用户是否已注册
        ServiceManager.getInstance().loginService?.setRegisteredYet(data != null)
      }
    })
  }

  private fun handleLogout() {
    homeFragment?.logoutMessageTab()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    homeFragment?.onInitArguments(intent.extras)
  }

  override fun onDestroy() {
    super.onDestroy()
    unregisterLoginReceiver()//解绑广播
    MmcApp.getInstance().releaseLaunchImage(this)
    PerformanceMonitor.getInstance().stop()
  }

  override fun setData() {
    homePresenter = HomePresenter(this)
    permissionsHelper = PermissionsHelper()
    // The dialogs are queued before the permission request starts.
    homePresenter.showStartupDialogs()
    homePresenter.requestPermissions(permissionsHelper)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 10010 && resultCode == RESULT_OK) {
      VersionUpdater.getInstance().update(activity)
    }
  }

  override fun onBackPressedSupport() {
    // With more than one back-stack entry, back pops the top fragment and does not
    // exit.
    if (supportFragmentManager.backStackEntryCount > 1) {
      pop()
    } else {
      val timeMillis = System.currentTimeMillis()
      // For example, a press at 10,000 ms shows the hint and stores that time. A press at 11,500
      // (1,500 later) finishes all activities, while one at 12,500 (2,500 later) shows the hint
      // again and restarts the window.
      if (timeMillis - lastBackPressTime > 2000) {
        ToastUtils.showMsg(activity, R.string.home_exit_tip)
        lastBackPressTime = timeMillis
      } else {
        ActivityRegistry.getInstance().finishAll()
      }
    }
  }

  //接收广播 登录状态变化
  inner class HomeBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent == null || intent.action != "mmc.linghit.login.action") {
        return
      }
      //1：登录，2：退出登录
      when (intent.getIntExtra("linghit_login_type", -1)) {
        1 -> {
          handleLoginSucceeded()
        }
        2 -> {
          handleLogout()
        }
      }
    }
  }

  companion object {}

  override fun startAppLogPick() {
    MmcApp.getInstance().updateUserData(this)
  }
}
