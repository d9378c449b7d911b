package oms.mmc.liba_base.ui

import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_base.R

interface BaseContract {

    /**
     * contract for view
     */
    interface BaseMvpView {
        /**
         * The default text is read from the application resources each time it is used, so
         * BaseApplication.appContext must already be set.
         */
        fun showLoading(content: String = BaseApplication.getContext().resources.getString(R.string.base_footer_loading))
        fun endLoading()
        fun showToast(message: String)
        fun showToast(resId: Int)
    }

    /**
     * contract for presenter
     */
    interface BaseMvpPresenter<V : BaseMvpView> {
        fun initData()
    }
}
