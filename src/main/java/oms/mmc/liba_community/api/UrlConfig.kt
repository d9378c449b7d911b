/*
 * Builds the community's request URLs from one process-wide sandbox flag, which selects the host
 * for both services and the scheme for media requests.
 */
package oms.mmc.liba_community.api

import oms.mmc.HostSetting

object UrlConfig {

  /**
   * Read on every URL build, so calling setSandbox affects requests built after the call.
   */
  private var mIsSandbox = false

  fun setSandbox(isSandbox: Boolean) {
    mIsSandbox = isSandbox
  }


  fun getMediaHost() = HostSetting.host(if (mIsSandbox) "sandbox-app-media.example" else "app-media.example")

  /**
   * 沙箱环境使用 http
   */
  fun getScheme() = HostSetting.scheme(if (mIsSandbox) "http://" else "https://")

  /**
   * For example, with sandbox on, "/app/image" becomes getScheme() + getMediaHost() +
   * "/app/image".
   */
  fun getMediaUrl(url: String): String {
    return "${getScheme()}${getMediaHost()}$url"
  }

  fun getApiHost() = HostSetting.host(if (mIsSandbox) "sandbox-api.example" else "")

  fun getApiUrl(url: String) = "${HostSetting.scheme("https://")}${getApiHost()}$url"


}
