package oms.mmc.liba_community.bean

import java.io.Serializable

/**
 * One post category. Property names double as the JSON keys of the category list.
 */
data class ContentType(
        val id: Int,
        val name: String
) : Serializable
