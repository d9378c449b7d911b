package oms.mmc.liba_home.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_home.R

/**
 * cacheSize is shown verbatim, and the caller reads it before clearing. It is kept in the
 * arguments, so a dialog the system recreates shows it too.
 */
class ClearCacheDialog() : BaseDialogFragment() {

    constructor(cacheSize: String) : this() {
        arguments = Bundle().apply { putString("cacheSize", cacheSize) }
    }

    override fun getLayoutId(): Int = R.layout.home_dialog_clear_cache_success

    override fun initViews() = Unit

    override fun bindViews(holder: BaseDialogFragment.ViewFinder, dialog: BaseDialogFragment) {
        (holder.findView(R.id.ClearCacheDialog_tvSize) as TextView).text = arguments?.getString("cacheSize")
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
