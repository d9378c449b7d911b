/*
 * Activity base that implements BaseMvpView. Loading shows one lazily created LoadingDialog,
 * toasts go through ToastUtils, and subclasses get a Handler.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle
import android.os.Handler
import android.view.View

import oms.mmc.app.fragment.BaseFragmentActivity
import oms.mmc.liba_base.ui.BaseContract.BaseMvpView
import oms.mmc.liba_base.ui.dialog.LoadingDialog
import oms.mmc.liba_base.utils.toast.ToastUtils

open class BaseSimpleActivity : BaseFragmentActivity(), BaseMvpView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private var loadingDialog: LoadingDialog? = null

    override fun showLoading(content: String) {
        if (loadingDialog == null) {
            // One dialog is reused across calls, and its text is updated each time.
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.setContent(content)
        loadingDialog?.show()
    }

    override fun endLoading() {
        // The reference is dropped only when the dialog was showing; otherwise it is kept for the
        // next showLoading.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.cancel()
            loadingDialog = null
        }
    }

    protected val handler = Handler()

    fun needTransparentStatusBar(statusBarView: View) {
    }

    override fun showToast(message: String) {
        ToastUtils.showMsg(message)
    }

    override fun showToast(resId: Int) {
        ToastUtils.showMsg(resId)
    }
}
