/*
 * Declares one extension property for each view of the content-detail layout. Each property calls
 * findViewById every time it is read and caches nothing. They are meant for an Activity whose
 * content is this layout; in any other activity the lookup finds nothing. Each name matches its
 * view id exactly.
 */
package kotlinx.android.synthetic.main.social_activity_content_detail

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import oms.mmc.liba_community.R
import oms.mmc.liba_community.widget.EmptyView
import oms.mmc.liba_community.widget.UserContentCardView

/*
 * View properties of layout social_activity_content_detail, written by hand in place of the ones
 * the Kotlin Android Extensions plugin would generate.
 */

val Activity.SocialCommonTop_ivBack: ImageView get() = findViewById(R.id.SocialCommonTop_ivBack)

/**
 * Every read repeats the lookup, so keep the result in a local when it is used several times in a
 * row.
 */
val Activity.SocialCommonTop_ivRightMenu: ImageView get() = findViewById(R.id.SocialCommonTop_ivRightMenu)

val Activity.SocialCommonTop_tvTitle: TextView get() = findViewById(R.id.SocialCommonTop_tvTitle)

val Activity.ContentDetail_scrollView: ScrollView get() = findViewById(R.id.ContentDetail_scrollView)

/**
 * The declared type is what the lookup result is cast to. If the id belongs to a different view
 * class, the read fails with ClassCastException.
 */
val Activity.ContentDetail_contentCard: UserContentCardView get() = findViewById(R.id.ContentDetail_contentCard)

val Activity.ContentDetail_flCommentLayout: FrameLayout get() = findViewById(R.id.ContentDetail_flCommentLayout)

val Activity.ContentDetail_rlCommentList: RecyclerView get() = findViewById(R.id.ContentDetail_rlCommentList)

val Activity.ContentDetail_rlEmptyComment: TextView get() = findViewById(R.id.ContentDetail_rlEmptyComment)

val Activity.ContentDetail_clBottomLayout: ConstraintLayout get() = findViewById(R.id.ContentDetail_clBottomLayout)

val Activity.ContentDetail_etInputComment: EditText get() = findViewById(R.id.ContentDetail_etInputComment)

val Activity.ContentDetail_tvSend: TextView get() = findViewById(R.id.ContentDetail_tvSend)

val Activity.ContentDetail_emptyView: EmptyView get() = findViewById(R.id.ContentDetail_emptyView)
