/*
 * Shows a centered placeholder made of an image above a tip text, inflated from a layout into this
 * view; callers use a preset for empty data or a network error, or set the image and text
 * directly. Both presets use the same image and differ only in the tip.
 */
package oms.mmc.liba_community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import oms.mmc.liba_community.R

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	LinearLayout(context, attrs) {

	private val tipView: TextView
	private val imgView: ImageView

	init {
		// Attaching to this view makes the layout's views children of it, so the findViewById
		// lookups below must come after this call.
		LayoutInflater.from(context).inflate(R.layout.social_view_empty_view, this, true)
		tipView = findViewById(R.id.EmptyView_tvTip)
		imgView = findViewById(R.id.EmptyView_ivImg)
		gravity = Gravity.CENTER
	}

	fun showEmptyData() {
		setTip(R.string.social_common_empty_data)
		setImg(R.drawable.social_img_empty_message)
	}

	fun showNetworkError() {
		setTip(R.string.social_common_network_error)
		setImg(R.drawable.social_img_empty_message)
	}

	fun setImg(resId: Int) {
		imgView.setImageResource(resId)
	}

	fun setTip(resId: Int) {
		tipView.setText(resId)
	}

	/**
	 * Replaces the tip with literal text, unlike the overload above that takes a string resource.
	 */
	fun setTip(tipContent: String) {
		tipView.text = tipContent
	}
}
