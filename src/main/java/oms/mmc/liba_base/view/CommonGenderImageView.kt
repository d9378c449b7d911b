/*
 * Image view that shows a female or male icon for a gender code.
 */
package oms.mmc.liba_base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import oms.mmc.liba_base.R
import oms.mmc.liba_base.common.BaseCommonType

class CommonGenderImageView : AppCompatImageView {

    /**
     * The two-argument constructor serves XML inflation, and the one-argument constructor serves
     * creation in code.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    /**
     * 设置性别
     */
    fun setGender(gender: Int) {
        // Only the exact FEMALE index picks the female icon. Any other value, unknown codes
        // included, shows the male icon.
        if (gender == BaseCommonType.Gender.FEMALE.index) {
            setImageResource(R.drawable.base_icon_female)
        } else {
            setImageResource(R.drawable.base_icon_male)
        }

    }

}
