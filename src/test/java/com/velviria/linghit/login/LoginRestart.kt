package com.velviria.linghit.login

import android.app.Application
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.liba_login.handler.LoginHostDelegate

/** Drops the LoginMsgHandler singleton, as a new process would; the next getMsgHandler() makes a fresh one. */
internal fun resetLoginHandler() {
    LoginMsgHandler::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** A new process: a fresh LoginMsgHandler that reads the saved session. */
internal fun restartLogin(app: Application): LoginMsgHandler {
    resetLoginHandler()
    return LoginMsgHandler.getMsgHandler().apply {
        setMsgClick(LoginHostDelegate())
        initCache(app, false)
    }
}
