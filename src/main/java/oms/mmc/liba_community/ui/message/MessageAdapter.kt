/*
 * Binds each MessageInfoBean in a list to one row of the message center list. Each row shows the
 * sender's avatar, name and formatted time, the source article as text or as an image, and the
 * message body. The adapter keeps a reference to the list it is given, not a copy, so the owner
 * changes that list's contents and then calls a notify method. The context must be an Activity,
 * because avatar loading, image loading and the click-through to content detail all cast it. A
 * message addressed to someone other than the current user gets a styled reply-to span built by
 * buildReplySpan.
 */
package oms.mmc.liba_community.ui.message

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mmc.image.ImageLoader
import mmc.image.LoadConfig

import oms.mmc.liba_base.common2.DateFormatter
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.MessageInfoBean
import oms.mmc.liba_community.utils.ContentNavigator
import oms.mmc.liba_community.utils.DateAndScreenUtils

/**
 * 消息中心的消息适配器
 */
class MessageAdapter(private val context: Context, mDataList: List<MessageInfoBean>) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    private val mInflater: LayoutInflater
    private val mDataList: List<MessageInfoBean>
    /**
     * The articleType value that marks a text article. Any other value is treated as an image, and
     * articleContent is then passed to the image loader as the image source.
     */
    private val TYPE_ARTICLE = "text"

    init {
        this.mDataList = mDataList
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(mInflater.inflate(R.layout.social_item_message_list, parent, false))
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val bean = mDataList[position]
        holder.userNameView.text = bean.userName
        val time = DateAndScreenUtils.parseTimeMillis(bean.createTime)
        // Shown as month-day and 24-hour time, so the year is left out.
        holder.timeView.text = DateFormatter.formatTime(time, "MM-dd HH:mm")

        ImageLoader.getInstance().loadAvatar(context as Activity, bean.userAvatar, holder.avatarView, R.drawable.social_common_default_avatar)

        // A text article shows an excerpt and hides the image with INVISIBLE, which keeps its
        // space in the row. An image article removes the text view with GONE. Both branches set
        // both visibilities because a recycled holder keeps the previous row's state.
        if (bean.articleType == TYPE_ARTICLE) {
            holder.sourceContentView.visibility = View.VISIBLE
            holder.sourceImageView.visibility = View.INVISIBLE
            val truncatedContent = TextFormatter.truncate(bean.articleContent)
            // The ellipsis is added whatever the length of the content.
            val articleText = "$truncatedContent..."
            holder.sourceContentView.text = articleText

        } else {
            holder.sourceContentView.visibility = View.GONE
            holder.sourceImageView.visibility = View.VISIBLE
            ImageLoader.getInstance().setConfig(LoadConfig.getCornerCenterCropConfig()).load(context as Activity, bean.articleContent, holder.sourceImageView, R.drawable.social_common_place_holder)

        }

        val truncatedContent = TextFormatter.truncate(bean.content)
        // Compares the message's recipient with the logged-in user. A reply to another user gets a
        // shaded background, gray text and the bold black reply-to prefix. A message to the
        // current user shows the plain body on a transparent background. Both branches reset the
        // background and the color because views are recycled.
        if (bean.toUserId != CommunitySdk.getInstance().eventHandler.getUserId()) {
            holder.contentView.setBackgroundResource(R.drawable.social_comment_reply_bg)
            holder.contentView.setTextColor(context.resources.getColor(R.color.social_main_text_color_gray))

            val spannableString = buildReplySpan(bean.toUserName, truncatedContent)
            holder.contentView.text = spannableString
        } else {
            holder.contentView.setBackgroundColor(Color.TRANSPARENT)
            holder.contentView.setTextColor(context.resources.getColor(R.color.social_main_text_color_black))
            holder.contentView.text = truncatedContent
        }

        // Each bind replaces the row's listener, so a click opens the detail for the item bound at
        // this position.
        holder.itemView.setOnClickListener { openMessageDetail(position) }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * 点击回复消息, 跳转到对应的文章详情
     */
    private fun openMessageDetail(position: Int) {
        // textId is passed as a string to open the article that the message belongs to.
        ContentNavigator.startContentDetail(context as Activity, mDataList[position].textId.toString())
    }

    /**
     * Looks up the child views once per inflated row, so onBindViewHolder only assigns values.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<ImageView>(R.id.MessageItem_ivAvatar)
        val userNameView = itemView.findViewById<TextView>(R.id.MessageItem_tvUserName)
        val sourceContentView = itemView.findViewById<TextView>(R.id.MessageItem_tvRightSourceContent)
        val sourceImageView = itemView.findViewById<ImageView>(R.id.MessageItem_ivRightImg)
        val timeView = itemView.findViewById<TextView>(R.id.MessageItem_tvTime)
        val contentView = itemView.findViewById<TextView>(R.id.MessageItem_tvContent)

    }

    /**
     * Formats the reply string resource with the recipient name and the content. It then colors
     * and bolds everything from the start up to the end of the first occurrence of the name.
     * Example: if the formatted text were "Reply ab: hi", indexOf("ab") is 6, so replyNameEnd is 8
     * and characters 0 to 7 are styled. With an empty name, indexOf returns 0, the end is 0 and
     * nothing is styled.
     */
    private fun buildReplySpan(toUserName: String, truncatedContent: String): SpannableString {
        val replyInfo = context.resources.getString(R.string.social_content_comment_reply_info, toUserName, truncatedContent)
        val spannableString = SpannableString(replyInfo)

        val replyNameEnd = replyInfo.indexOf(toUserName) + toUserName.length
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.social_main_text_color_black)), 0, replyNameEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, replyNameEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannableString
    }
}
