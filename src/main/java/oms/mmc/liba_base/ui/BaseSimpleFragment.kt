/*
 * Fragment base that inflates the layout from getLayoutId and calls releaseViews after its view is
 * destroyed. It implements BaseMvpView with a LoadingDialog and ToastUtils toasts, and gives
 * subclasses a Handler.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView
import oms.mmc.liba_base.ui.dialog.LoadingDialog
import oms.mmc.liba_base.utils.toast.ToastUtils

abstract class BaseSimpleFragment : Fragment(), BaseMvpView {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the passed inflater;
        // container only supplies the layout params.
        return layoutInflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    private var loadingDialog: LoadingDialog? = null

    override fun showLoading(content: String) {
        // Does nothing while the fragment has no context, such as before attach or after detach.
        val context = context ?: return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.setContent(content)
        loadingDialog?.show()
    }

    override fun endLoading() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.cancel()
            }
            // The reference is cleared even when the dialog is not showing, so the next
            // showLoading builds a new dialog.
            loadingDialog = null
        }
    }

    /**
     * This is called once from onDestroyView.
     */
    open fun releaseViews() {
    }

    protected val handler = Handler()

    override fun showToast(message: String) {
        ToastUtils.showMsg(message)
    }

    override fun showToast(resId: Int) {
        ToastUtils.showMsg(resId)
    }
}
