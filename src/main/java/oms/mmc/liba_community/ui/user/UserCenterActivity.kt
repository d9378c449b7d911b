/*
 * Shows one user's profile page by hosting a single UserCenterFragment built from the userId extra
 * that newIntent puts on the launch intent. onCreate applies the window insets, sets a
 * frame-container layout, then adds the fragment or picks up the restored one. Activity results
 * are passed on to that fragment.
 */
package oms.mmc.liba_community.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_community.R

class UserCenterActivity : BaseSimpleActivity() {

    private var userCenterFragment: UserCenterFragment? = null

    private fun initFragment() {
        // With no userId extra, no fragment is added and the container stays empty; newIntent
        // always supplies one. A recreated activity keeps its restored fragment.
        val userId: String? = intent.getStringExtra(USER_ID_KEY)
        if(userId != null){
            // The lookup tag and the tag given to add() are both the fragment's class simple name,
            // so they must stay the same for a restored fragment to be found.
            userCenterFragment = supportFragmentManager.findFragmentByTag(UserCenterFragment::class.java.simpleName) as UserCenterFragment?
                    ?: UserCenterFragment.newInstance(userId = userId).also {
                supportFragmentManager.beginTransaction().add(R.id.base_container, it, it.javaClass.simpleName).commit()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null when there was no userId, so results are then dropped here.
        userCenterFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.applyTo(this)
        setContentView(R.layout.base_common_frame_container_fit_windows)
        initFragment()
    }

    companion object{
        /**
         * Same key string that UserCenterFragment.newInstance writes into the fragment's
         * arguments.
         */
        const val USER_ID_KEY = "userId"
        fun newIntent(context: Context, userId: String): Intent {
            return Intent(context, UserCenterActivity::class.java).also {
                it.putExtra(USER_ID_KEY, userId)
            }
        }
    }
}
