/*
 * Hosts EditUserInfoFragment for either registering a new profile or editing an existing one. The
 * launcher puts mode 1 and a phone number (request code 3001), or mode 2 and a serialized
 * ContentUserInfo (request code 3002), into the intent. onCreate sets the container layout and
 * then builds the fragment from those extras. Activity results are passed on to that fragment.
 */
package oms.mmc.liba_login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_login.R
import oms.mmc.liba_login.edituserinfo.EditUserInfoFragment
import oms.mmc.liba_service.bean.ContentUserInfo

class LoginEditUserInfoActivity : BaseSimpleActivity() {

    companion object launcher {
        fun startForRegister(activity: Any?, phoneNum: String) {
            // Fragment is checked before Activity, so a fragment caller starts the screen itself
            // and gets the result back. A null caller, or any other type, starts nothing.
            if (activity is Fragment) {
                val intent = Intent(activity.context, LoginEditUserInfoActivity::class.java)
                intent.putExtra("mode", 1)
                intent.putExtra("phoneNum", phoneNum)
                activity.startActivityForResult(intent, 3001)
            } else if (activity is Activity) {
                val intent = Intent(activity, LoginEditUserInfoActivity::class.java)
                intent.putExtra("mode", 1)
                intent.putExtra("phoneNum", phoneNum)
                activity.startActivityForResult(intent, 3001)
            }
        }

        /**
         * Same dispatch as startForRegister, but it sends mode 2 with the user info and uses
         * request code 3002.
         */
        fun startForEdit(activity: Any?, userInfo: ContentUserInfo) {
            if (activity is Fragment) {
                val intent = Intent(activity.context, LoginEditUserInfoActivity::class.java)
                intent.putExtra("mode", 2)
                intent.putExtra("userInfo", userInfo)
                activity.startActivityForResult(intent, 3002)
            } else if (activity is Activity) {
                val intent = Intent(activity, LoginEditUserInfoActivity::class.java)
                intent.putExtra("mode", 2)
                intent.putExtra("userInfo", userInfo)
                activity.startActivityForResult(intent, 3002)
            }
        }
    }

    private var editFragment: EditUserInfoFragment? = null

    private fun initFragment() {
        // mode：1 注册，2 编辑
        val mode = intent?.getIntExtra("mode", 1) ?: 1
        val phoneNum = intent?.getStringExtra("phoneNum")
        // The safe cast yields null when the extra is absent, which is the case in register mode.
        val info = intent?.getSerializableExtra("userInfo") as? ContentUserInfo
        editFragment = EditUserInfoFragment.newInstance(this, mode, info, phoneNum)
        editFragment?.apply {
            val beginTransaction = supportFragmentManager.beginTransaction()
            // The fragment is tagged with its class simple name, so it can be found again through
            // the fragment manager.
            beginTransaction.add(R.id.base_container, this, this.javaClass.simpleName)
            beginTransaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the fragment, so it sees results that reach this activity
        // regardless of request code.
        editFragment?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.applyTo(this)
        // The layout must exist before initFragment, because the fragment is added into
        // R.id.base_container inside it.
        setContentView(R.layout.login_common_framelayout_container)
        initFragment()
    }

}
