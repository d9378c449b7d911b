/*
 * Builds a centered loading dialog from a layout that the user cannot cancel, and lets callers
 * change its tip text, chaining from setContent.
 */
package oms.mmc.liba_base.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import oms.mmc.liba_base.R

/**
 * 通用加载弹框
 */
class LoadingDialog(context: Context) : CenterDialog(context) {

    private lateinit var mTipView: TextView

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null)
        mTipView = view.findViewById(R.id.Loading_tvTip)
        setContentView(view)
        // With this off, the back key and outside touches do not close it, so the caller must
        // dismiss it.
        setCancelable(false)
    }

    fun setContent(content: String): LoadingDialog {
        mTipView.text = content
        return this
    }
}
