/*
 * Shows a full-width, title-less login prompt on a transparent window and dims the host activity
 * while it is visible. onStart stretches the dialog to the screen width and lowers the activity
 * window's alpha to 0.4, and onDismiss sets it back to 1. Tapping the login text dismisses first
 * and then asks the CommunitySdk event handler to open login.
 */
package oms.mmc.liba_community.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.utils.DateAndScreenUtils

class LoginTipDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.social_dialog_login_tip, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This undoes the dimming applied in onStart, so the activity does not stay faded after
        // the dialog closes.
        setWindowAlpha(1f)
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            dialog?.window?.setLayout(
                DateAndScreenUtils.getScreenWidth(it),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Lowering the activity's own window alpha fades the whole activity, not just a scrim
        // behind the dialog.
        setWindowAlpha(0.4f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.LoginTipDialog_tvLogin).setOnClickListener {
            dismiss()
            // goLogin reads context after dismiss, so login only starts while the fragment is
            // still attached.
            goLogin()
        }
    }

    private fun goLogin() {
        context?.let {
            CommunitySdk.getInstance().eventHandler.goLogin(it)
        }
    }

    private fun setWindowAlpha(alpha: Float) {
        // If the fragment has no activity, the alpha is left unchanged.
        activity?.window?.let {
            val params = it.attributes
            params.alpha = alpha
            it.attributes = params
        }
    }

}
