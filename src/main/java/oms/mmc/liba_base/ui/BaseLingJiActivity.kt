/*
 * Subclasses supply a layout id, view binding and data loading, and may add a ViewModelHolder and
 * a pre-binding step. loadRootFragment forwards to replaceFragment.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle
import android.view.View
import me.yokeyword.fragmentation.ISupportFragment
import oms.mmc.liba_base.base.viewmodel.ViewModelHolder

/**
 * Fragmentation host with a content step: onCreate inflates onInflaterViewId() (-1: no layout),
 * hands the root to onBindView, then calls setData.
 */
abstract class BaseLingJiActivity : BaseLingJiSupportActivity() {

    private var viewModelHolder: ViewModelHolder? = null

    abstract fun onInflaterViewId(): Int

    abstract fun onBindView(view: View)

    abstract fun setData()

    open fun createViewModelBindings(): ViewModelHolder? = null

    open fun onPrepareBinding() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder and onPrepareBinding come before any inflation, so both are ready when
        // onBindView runs.
        viewModelHolder = createViewModelBindings()
        onPrepareBinding()
        val layoutId = onInflaterViewId()
        if (layoutId != -1) {
            // The screens draw their own bars, so the MMC top bar stays hidden.
            requestTopView(false)
            // Inflated with no parent, so the root's layout_width and layout_height are dropped
            // and setContentView makes it fill the content area.
            val view = layoutInflater.inflate(layoutId, null)
            setContentView(view)
            onBindView(view)
        } else {
            onBindView(window.decorView)
        }
        setData()
    }

    fun loadRootFragment(containerId: Int, toFragment: ISupportFragment) {
        replaceFragment(containerId, toFragment)
    }
}
