/*
 * Keeps one process-wide instance, created eagerly in the companion object. init stores the
 * context and the sandbox choice, and setEventHandler replaces the handler that eventHandler
 * returns.
 */
package oms.mmc.liba_community

import android.content.Context

import oms.mmc.liba_community.api.UrlConfig
import oms.mmc.liba_community.listener.DefaultSocialEventHandler
import oms.mmc.liba_community.listener.SocialEventHandler

/**
 * Entry point of the community module. It keeps the host app's SocialEventHandler (login state,
 * user, token, HMAC key and secret, time format, login screens) and the application context.
 */
class CommunitySdk private constructor() {

    /**
     * Default handler, used until the host app calls setEventHandler.
     */
    private var handler: SocialEventHandler = DefaultSocialEventHandler()

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    val eventHandler: SocialEventHandler
        get() = handler

    fun setEventHandler(eventHandler: SocialEventHandler) {
        handler = eventHandler
    }

    /**
     * isSandbox picks the sandbox hosts in UrlConfig.
     */
    fun init(context: Context, isSandbox: Boolean) {
        // Stores the application context, so an Activity passed in is not kept alive.
        this.context = context.applicationContext
        UrlConfig.setSandbox(isSandbox)
    }

    companion object {
        private val instance = CommunitySdk()

        @JvmStatic
        fun getInstance(): CommunitySdk = instance
    }
}
