/*
 * Lets the user pick constellations and genders as a content filter and returns the picks through
 * OnFilterCaseCallback. initViews builds the constellation beans and marks the seeded ids as
 * selected. bindViews finds the views and wires the gender boxes and buttons. onViewCreated then
 * attaches the four-column grid and checks the seeded genders, so mConstellationList must already
 * be filled and the views bound by then. Constellation picks live in the beans, which
 * FilterConstellationAdapter edits. Confirm rebuilds both lists from the beans and checkboxes,
 * hands them to the callback and dismisses.
 */
package oms.mmc.liba_community.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.FilterConstellationBean
import oms.mmc.liba_community.ui.content.adapter.FilterConstellationAdapter
import oms.mmc.liba_community.utils.ConstellationFilters

/**
 * chooseConstellation and chooseGender only seed the initial checks. Results go back only through
 * the callback. A dialog the system recreates has neither seeds nor a callback.
 */
class ContentFilterDialog(private val chooseConstellation: List<Int> = emptyList(), private val chooseGender: List<Int> = emptyList()) : BaseDialogFragment() {

    interface OnFilterCaseCallback {
        fun saveFilterCase(constellations: List<Int>, genders: List<Int>)
    }

    /**
     * When no callback is set, confirming still dismisses and the picks are dropped.
     */
    private var callback: OnFilterCaseCallback? = null

    // 星座列表
    private lateinit var mConstellationList: ArrayList<FilterConstellationBean>

    private lateinit var mRlConstellation: RecyclerView
    private lateinit var mCbGenderMale: CheckBox
    private lateinit var mCbGenderFemale: CheckBox

    /**
     * These sizes are only initial capacities. The same list objects, not copies, are cleared and
     * refilled on each confirm and passed to the callback.
     */
    private val selectedConstellations = ArrayList<Int>(5)
    private val selectedGenders = ArrayList<Int>(2)

    fun setFilterCaseCallback(callback: OnFilterCaseCallback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.social_dialog_content_filter_case
    }

    override fun bindViews(views: BaseDialogFragment.ViewFinder, dialog: BaseDialogFragment) {
        mRlConstellation = views.findView(R.id.FilterDialog_rlConstellation)
        mCbGenderMale = views.findView(R.id.FilterDialog_cbMale)
        mCbGenderFemale = views.findView(R.id.FilterDialog_cbFemale)

        // The contains check keeps an index from being added twice if the box reports checked more
        // than once.
        mCbGenderFemale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedGenders.contains(BaseCommonType.Gender.FEMALE.index)) {
                    selectedGenders.add(BaseCommonType.Gender.FEMALE.index)
                }
            } else {
                selectedGenders.remove(BaseCommonType.Gender.FEMALE.index)
            }
        }
        mCbGenderMale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedGenders.contains(BaseCommonType.Gender.MALE.index)) {
                    selectedGenders.add(BaseCommonType.Gender.MALE.index)
                }
            } else {
                selectedGenders.remove(BaseCommonType.Gender.MALE.index)
            }
        }

        views.findView<TextView>(R.id.FilterDialog_tvConfirm).setOnClickListener {
            saveFilterCase()
        }
        views.findView<TextView>(R.id.FilterDialog_tvCancel).setOnClickListener {
            cancelFilterCase()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupConstellationList()
        showGenderFilterCase()
    }

    private fun setupConstellationList() {
        // Without a context the grid gets neither a layout manager nor an adapter.
        context?.let {
            val adapter = FilterConstellationAdapter(it, mConstellationList)
            mRlConstellation.layoutManager = GridLayoutManager(it, 4)
            mRlConstellation.adapter = adapter
        }
    }

    private fun showGenderFilterCase() {
        // Setting isChecked below fires the listeners from bindViews, which add the matching
        // index, so this list ends up holding exactly the seeded genders that were found.
        selectedGenders.clear()
        if (chooseGender.contains(BaseCommonType.Gender.MALE.index)) {
            mCbGenderMale.isChecked = true
        }
        if (chooseGender.contains(BaseCommonType.Gender.FEMALE.index)) {
            mCbGenderFemale.isChecked = true
        }
    }

    /**
     * 取消筛选
     * 直接关闭弹窗
     */
    private fun cancelFilterCase() {
        // 退出
        dismissAllowingStateLoss()
    }

    /**
     * 保存筛选条件
     */
    private fun saveFilterCase() {
        // 更新选中的星座
        selectedConstellations.clear()
        // Both lists are rebuilt from the current beans and boxes, discarding what the gender
        // listeners collected. With male checked and female not, genders becomes just MALE.index.
        // Constellations follow the order of getDefaultConstellations, not the order of clicks.
        selectedGenders.clear()
        for (bean in mConstellationList) {
            bean.let {
                if (it.isSelected) {
                    selectedConstellations.add(it.constellationInfo.constellationId)
                }
            }
        }
        // 更新性别
        if (mCbGenderMale.isChecked) {
            selectedGenders.add(BaseCommonType.Gender.MALE.index)
        }
        if (mCbGenderFemale.isChecked) {
            selectedGenders.add(BaseCommonType.Gender.FEMALE.index)
        }
        // 回调
        callback?.saveFilterCase(selectedConstellations, selectedGenders)
        // Dismissing while allowing state loss also works after the host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun initViews() {
        // 设置默认的星座数据
        mConstellationList = ConstellationFilters.getDefaultConstellations()
        mConstellationList.forEach { item ->
            item.let {
                // Seeded ids that match no default constellation are silently ignored.
                if (chooseConstellation.contains(it.constellationInfo.constellationId)) {
                    it.isSelected = true
                }
            }
        }
    }
}
