/*
 * Lets the user pick male or female from a radio group and passes the matching
 * BaseCommonType.Gender index, not the enum, to the optional listener before dismissing.
 */
package oms.mmc.liba_login.ui.dialog

import android.widget.RadioGroup
import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_login.R

class ChooseGenderDialog(private val listener: OnCheckGenderListener?) : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.login_dialog_choose_gender

    override fun bindViews(holder: ViewFinder, dialog: BaseDialogFragment) {
        // Both known buttons and any other checked id end in dismiss(). With a null listener, the
        // selection is simply lost.
        holder.findView<RadioGroup>(R.id.login_gender_radioGroup).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.login_male_radioBtn) {
                listener?.chooseGender(BaseCommonType.Gender.MALE.index)
            } else if (checkedId == R.id.login_female_radioBtn) {
                listener?.chooseGender(BaseCommonType.Gender.FEMALE.index)
            }
            dismiss()
        }
    }

    override fun initViews() {
    }

    interface OnCheckGenderListener {
        fun chooseGender(genderIndex: Int)
    }

}
