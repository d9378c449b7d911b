/*
 * Posts one image file as a multipart field named "file" to the media host's image endpoint and
 * sends the parsed reply to the caller's callback.
 */
package oms.mmc.liba_community.api

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import java.io.File
import oms.mmc.liba_community.bean.ApiUploadImgBean

object ImageUploader {
  fun uploadImage(context: Context, file: File, callback: JsonCallback<ApiUploadImgBean>) {
    val params = HttpParams()
    params.put("file", file)

    // The header helper gets the same host and path that the request URL is built from, so a
    // change to the endpoint must be made in both places.
    val headers = HttpAuthUtil.postHeaders(context, UrlConfig.getMediaHost(), "/app/image")
    OkGo.post<ApiUploadImgBean>(UrlConfig.getMediaUrl("/app/image"))
      .headers(headers)
      .params(params)
      .execute(callback)
  }
}
