/*
 * Binds a ContentListNormalContentItem onto a UserContentCardView through the ItemBinder split of
 * holder creation and binding. The holder looks the card up once, and each bind pushes the item's
 * data and the shared click listener into the card. The final step picks a display variant from
 * the mode fixed at construction, so every row of one binder uses the same variant.
 */
package oms.mmc.liba_community.ui.content.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import oms.mmc.adapter.ItemBinder
import oms.mmc.holder.ItemViewHolder
import oms.mmc.liba_community.R
import oms.mmc.liba_community.listener.ContentCardClickEvent
import oms.mmc.liba_community.utils.DateAndScreenUtils
import oms.mmc.liba_community.widget.UserContentCardView

class NormalContentItemDelegate(private val mode: Int, private val clickEvent: ContentCardClickEvent?) :
    ItemBinder<ContentListNormalContentItem, NormalContentItemDelegate.NormalContentViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): NormalContentViewHolder {
        val view = inflater.inflate(R.layout.social_item_content_list_normal_content, parent, false)
        return NormalContentViewHolder(view)
    }

    override fun bindViewHolder(holder: NormalContentViewHolder, item: ContentListNormalContentItem, position: Int) {
        with(holder.cardView) {
            setContentItem(item)
            bindUserInfo(item.userInfo)
            setContent(item.content)
            setCounts(item.comment_sum, item.like)
            // createTime is converted to milliseconds by parseTimeMillis before the card sees it.
            setPublishTime(DateAndScreenUtils.parseTimeMillis(item.createTime))
            refreshLikeIcon()
            setImages(item.image)
            setClickListener(clickEvent)
            // A mode of 1 calls showDeleteMode and 2 calls showPublishDateOnly. Any other value, 0
            // included, falls back to showTagsOnly.
            when (mode) {
                1 -> showDeleteMode()
                2 -> showPublishDateOnly()
                else -> showTagsOnly()
            }
        }
    }

    inner class NormalContentViewHolder(itemView: View) :
        ItemViewHolder<ContentListNormalContentItem>(itemView) {
        /**
         * The item layout must contain this id, and the lookup runs once per holder rather than on
         * every bind.
         */
        val cardView: UserContentCardView = itemView.findViewById(R.id.NormalContentItem_cardView)
    }
}
