/*
 * Declares the callbacks a content card raises when its author, like, comment, share, delete or
 * body is tapped.
 */
package oms.mmc.liba_community.listener

interface ContentCardClickEvent {

    fun clickUserInfo(userId: String)

    fun clickLike(contentId: String, userId: String)

    fun clickComment(contentId: String)

    fun clickShare()

    fun clickDelete(contentId: String)

    fun clickContent(contentId: String)

    companion object Holder
}
