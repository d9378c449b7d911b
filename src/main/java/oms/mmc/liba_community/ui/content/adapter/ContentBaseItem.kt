/*
 * Serializable base class that the content list item types extend.
 */
package oms.mmc.liba_community.ui.content.adapter

import java.io.Serializable

open class ContentBaseItem : Serializable
