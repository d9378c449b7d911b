package oms.mmc.liba_community.ui.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_community.R

/**
 * 消息中心
 */
class MessageCenterActivity : BaseSimpleActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_activity_message_center)

        initViews()

        // The fragment is added after initViews, so the top bar is already set up when it appears. A
        // recreated activity keeps its restored fragment.
        if (savedInstanceState == null) addFragment()
    }

    private fun addFragment() {
        val fragment = MessageCenterFragment()
        val transaction = supportFragmentManager.beginTransaction() //开启事物
        // The class simple name is used as the tag so the fragment can be found by name later.
        transaction.add(R.id.MessageCenter_flContainer, fragment, MessageCenterFragment::class.java.simpleName)
        transaction.commit()    //提交事物
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.SocialCommonTop_ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.SocialCommonTop_tvTitle).text = resources.getString(R.string.social_message_center_title)

        // The back arrow only finishes this activity.
        findViewById<ImageView>(R.id.SocialCommonTop_ivBack).setOnClickListener { finish() }
    }
}
