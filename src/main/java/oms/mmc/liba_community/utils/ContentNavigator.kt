/*
 * Starts the community screens from an Activity or a Fragment. Every screen except the my-content
 * list is started for a result, each with its own request code (20001 to 20004), so the receiving
 * onActivityResult can tell which screen returned. When started from a Fragment, the result comes
 * back to that fragment.
 */
package oms.mmc.liba_community.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import oms.mmc.liba_community.ui.content.ContentDetailActivity
import oms.mmc.liba_community.ui.content.MyContentListActivity
import oms.mmc.liba_community.ui.message.MessageCenterActivity
import oms.mmc.liba_community.ui.publish.PublishContentActivity
import oms.mmc.liba_community.ui.user.UserCenterActivity

object ContentNavigator {

    fun startPublishContent(fragment: Fragment, contentTypeId: Int){
        fragment.startActivityForResult(Intent(fragment.context, PublishContentActivity::class.java).also {
            it.putExtra("contentTypeId", contentTypeId)
        }, 20001)
    }

    fun startMyContentList(context: Context){
        context.startActivity(Intent(context, MyContentListActivity::class.java))
    }

    fun startContentDetail(context: Activity, contentId: String, isMine: Boolean = false){
        // isMine is passed on as the int 1 or 0.
        context.startActivityForResult(ContentDetailActivity.newIntent(context, contentId, if(isMine) 1 else 0), 20002)
    }

    fun startContentDetailFromFragment(fragment: Fragment, contentId: String, isMine: Boolean) {
        // If the fragment is detached, its context is null and nothing is started.
        fragment.context?.let {
            fragment.startActivityForResult(ContentDetailActivity.newIntent(it, contentId, if(isMine) 1 else 0), 20002)
        }
    }

    fun startMessageCenter(context: Activity){
        context.startActivityForResult(Intent(context, MessageCenterActivity::class.java), 20003)
    }

    fun startUserCenter(context: Activity, userId: String) {
        // When called from inside a UserCenterActivity, nothing opens, even for a different
        // userId, so profile pages never stack on top of each other.
        if (context is UserCenterActivity) {
            return
        }
        context.startActivityForResult(UserCenterActivity.newIntent(context, userId), 20004)
    }

}
