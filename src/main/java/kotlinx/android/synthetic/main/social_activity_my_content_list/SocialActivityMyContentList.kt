/*
 * Exposes the back button and title of this layout's top bar as Activity extension properties,
 * looked up by id on each read. The same names in the content-detail package resolve to the same
 * ids.
 */
package kotlinx.android.synthetic.main.social_activity_my_content_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import oms.mmc.liba_community.R

/*
 * View properties of layout social_activity_my_content_list, written by hand in place of the ones
 * the Kotlin Android Extensions plugin would generate.
 */

val Activity.SocialCommonTop_ivBack: ImageView get() = findViewById(R.id.SocialCommonTop_ivBack)

val Activity.SocialCommonTop_tvTitle: TextView get() = findViewById(R.id.SocialCommonTop_tvTitle)
