/*
 * A card view that inflates a user post layout and fills it through chained setters that each
 * return the view, so a caller can bind user info, text, images, counts and a display mode in one
 * expression. Taps on the card and its child views all arrive at one onClick, which maps the
 * tapped view to a content, user, comment, like or delete callback on the registered
 * ContentCardClickEvent. The item stored by setContentItem supplies the id for comment, like and
 * delete callbacks and the liked state for refreshLikeIcon. bindUserInfo supplies the id for user
 * callbacks, so those setters must run before the related taps or refresh do anything.
 * showBottomDate sets flags that mute content taps and, optionally, user taps.
 */
package oms.mmc.liba_community.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import mmc.image.ImageLoader

import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_base.utils.toast.ToastUtils
import oms.mmc.liba_base.view.TagsLayout
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.listener.ContentCardClickEvent
import oms.mmc.liba_community.ui.content.adapter.ContentImageBean
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem
import oms.mmc.liba_service.bean.ContentUserInfo

class UserContentCardView : ConstraintLayout, View.OnClickListener {
    private var clickListener: ContentCardClickEvent? = null
    private var contentItem: ContentListNormalContentItem? = null
    /**
     * Taken from bindUserInfo; user taps report nothing while it is null.
     */
    private var userId: String? = null
    /**
     * Set only by showBottomDate; once true, taps that would report a content click are dropped,
     * and no method sets it back to false.
     */
    private var contentClickBlocked: Boolean = false
    private var userClickBlocked: Boolean = false

    /**
     * Inflates the layout into this view itself and routes the tappable children plus the card
     * root to onClick; the bottom date, tag and image areas get no listener here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.social_view_user_content_card, this, true)
        findViewById<ImageView>(R.id.ContentCard_ivAvatar).setOnClickListener(this)
        findViewById<TextView>(R.id.ContentCard_tvUserName).setOnClickListener(this)
        findViewById<TextView>(R.id.ContentCard_tvPublishDate).setOnClickListener(this)
        findViewById<TextView>(R.id.ContentCard_tvContent).setOnClickListener(this)
        findViewById<TextView>(R.id.ContentCard_tvComment).setOnClickListener(this)
        findViewById<TextView>(R.id.ContentCard_tvLike).setOnClickListener(this)
        findViewById<ImageView>(R.id.ContentCard_tvDelete).setOnClickListener(this)
        setOnClickListener(this)
    }

    constructor(context: Context) : this(context, null) {
    }

    fun loadAvatar(url: String?): UserContentCardView {
        // The context is cast to Activity for the image loader, so the card must be created with
        // an Activity context or this call throws; the default avatar drawable is passed along
        // with the URL.
        ImageLoader.getInstance().loadImage(context as Activity, url, findViewById<ImageView>(R.id.ContentCard_ivAvatar),
                R.drawable.social_common_default_avatar)
        return this
    }

    fun setUserName(name: String?): UserContentCardView {
        // A null name keeps whatever name was shown before.
        name?.let {
            findViewById<TextView>(R.id.ContentCard_tvUserName).text = name
        }
        return this
    }

    fun setTags(tags: MutableList<String>): UserContentCardView {
        // Existing tag views are cleared before the new list is handed to TagsLayout, so a second
        // call starts from an empty layout.
        findViewById<TagsLayout>(R.id.ContentCard_tagLayout).removeAllViews()
        findViewById<TagsLayout>(R.id.ContentCard_tagLayout).setTags(tags)
        return this
    }

    fun setPublishTime(time: Long): UserContentCardView {
        // The same formatted string goes to both the top and bottom date views; which one is
        // visible is decided by the show methods.
        val timeStr = CommunitySdk.getInstance().eventHandler.getShowTimeFormatStr(time)
        findViewById<TextView>(R.id.ContentCard_tvPublishDate).text = timeStr
        findViewById<TextView>(R.id.ContentCard_tvPublishDateBottom).text = timeStr
        return this
    }

    fun setContent(content: String?): UserContentCardView {
        // Null and empty both hide the text view; for example "" is hidden, while "hi" is shown
        // after passing through TextFormatter.
        if (content != null) {
            if (TextUtils.isEmpty(content)) {
                findViewById<TextView>(R.id.ContentCard_tvContent).visibility = GONE
            } else {
                findViewById<TextView>(R.id.ContentCard_tvContent).visibility = VISIBLE
                val inflatedText = TextFormatter.formatContent(content)
                findViewById<TextView>(R.id.ContentCard_tvContent).text = inflatedText
            }
        } else {
            findViewById<TextView>(R.id.ContentCard_tvContent).visibility = GONE
        }
        return this
    }

    fun setImages(list: MutableList<ContentImageBean>?): UserContentCardView {
        // A null or empty list hides the whole image area instead of showing an empty grid.
        if (list == null || list.isEmpty()) {
            findViewById<ImageDisplayLayout>(R.id.ContentCard_imageLayout).visibility = GONE
        } else {
            findViewById<ImageDisplayLayout>(R.id.ContentCard_imageLayout).visibility = VISIBLE
            findViewById<ImageDisplayLayout>(R.id.ContentCard_imageLayout).setImageList(list)
        }
        return this
    }

    fun setCounts(comments: Int, likes: Int): UserContentCardView {
        // Counts are shown as plain numbers, so 1200 appears as "1200" with no abbreviation.
        findViewById<TextView>(R.id.ContentCard_tvComment).text = comments.toString()
        findViewById<TextView>(R.id.ContentCard_tvLike).text = likes.toString()
        return this
    }

    fun refreshLikeIcon(): UserContentCardView {
        // Does nothing until setContentItem has run. Bounds are set from the drawable's minimum
        // size because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with
        // whatever bounds the drawable already has.
        contentItem?.let { item ->
            val likeDrawable = if (item.isLiked()) {
                resources.getDrawable(R.drawable.social_content_icon_liked)
            } else {
                resources.getDrawable(R.drawable.social_content_icon_like)
            }
            likeDrawable.setBounds(0, 0, likeDrawable.minimumWidth, likeDrawable.minimumHeight)
            findViewById<TextView>(R.id.ContentCard_tvLike).setCompoundDrawables(likeDrawable, null, null, null)
        }

        return this
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // The root, top date and content text count as content taps, while the avatar and name
            // count as user taps; the other three views each map to their own callback.
            if (view == this
                    || view == findViewById<TextView>(R.id.ContentCard_tvPublishDate)
                    || view == findViewById<TextView>(R.id.ContentCard_tvContent)) {
                notifyContentClick()
            } else if (view == findViewById<ImageView>(R.id.ContentCard_ivAvatar)
                    || view == findViewById<TextView>(R.id.ContentCard_tvUserName)) {
                notifyUserClick()
            } else if (view == findViewById<TextView>(R.id.ContentCard_tvComment)) {
                contentItem?.let { item ->
                    clickListener?.clickComment(item.id.toString())
                }
            } else if (view == findViewById<TextView>(R.id.ContentCard_tvLike)) {
                contentItem?.let { item ->
                    if (item.isLiked()) {
                        ToastUtils.showMsg(context, resources.getString(R.string.social_content_already_liked))
                    } else {
                        clickListener?.clickLike(item.id.toString(), item.userInfo.userId)
                    }
                }
            } else if (view == findViewById<ImageView>(R.id.ContentCard_tvDelete)) {
                contentItem?.let { item ->
                    clickListener?.clickDelete(item.id.toString())
                }
            }

        }
    }

    private fun notifyUserClick() {
        // A user callback needs both an unblocked state and a bound userId.
        if (!userClickBlocked) {
            userId?.let { id ->
                clickListener?.clickUserInfo(id)
            }
        }
    }

    private fun notifyContentClick() {
        if (!contentClickBlocked) {
            // Gated only by the block flag; the id comes from the stored item.
            clickListener?.clickContent(contentItem?.id.toString())
        }
    }

    /**
     * Tag mode hides both dates and the delete icon and shows the tags; unlike the other mode
     * setters it returns nothing, so it ends a chain.
     */
    fun showTagsOnly() {
        findViewById<TextView>(R.id.ContentCard_tvPublishDate).visibility = GONE
        findViewById<TextView>(R.id.ContentCard_tvPublishDateBottom).visibility = GONE
        findViewById<TagsLayout>(R.id.ContentCard_tagLayout).visibility = VISIBLE
        findViewById<ImageView>(R.id.ContentCard_tvDelete).visibility = GONE
    }

    /**
     * Shows the top date and hides the tags, but leaves the bottom date and delete icon as they
     * were.
     */
    fun showPublishDateOnly(): UserContentCardView {
        findViewById<TextView>(R.id.ContentCard_tvPublishDate).visibility = VISIBLE
        findViewById<TagsLayout>(R.id.ContentCard_tagLayout).visibility = GONE
        return this
    }

    /**
     * Delete mode shows the top date and the delete icon and hides the bottom date and the tags.
     */
    fun showDeleteMode(): UserContentCardView {
        findViewById<TextView>(R.id.ContentCard_tvPublishDate).visibility = VISIBLE
        findViewById<TextView>(R.id.ContentCard_tvPublishDateBottom).visibility = GONE
        findViewById<TagsLayout>(R.id.ContentCard_tagLayout).visibility = GONE
        findViewById<ImageView>(R.id.ContentCard_tvDelete).visibility = VISIBLE
        return this
    }

    fun setClickListener(listener: ContentCardClickEvent?): UserContentCardView {
        this.clickListener = listener
        return this
    }

    fun setContentItem(contentInfo: ContentListNormalContentItem): UserContentCardView {
        this.contentItem = contentInfo
        return this
    }

    /**
     * Stores the user id for user taps and fills the avatar and name. It rebuilds three tags in
     * order: the age with a unit suffix, the constellation name and the emotion state.
     */
    fun bindUserInfo(userInfo: ContentUserInfo): UserContentCardView {
        this.userId = userInfo.userId
        val avatar = userInfo.avatar
        val name = userInfo.nickName
        loadAvatar(avatar)
        setUserName(name)
        val tags = mutableListOf<String>()
        tags.add(userInfo.age.toString() + "岁")
        tags.add(userInfo.constellationName)
        tags.add(userInfo.userEmotionState)
        setTags(tags)
        return this
    }

    /**
     * Shows the bottom date and disables content clicks; [blockUserClick] also disables user clicks.
     */
    fun showBottomDate(blockUserClick: Boolean): UserContentCardView {
        this.contentClickBlocked = true
        // Overwritten on each call, so a later call with false re-enables user taps.
        this.userClickBlocked = blockUserClick
        findViewById<TextView>(R.id.ContentCard_tvPublishDateBottom).visibility = VISIBLE
        return this
    }
}
