/*
 * Message page reply. Only the outer data is nullable, while the inner message list is declared
 * non-null.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

/**
 * One page of messages; last_page is the number of the last page there is.
 */
data class ApiMessageListDataBean(
        val data: Data?
) : Serializable {
    data class Data(
            val last_page: Int,
            val data: MutableList<MessageInfoBean>
    ) : Serializable
}
