/*
 * Callback that receives the integer type of the option the user clicked.
 */
package oms.mmc.liba_community.ui.dialog

interface OnOptionClickListener {
    fun onClickOption(optionType: Int)
}
