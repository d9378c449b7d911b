/*
 * Horizontal row that inflates one tag TextView per string, each with an 8dp right margin.
 */
package oms.mmc.liba_base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.liba_base.R
import oms.mmc.util.DensityUtil

class TagsLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context) : this(context, null)

    private fun addTag(tag: String) {
        // The cast requires the root of this item layout to be a TextView.
        val view = View.inflate(context, R.layout.base_view_item_tags, null) as TextView
        view.text = tag

        val params = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts 8dp to pixels for the screen density, so the gap looks the same on every
        // screen.
        params.rightMargin = DensityUtil.dpToPx(context, 8f)

        addView(view, params)
    }

    fun setTags(tags: List<String>) {
        // Tags are appended without clearing earlier ones, so two calls show both lists. An empty
        // list adds nothing.
        tags.forEach { t -> addTag(t) }
    }

}
