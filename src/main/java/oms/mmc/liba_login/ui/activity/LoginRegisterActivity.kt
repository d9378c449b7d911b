/*
 * Shows the registration-success screen with the avatar and nickname taken from the "avatarUrl"
 * and "nickname" intent extras. The main button closes the screen, and the other button only shows
 * a toast.
 */
package oms.mmc.liba_login.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import mmc.image.ImageLoader
import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_base.utils.toast.ToastUtils
import oms.mmc.liba_login.R

class LoginRegisterActivity : BaseSimpleActivity(), View.OnClickListener {

    private fun initView() {
        val userIconUrl = intent.getStringExtra("avatarUrl")
        val userName = intent.getStringExtra("nickname")

        // R.drawable.login_defalut_head_icon is passed to the loader as the default image for the
        // avatar view.
        ImageLoader.getInstance().displayImage(activity, userIconUrl, findViewById<ImageView>(R.id.login_user_avatar), R.drawable.login_defalut_head_icon)
        findViewById<TextView>(R.id.login_user_nickname).text = userName

        findViewById<Button>(R.id.login_goto_main).setOnClickListener(this)
        findViewById<TextView>(R.id.login_goto_xingpan).setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.applyTo(this)

        // setContentView has to run before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.login_register_success_layout)

        initView()
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Finishing simply returns to whatever screen launched this one.
            R.id.login_goto_main -> {
                finish()
            }
            R.id.login_goto_xingpan -> {
                // This click does not navigate anywhere; it only shows a message.
                ToastUtils.showMsg("去星盘")
            }
        }
    }

}
