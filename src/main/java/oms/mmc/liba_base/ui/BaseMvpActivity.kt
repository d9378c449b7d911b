/*
 * Activity base that wires MVP in onCreate. It creates the view and presenter only if they are
 * still null, gives the presenter this activity and the view, then calls initData.
 */
package oms.mmc.liba_base.ui

import android.os.Bundle

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView

abstract class BaseMvpActivity<V : BaseMvpView, P : BasePresenter<V>> : BaseSimpleActivity() {

    abstract fun createView(): V?

    abstract fun createPresenter(): P?

    private var view: V? = null
    protected var presenter: P? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (view == null) {
            // without a view of its own the activity itself is attached as the view
            view = createView() ?: this as V
        }
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.setActivity(this)
        view?.let { presenter?.attachView(it) }
        // initData runs last, once the presenter holds both the activity and the view.
        presenter?.initData()
    }
}
