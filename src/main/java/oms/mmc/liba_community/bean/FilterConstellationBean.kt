/*
 * Pairs a ConstellationType with a mutable selection flag that callers can toggle in place.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

import oms.mmc.liba_base.common.ConstellationType

data class FilterConstellationBean(
        var isSelected: Boolean,
        var constellationInfo: ConstellationType
) : Serializable
