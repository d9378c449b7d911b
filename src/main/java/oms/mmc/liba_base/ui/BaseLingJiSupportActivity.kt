/*
 * Activity base that implements Fragmentation's ISupportActivity by forwarding each call to one
 * SupportActivityDelegate created with the activity. Lifecycle, back-press and touch hooks are
 * forwarded to the same delegate. onCreate and onPostCreate run the superclass first and then the
 * delegate, while onDestroy releases the delegate before the superclass.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle
import android.view.MotionEvent

import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

import oms.mmc.app.BaseMMCActionBarActivity

open class BaseLingJiSupportActivity : BaseMMCActionBarActivity(), ISupportActivity {

    override fun onDestroy() {
        supportDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * This is initialized at construction, so the delegate exists before onCreate even though it
     * is declared below onDestroy.
     */
    private val supportDelegate = SupportActivityDelegate(this)

    override fun getSupportDelegate(): SupportActivityDelegate {
        return supportDelegate
    }

    /**
     * Perform some extra transactions.
     */
    override fun extraTransaction(): ExtraTransaction {
        return supportDelegate.extraTransaction()
    }

    override fun post(runnable: Runnable) {
        supportDelegate.post(runnable)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return supportDelegate.onCreateFragmentAnimator()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return supportDelegate.fragmentAnimator
    }

    /**
     * 设置Fragment内的全局动画
     */
    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        supportDelegate.setFragmentAnimator(fragmentAnimator)
    }

    override fun onBackPressedSupport() {
        supportDelegate.onBackPressedSupport()
    }

    override fun onBackPressed() {
        // The system back press goes only to the delegate; super.onBackPressed is not called from
        // here.
        supportDelegate.onBackPressed()
    }

    fun replaceFragment(containerId: Int, toFragment: ISupportFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportDelegate.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportDelegate.onPostCreate(savedInstanceState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The delegate sees each touch first, and when it returns true the superclass dispatch is
        // skipped.
        return supportDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    fun pop() {
        supportDelegate.pop()
    }
}
