/*
 * Builds request URLs from a scheme and a host, each picked by the sandbox flag and then passed
 * through HostSetting, whose return value is what gets used.
 */
package oms.mmc.liba_login.api

import oms.mmc.HostSetting

object ApiEndpoints {
    // When set, requests go to the sandbox host over plain HTTP.
    private var sandboxEnabled: Boolean = false

    val host: String
        get() = HostSetting.host(if (sandboxEnabled) {
            "test-server.example"
        } else {
            "server.example"
        })

    val scheme: String
        get() = HostSetting.scheme(if (sandboxEnabled) {
            "http://"
        } else {
            "https://"
        })

    /**
     * Nothing is inserted between the parts, so requestUrl must start with a slash to follow the
     * host.
     */
    fun buildUrl(requestUrl: String): String {
        return scheme + host + requestUrl
    }
}
