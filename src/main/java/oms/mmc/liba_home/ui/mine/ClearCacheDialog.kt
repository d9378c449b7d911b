package oms.mmc.liba_home.ui.mine

import android.view.View
import android.widget.TextView

import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_home.R

/**
 * cacheSize is shown verbatim, and the caller reads it before clearing.
 */
class ClearCacheDialog(private val cacheSize: String) : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.home_dialog_clear_cache_success

    override fun initViews() = Unit

    override fun bindViews(holder: BaseDialogFragment.ViewFinder, dialog: BaseDialogFragment) {
        (holder.findView(R.id.ClearCacheDialog_tvSize) as TextView).text = cacheSize
        (holder.findView(R.id.ClearCacheDialog_tvConfirm) as TextView).setOnClickListener {
            // Confirm only closes the dialog, because the cache was already cleared before it
            // opened.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
