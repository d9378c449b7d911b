/*
 * Centered placeholder that inflates a tip text and an image into itself. It switches them among
 * the empty-data, login-required and network-error messages. Each mode sets both the text and the
 * image, so switching modes leaves no stale content.
 */
package oms.mmc.liba_base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.liba_base.R

/**
 * 空布局
 */
class EmptyView : LinearLayout {

    private val tipView:TextView

    private val imageView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with attachToRoot true adds the layout's children to this view, so the two
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.base_view_empty_view, this, true)
        tipView = findViewById(R.id.EmptyView_tvTip)
        imageView = findViewById(R.id.EmptyView_ivImg)
        gravity = Gravity.CENTER
    }

    constructor(context: Context) : this(context, null)

    /**
     * 显示数据为空
     */
    fun showEmpty() {
        setTip(R.string.base_common_empty_data)
        setImg(R.drawable.base_img_empty_message)
    }

    /**
     * 显示需要登录
     */
    fun showNeedLogin() {
        setTip("需要登录才能查看")
        setImg(R.drawable.base_img_empty_message)
    }

    /**
     * 显示网络异常
     */
    fun showNetworkError(){
        setTip(R.string.base_common_network_error)
        setImg(R.drawable.base_img_empty_message)
    }

    fun setImg(resId: Int) {
        imageView.setImageResource(resId)
    }

    /**
     * Takes a string resource id, while the String overload below sets literal text.
     */
    fun setTip(tip: Int) {
        tipView.setText(tip)
    }

    fun setTip(tipContent: String) {
        tipView.text = tipContent
    }
}
