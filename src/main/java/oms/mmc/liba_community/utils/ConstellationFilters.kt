/*
 * Builds the constellation filter list: a new ArrayList on every call, so one caller's changes
 * never reach another. It has 12 FilterConstellationBean entries in the fixed order written below,
 * each created with false as its first argument.
 */
package oms.mmc.liba_community.utils

import oms.mmc.liba_base.common.ConstellationType
import oms.mmc.liba_community.bean.FilterConstellationBean

object ConstellationFilters {

    fun getDefaultConstellations(): ArrayList<FilterConstellationBean> = arrayListOf<FilterConstellationBean>().also {
        it.add(FilterConstellationBean(false, ConstellationType.SHUI_PING))
        it.add(FilterConstellationBean(false, ConstellationType.SHUANG_YU))
        it.add(FilterConstellationBean(false, ConstellationType.BAI_YANG))
        it.add(FilterConstellationBean(false, ConstellationType.JIN_NIU))
        it.add(FilterConstellationBean(false, ConstellationType.SHUANG_ZI))
        it.add(FilterConstellationBean(false, ConstellationType.JU_XIE))
        it.add(FilterConstellationBean(false, ConstellationType.SHI_ZI))
        it.add(FilterConstellationBean(false, ConstellationType.CHU_NV))
        it.add(FilterConstellationBean(false, ConstellationType.TIAN_CHENG))
        it.add(FilterConstellationBean(false, ConstellationType.TIAN_XIE))
        it.add(FilterConstellationBean(false, ConstellationType.SHE_SHOU))
        it.add(FilterConstellationBean(false, ConstellationType.MO_XIE))
    }

}
