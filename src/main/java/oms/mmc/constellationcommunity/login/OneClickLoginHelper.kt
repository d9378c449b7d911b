/*
 * Sets up ShanYan one-click phone-number login as a process-wide singleton. init points
 * LoginMsgHandler at a LoginHostDelegate and loads its cache, gives ShanYanLogin the app id and a
 * background, starts OneKeyLoginManager, and stores the authorization-page look built by
 * buildAuthPageConfig. That page has a custom "other login" text whose click hands off to the
 * handler's goOldLogin and closes the page. Init results reach InitStatusListener, which logs
 * failures.
 */
package oms.mmc.constellationcommunity.login

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.constellationcommunity.R
import oms.mmc.liba_base.BaseApplication
import oms.mmc.util.DensityUtil
import oms.mmc.liba_login.handler.LoginHostDelegate
import oms.mmc.shanyan.ShanYanLogin
import oms.mmc.util.AppInfoUtil
import oms.mmc.util.LogUtil

class OneClickLoginHelper private constructor() {

    /**
     * Captured once when the singleton is built; it is used to create the custom view and to read
     * colors, drawables and the app name.
     */
    private val context = BaseApplication.getContext()

    companion object {
        // Built eagerly with the companion, so BaseApplication.getContext() must already return a
        // context the first time instance is touched.
        val instance: OneClickLoginHelper = OneClickLoginHelper()
    }

    /**
     * 初始化闪验一键登录
     * @param id 闪验应用ID
     * @param key 密钥
     */
    fun init(id: String, key: String) {
        // The click handler is set before initCache; OtherLoginClickListener later calls
        // goOldLogin on exactly this handler.
        LoginMsgHandler.getMsgHandler().setMsgClick(LoginHostDelegate())
        LoginMsgHandler.getMsgHandler().initCache(BaseApplication.getContext(), false)
        val loginInstance = ShanYanLogin.getInstance()
        loginInstance.setAppId(id)
        loginInstance.setAuthBackground(BaseApplication.getContext().resources.getDrawable(R.drawable.login_bg))
        // The result goes to InitStatusListener and is not checked here, so the auth config on the
        // next line is stored whatever that result turns out to be.
        OneKeyLoginManager.getInstance().init(BaseApplication.getContext(), id, InitStatusListener)
        ShanYanLogin.getInstance().authConfig = buildAuthPageConfig()
    }

    /**
     * 初始化授权一键登录视图
     * @return ShanYanUIConfig
     */
    private fun buildAuthPageConfig(): ShanYanUIConfig {
        // 其它登录方式按钮
        val otherTextView = TextView(context)
        otherTextView.text = "其他方式登录"
        otherTextView.setTextColor(context.resources.getColor(R.color.base_white_alpha))
        // Padding is in raw pixels, while the top margin below is converted from dp, so the margin
        // scales with screen density but the padding does not.
        otherTextView.setPadding(0, 30, 0, 30)
        otherTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, DensityUtil.dpToPx(context, 280f), 0, 0)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherTextView.layoutParams = params
        val name = AppInfoUtil.getAppName(context)
        // A null or empty name becomes "", so the privacy text never shows "null"; with an app
        // name of X, its last piece reads "并授权 X 获取本机号码".
        val appName = if (TextUtils.isEmpty(name)) "" else name

        return ShanYanUIConfig.Builder()
            // 设置标题
            .setNavText("")
            // 返回键关闭授权页
            .setBackPressedAvailable(true)
            // 是否修改原来Activity的状态栏颜色为全透明沉浸式
            .setStatusBarTransparent(false)
            // 设置授权页背景资源
            .setAuthBGImgPath(context.resources.getDrawable(R.drawable.login_page_bg))
            .i(10)
            // 设置logo
            .setLogoImgPath(context.resources.getDrawable(R.drawable.base_logo_round_corner))
            // 设置logo宽度
            .setLogoWidth(84)
            // 设置logo高度
            .setLogoHeight(84)
            // 设置logo距离状态栏的y偏移
            .setLogoOffsetY(30)
            // 是否隐藏logo,默认不隐藏
            .setLogoHidden(false)
            // 设置号码栏字体颜色
            .setNumberColor(Color.WHITE)
            .setNumFieldOffsetY(160)
            .setNumberSize(20)

            // 设置授权按钮文字区域
            .setLogBtnText("    本机号码一键登录    ")
            // 设置授权按钮文字颜色
            .setLogBtnTextColor(Color.WHITE)
            // 设置授权按钮背景
            .setLogBtnImgPath(context.resources.getDrawable(R.drawable.login_radiobtn_choose))
            .setLogBtnOffsetY(220)
            // 设置授权按钮文字大小(单位是sp)
            .setLogBtnTextSize(18)
            .setLogBtnHeight(45)
            // 设置其他登录方式额外定制
            .addCustomView(otherTextView, false, false,
                OtherLoginClickListener
            )
            // 隐私条款文字颜色
            .setAppPrivacyColor(context.resources.getColor(R.color.base_white_alpha), Color.parseColor("#FFE1A2"))
            // 设置复选框未选中时的checkbox 图标
            .setUncheckedImgPath(context.resources.getDrawable(R.drawable.login_icon_check_normal))
            // 设置复选框选中时的checkbox 图标
            .setCheckedImgPath(context.resources.getDrawable(R.drawable.login_icon_check_selected))
            // 是否默认选中隐私条款的checkbox
            .setPrivacyState(false)
            // 预设条款自定义拼接内容
            .setPrivacyText("同意", "和", "、", "、", "并授权 $appName 获取本机号码")
            // 是否开启手机网络获取
            .setMobileDataEnabled(true)
            .build()

    }

    // 其它方式登录
    private object OtherLoginClickListener : ShanYanCustomInterface {
        override fun onClick(context: Context?, view: View?) {
            // Calls goOldLogin first and only then closes the auth page; a null context is passed
            // on unchanged.
            LoginMsgHandler.getMsgHandler().msgClick.goOldLogin(context)
            //手动关闭一键登录页面
            OneKeyLoginManager.getInstance().finishAuthActivity()
        }
    }

    // 回调
    private object InitStatusListener : InitListener {
        override fun getInitStatus(code: Int, message: String?) {
            // Code 1022 takes the empty branch; every other code is logged as an init failure with
            // the SDK's message, which may be null.
            if (code == 1022) {
            } else {
                LogUtil.error("闪验初始化失败：$message", null)
            }
        }
    }
}
