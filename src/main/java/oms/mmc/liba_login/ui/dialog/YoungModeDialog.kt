/*
 * Shows a young-mode notice whose confirm button records the user's agreement in preferences and
 * closes the dialog. Once the view exists, onViewCreated turns off back-press and outside-touch
 * cancelling on the underlying dialog.
 */
package oms.mmc.liba_login.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_login.R
import oms.mmc.util.OnViewClickListener
import oms.mmc.util.PreferenceUtil

class YoungModeDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.login_dialog_young_mode

    override fun bindViews(holder: ViewFinder, dialog: BaseDialogFragment) {
        holder.findView<Button>(R.id.login_young_mode_sure_btn).setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(view: View?) {
                // Anything that reads this flag must use the same key string and a Boolean type.
                PreferenceUtil.put(activity, "isAgreedYoungPeople", true)
                dismiss()
            }
        })
    }

    override fun initViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog can only be closed through the confirm button
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

}
