/*
 * Process-wide holder for a login Context, created lazily with double-checked locking so
 * concurrent first calls share one instance.
 */
package oms.mmc.liba_login

import android.content.Context

class LoginContextHolder private constructor() {
    /**
     * Only code inside this class can assign it, so readers such as LoginUserApi must handle null.
     */
    var context: Context? = null
        private set

    companion object InstanceProvider {
        private var instance: LoginContextHolder? = null

        private val lock = Any()

        fun getInstance(): LoginContextHolder {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = LoginContextHolder()
                    }
                }
            }
            return instance!!
        }
    }
}
