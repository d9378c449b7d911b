/*
 * Shows a popup menu with one text option over the host Activity. While the popup is shown through
 * showAtLocation, the Activity window is dimmed to 0.3 alpha, and the dismiss listener sets it
 * back to 1.0. A click on the option reports type 1 to the listener, if one is set, and then
 * dismisses. That dismiss fires the dismiss listener, which undoes the dimming.
 */
package oms.mmc.liba_base.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import oms.mmc.liba_base.R

class MenuWindow  constructor(private val context: Context) : PopupWindow(context) {

    // 从菜单选择回调
    private var optionClickListener: OnOptionClickListener? = null
    // 回调接口
    interface OnOptionClickListener {
        fun onClickOption(type: Int)
    }

    private val optionView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.base_window_menu, null)
        contentView = view
        isFocusable = true // 设置PopupWindow可获得焦点
        isOutsideTouchable = true // 设置PopupWindow外部可触摸

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 设置弹窗的背景

        width = ViewGroup.LayoutParams.WRAP_CONTENT // 设置弹窗的宽度和高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setOnDismissListener {
            // 当PopupWindow消失时, 恢复透明度
            setWindowAlpha(1.0f)
        }

        optionView = view.findViewById(R.id.MenuWindow_tvOption1)

        // 选项点击
        optionView.setOnClickListener {
            // With no listener set, the click still closes the popup.
            optionClickListener?.onClickOption(1)
            dismiss()
        }
    }


    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Dimming comes after the popup is shown. Only this show method dims, so the other show
        // methods leave the window at full alpha.
        super.showAtLocation(parent, gravity, x, y)
        // 当PopupWindow显示时, 透明度降低
        setWindowAlpha(0.3f)
    }

    private fun setWindowAlpha(alpha: Float) {
        // The constructor context must be an Activity, because any other Context makes this cast
        // throw.
        val window = (context as Activity).window
        val attributes = window?.attributes

        // Alpha applies to the whole Activity window behind the popup. Assigning the attributes
        // back on the next line applies the change.
        attributes?.alpha = alpha

        context.window?.attributes = attributes

    }

    fun setOptionText(text: String) {
        optionView.text = text
    }

    fun setOnOptionClickListener(onOptionClickListener: OnOptionClickListener?) {
        this.optionClickListener = onOptionClickListener
    }
}
