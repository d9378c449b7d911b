/*
 * Shows four relationship-state radio buttons and reports the picked state as a
 * BaseCommonType.EmotionState to the listener passed in at construction, then closes itself. A
 * null listener means the choice is dropped, but the dialog still dismisses.
 */
package oms.mmc.liba_login.ui.dialog

import android.widget.RadioGroup
import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_login.R

class ChooseEmotionalStateDialog(private val listener: OnCheckEmotionalListener?) : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.login_dialog_emotional_state

    override fun bindViews(holder: ViewFinder, dialog: BaseDialogFragment) {
        // Any checked change leads to dismiss(). A checked id that matches none of the four
        // buttons reports nothing but still closes the dialog.
        holder.findView<RadioGroup>(R.id.login_emotional_state_radioGroup).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.login_single_radioBtn) {
                listener?.checkEmotion(BaseCommonType.EmotionState.STATE_SINGLE);
            } else if (checkedId == R.id.login_inlove_radioBtn) {
                listener?.checkEmotion(BaseCommonType.EmotionState.STATE_IN_LOVE);
            } else if (checkedId == R.id.login_married_radioBtn) {
                listener?.checkEmotion(BaseCommonType.EmotionState.STATE_MARRIED);
            } else if (checkedId == R.id.login_divorce_radioBtn) {
                listener?.checkEmotion(BaseCommonType.EmotionState.STATE_DIVORCED);
            }
            dismiss()
        }
    }

    override fun initViews() {

    }

    interface OnCheckEmotionalListener {
        /**
         * Receives the enum value itself, unlike the gender dialog's listener, which gets an Int
         * index.
         */
        fun checkEmotion(stateType: BaseCommonType.EmotionState)
    }
}
