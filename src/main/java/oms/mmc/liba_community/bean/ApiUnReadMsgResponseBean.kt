package oms.mmc.liba_community.bean

import java.io.Serializable

/**
 * data is the number of unread messages of the asked type.
 */
data class ApiUnReadMsgResponseBean(
        val code: Int,
        val data: Int
) : Serializable
