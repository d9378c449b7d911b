/*
 * Shows a brief splash, then hands over to the home screen. setData starts a 50 ms delay. When it
 * fires and the activity is still alive, HomeActivity opens with the community home type and this
 * activity finishes.
 */
package oms.mmc.liba_home.ui.activity

import android.content.Intent
import android.view.View
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import oms.mmc.liba_base.common2.RxUtil
import oms.mmc.liba_base.ext.bindLifecycle
import oms.mmc.liba_base.ui.BaseLingJiActivity
import oms.mmc.liba_service.home.HomeTypeEnum
import oms.mmc.util.MMCUtil

class WelcomeActivity : BaseLingJiActivity() {
  private val SPLASH_DELAY = 50

  override fun onInflaterViewId(): Int = -1

  override fun onBindView(view: View) {
  }

  override fun setData() {
    waitToHome(SPLASH_DELAY)
  }

  /**
   * 等待指定时间跳转至主页
   * @param delayTime 等待时间
   */
  private fun waitToHome(delayTime: Int) {
    RxUtil.delayed(delayTime.toLong(), TimeUnit.MILLISECONDS)
      .filter(Predicate<Long> { !MMCUtil.isActivityFinished(activity) })
      .bindLifecycle(this)
      .subscribe(Consumer<Long> {
        goHome()
      })
  }

  /**
   * 跳转至主页
   */
  private fun goHome() {
    startHomeActivity()
    finishActivity()
  }

  /**
   * 跳转至主页
   */
  private fun startHomeActivity() {
    val homeIntent = Intent(this, HomeActivity::class.java)
    // The home type is passed as its code value under key_home_type.
    homeIntent.putExtra("key_home_type", HomeTypeEnum.COMMUNITY.code)
    startActivity(homeIntent)
  }

  /**
   * 关闭欢迎页
   */
  private fun finishActivity() {
    // Avoids calling finish on an activity that is already finishing.
    if (!isFinishing) {
      finish()
    }
  }
}
