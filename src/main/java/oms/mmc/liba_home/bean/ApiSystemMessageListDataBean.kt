/*
 * Models a paged system-message response: an envelope with code and msg wrapping one page of
 * SystemMessageInfo items.
 */
package oms.mmc.liba_home.bean

import java.io.Serializable

data class ApiSystemMessageListDataBean(
    val code: Int,
    val data: Data,
    val msg: String
) : Serializable {
    /**
     * Holds the page fields; next_page_url and prev_page_url are typed Any.
     */
    data class Data(
        val current_page: Int,
        val `data`: List<SystemMessageInfo>,
        val first_page_url: String,
        val from: Int,
        val last_page: Int,
        val last_page_url: String,
        val next_page_url: Any,
        val path: String,
        val per_page: Int,
        val prev_page_url: Any,
        val to: Int,
        val total: Int
    ) : Serializable
}
