package oms.mmc.liba_home.api

/**
 * Home 模块接口配置。
 */
object ApiConfig {
    private var useSandbox = false

    fun getHost(): String = if (useSandbox) "sandbox-api.service.example" else "api.service.example"

    fun buildUrl(requestUrl: String): String {
        // requestUrl must start with "/", since no separator is added.
        return "https://${getHost()}${requestUrl}"
    }
}
