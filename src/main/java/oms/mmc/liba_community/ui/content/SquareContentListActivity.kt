package oms.mmc.liba_community.ui.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem

internal class SquareContentListActivity : FragmentActivity() {

    private var contentListFragment: ContentListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_activity_square_content_list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 20001 refreshes only if the result carries a "content" extra. Request 20002
        // refreshes on any RESULT_OK. Both refresh contentListFragment, and do nothing while this
        // screen holds no list.
        if (requestCode == 20001
                && resultCode == Activity.RESULT_OK) {
            val content = data?.getSerializableExtra(
                    "content") as ContentListNormalContentItem?

            // 刷新数据
            if (content != null) {
                contentListFragment?.refreshList()
            }
        } else if (requestCode == 20002
                && resultCode == Activity.RESULT_OK) {
            contentListFragment?.refreshList()
        }
    }
}
