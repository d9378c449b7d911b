/*
 * Serializable image entry holding a URL with its width and height.
 */
package oms.mmc.liba_community.ui.content.adapter

import java.io.Serializable

data class ContentImageBean(val url: String, val width: Int, val height: Int) : Serializable
