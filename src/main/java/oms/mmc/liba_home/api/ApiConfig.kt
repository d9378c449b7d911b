/*
 * Builds home API URLs as scheme, host and path, where the private useSandbox flag picks between
 * two host names passed through HostSetting.
 */
package oms.mmc.liba_home.api

import oms.mmc.HostSetting

/**
 * Home 模块接口配置。
 */
object ApiConfig {
    private var useSandbox = false

    fun getHost(): String = HostSetting.host(if (useSandbox) "sandbox-api.service.example" else "api.service.example")

    fun buildUrl(requestUrl: String): String {
        return "${HostSetting.scheme("https://")}${getHost()}${requestUrl}"
    }
}
