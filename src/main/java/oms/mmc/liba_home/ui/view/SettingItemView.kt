/*
 * A ConstraintLayout row that inflates its own layout into itself and fills the title TextView
 * from the itemText XML attribute. Both constructors end in the two-argument one, so rows built in
 * code and from XML get the same layout.
 */
package oms.mmc.liba_home.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import oms.mmc.liba_home.R

class SettingItemView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_view_setting_item, this, true)
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        // A missing itemText gives null, which the TextView shows as empty text.
        val itemTxt: String? = attributes.getString(R.styleable.SettingItemView_itemText)
        val tv = findViewById<TextView>(R.id.SettingItem_tvTitle)
        tv.text = itemTxt
        attributes.recycle()
    }

}
