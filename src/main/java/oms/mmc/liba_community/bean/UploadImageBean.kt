/*
 * Pairs an image URL with its position so a list can be sorted back into index order.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

data class UploadImageBean(
        val index: Int,
        val imageUrl: String
) : Serializable, Comparable<UploadImageBean> {
    /**
     * Subtraction orders by ascending index, so index 1 sorts before index 3 (1 - 3 = -2).
     */
    override fun compareTo(other: UploadImageBean): Int {
        return index - other.index
    }
}
