/*
 * Fragment base that wires MVP in onViewCreated. It creates the view and presenter only if they
 * are still null, gives the presenter the host activity and the view, then calls initData.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle
import android.view.View

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView

abstract class BaseMvpFragment<V : BaseMvpView, P : BasePresenter<V>> : BaseSimpleFragment(), BaseMvpView {

    abstract fun createView(): V?

    abstract fun createPresenter(): P?

    protected var presenter: P? = null
        private set

    private var mvpView: V? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mvpView == null) {
            mvpView = createView()
        }
        if (presenter == null) {
            presenter = createPresenter()
        }
        activity?.let { presenter?.setActivity(it) }
        mvpView?.let { presenter?.attachView(it) }
        // When the view is recreated, the existing presenter is reused and initData runs again.
        presenter?.initData()
    }
}
