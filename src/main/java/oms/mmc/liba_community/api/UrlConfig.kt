package oms.mmc.liba_community.api

object UrlConfig {

  private var mIsSandbox = false

  fun setSandbox(isSandbox: Boolean) {
    mIsSandbox = isSandbox
  }


  fun getMediaHost() = if (mIsSandbox) "sandbox-app-media.example" else "app-media.example"

  /**
   * 沙箱环境使用 http
   */
  fun getScheme() = if (mIsSandbox) "http://" else "https://"

  fun getMediaUrl(url: String): String {
    return "${getScheme()}${getMediaHost()}$url"
  }

  fun getApiHost() = if (mIsSandbox) "sandbox-api.example" else ""

  fun getApiUrl(url: String) = "https://${getApiHost()}$url"


}
