/*
 * Hosts the current user's own content list in a ContentListFragment and starts its first load
 * after a delay. onCreate sets up the title bar and then adds or reuses the fragment in
 * MyContent_flContainer.
 */
package oms.mmc.liba_community.ui.content

import android.os.Bundle
import android.view.View

import com.velviria.linghit.login.core.LoginMsgHandler

import kotlinx.android.synthetic.main.social_activity_my_content_list.*

import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.ContentType

class MyContentListActivity : BaseSimpleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_activity_my_content_list)
        initViews()
        addContentFragment()
    }

    /**
     * Holds the fragment so the delayed post calls loadInitialData on that exact instance.
     */
    private class ContentFragmentRunnable(private val fragment: ContentListFragment) : Runnable {

        override fun run() {
            fragment.loadInitialData()
        }
    }

    private fun addContentFragment() {
        val currentUserId = LoginMsgHandler.getMsgHandler().userId
        // A recreated activity keeps the fragment restored in the container and loads that one.
        val restored = supportFragmentManager.findFragmentById(R.id.MyContent_flContainer) as ContentListFragment?
        val fragment = restored ?: ContentListFragment.newInstance(ContentType(-1, "self"), currentUserId)

        val transaction = supportFragmentManager.beginTransaction()

        if (restored == null) transaction.add(R.id.MyContent_flContainer, fragment)

        // commit only schedules the transaction, so the fragment is not attached at this point.
        transaction.commit()


        //延迟加载数据
        handler.postDelayed(ContentFragmentRunnable(fragment), 500)

    }



    private fun initViews() {

        WindowInsetsHelper.applyTo(this)
        SocialCommonTop_tvTitle.setText(R.string.social_my_content_title)
        SocialCommonTop_ivBack.visibility = View.VISIBLE


        SocialCommonTop_ivBack.setOnClickListener { view -> finish() }

    }
}
