/*
 * Binds comment rows for a RecyclerView: author name, a formatted time, an avatar, an owner badge
 * and the comment text. Comments whose operateType equals replyType get a reply background and a
 * bolded "reply to" prefix built by buildContentSpan. The owner id and the click callback are set
 * afterwards through setters, and rows use them only when they are bound. Each row click passes
 * its comment to the callback, if one is set.
 */
package oms.mmc.liba_community.ui.content.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mmc.image.ImageLoader
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.ApiCommentDataBean
import oms.mmc.liba_community.utils.DateAndScreenUtils

class CommentAdapter(
    private val context: Context,
    private val mDataList: MutableList<ApiCommentDataBean.Data.CommentData>
) :
    RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    /**
     * Compared with each comment's operateType to choose the reply styling.
     */
    private val replyType = 2
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setContentOwnerId is called; the badge shows only for comments whose user_id
     * equals it.
     */
    private var contentOwnerId: String? = null
    private var itemClickCallback: OnCommentItemClickCallback? = null

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = mDataList[position]
        holder.tvUserName.text = comment.user_name
        // created_at is parsed to milliseconds and then turned into display text by the SDK's
        // event handler.
        val commentTime =
            CommunitySdk.getInstance().eventHandler.getShowTimeFormatStr(
                DateAndScreenUtils.parseTimeMillis(
                    comment.created_at
                )
            )
        holder.tvTime.text = commentTime
        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws here.
        ImageLoader.getInstance().display(
            context as Activity,
            comment.user_avatar,
            holder.avatar,
            R.drawable.social_common_default_avatar
        )
        // Both branches set visibility because holders are recycled, so a badge left visible from
        // an earlier row would otherwise remain.
        if (comment.user_id == contentOwnerId) {
            holder.tvOwnerFlag.visibility = View.VISIBLE
        } else {
            holder.tvOwnerFlag.visibility = View.GONE
        }
        val finalContent = TextFormatter.formatContent(comment.content)
        if (comment.operateType == replyType) {
            holder.tvContent.setBackgroundResource(R.drawable.social_comment_reply_bg)
            holder.tvContent.setTextColor(context.resources.getColor(R.color.base_white_alpha))
            val spannableString = buildContentSpan(comment.to_user_name, finalContent)
            holder.tvContent.text = spannableString
        } else {

            // Clears the reply background a recycled holder may still carry from a reply row.
            holder.tvContent.setBackgroundColor(Color.TRANSPARENT)
            holder.tvContent.setTextColor( context.resources.getColor(R.color.base_white_alpha))
            holder.tvContent.text = finalContent

        }

        // A new listener is set on each bind so that it captures the comment now at this position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClickCallback?.onCommentItemClick(comment)
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflater.inflate(R.layout.social_item_comment_info, parent, false)
        return CommentViewHolder(view)
    }

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(R.id.CommentItem_ivAvatar)
        val tvUserName = itemView.findViewById<TextView>(R.id.CommentItem_tvUserName)
        val tvOwnerFlag = itemView.findViewById<TextView>(R.id.CommentItem_tvOwnerFlag)
        val tvTime = itemView.findViewById<TextView>(R.id.CommentItem_tvTime)
        val tvContent = itemView.findViewById<TextView>(R.id.CommentItem_tvContent)
    }

    //加粗并高亮被回复者的名字
    private fun buildContentSpan(name: String, content: String): SpannableString {
        // With no name to highlight, the content is returned unstyled.
        if (TextUtils.isEmpty(name)) {
            return SpannableString(content)
        }
        val contentHint =
            context.resources.getString(R.string.social_content_comment_reply_info, name, content)
        val contentHintSpan = SpannableString(contentHint)
        // The span runs from the start to the end of the first occurrence of name; for example, if
        // the text is "Reply Tom: hi" with name "Tom", indexOf gives 6 and the end is 9. If name
        // were not found, indexOf gives -1 and the end becomes name.length - 1.
        val clickNameEndPlace: Int = contentHint.indexOf(name) + name.length
        contentHintSpan.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.base_white_alpha)),
            0,
            clickNameEndPlace,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        contentHintSpan.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            clickNameEndPlace,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return contentHintSpan
    }

    /**
     * Rows already bound keep their badge state until they are bound again.
     */
    fun setContentOwnerId(contentOwnerId: String) {
        this.contentOwnerId = contentOwnerId
    }


    interface OnCommentItemClickCallback {
        fun onCommentItemClick(comment: ApiCommentDataBean.Data.CommentData)
    }

    fun setItemClickCallback(callback: OnCommentItemClickCallback) {
        this.itemClickCallback = callback
    }

}
