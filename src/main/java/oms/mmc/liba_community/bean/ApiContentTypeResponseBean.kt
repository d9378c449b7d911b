/*
 * Category list reply; unlike the other replies here, data is declared non-null.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

data class ApiContentTypeResponseBean(
        val data: List<ContentType>
) : Serializable
