/*
 * Wraps each community endpoint (content feed, categories, user profiles, comments, likes, reports
 * and messages) as a fire-and-forget OkGo request whose result goes to the caller's callback.
 * Every public method follows the same order: sync the login token into OkGo's shared headers,
 * build per-request headers from the API host and the endpoint path, then build the URL from that
 * same path and execute. The token step changes global OkGo state, so it also affects any other
 * OkGo request in the process. Query and form parameters are added only when the caller supplies a
 * meaningful value.
 */
package oms.mmc.liba_community.api

import android.content.Context
import android.text.TextUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.bean.ApiAddCommentResponseBean
import oms.mmc.liba_community.bean.ApiBaseUserInfoResponseBean
import oms.mmc.liba_community.bean.ApiCommentDataBean
import oms.mmc.liba_community.bean.ApiContentListBean
import oms.mmc.liba_community.bean.ApiContentTypeResponseBean
import oms.mmc.liba_community.bean.ApiMessageListDataBean
import oms.mmc.liba_community.bean.ApiUnReadMsgResponseBean
import oms.mmc.liba_community.bean.ApiUploadContentResponseBean

object ZodiacFriendApi {

  /**
   * 获取社区内容列表
   * categoryId: 主题 (-1所有话题)
   * page 页码
   * toUserId 目标用户id
   * gender 性别 -1所有性别
   * orderType 排序
   * zodiacIds 星座
   */
  fun getContentList(
    categoryId: Int,
    page: Int,
    toUserId: String?,
    gender: Int,
    orderType: Int,
    zodiacIds: String?,
    callback: JsonCallback<ApiContentListBean>
  ) {
    // Runs before the request is built so the shared access-token header matches the current login
    // state when this request is sent.
    syncLoginToken()
    val url = "/zodiac-friend/content"
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), url
    )
    // The page size is fixed at 10. A value of -1 for categoryId or gender, and a null or empty
    // toUserId or zodiacIds, leave that parameter out. For example, categoryId=-1, gender=1 and
    // zodiacIds=null send only size, page, order_type and gender.
    val params = HttpParams().apply {
      put("size", 10)
      put("page", page)
      put("order_type", orderType)
      if (categoryId != -1) {
        put("category_id", categoryId)
      }

      if (toUserId != null && !TextUtils.isEmpty(toUserId)) {
        put("to_user_id", toUserId)
      }
      if (gender != -1) {
        put("gender", gender)
      }
      if (!TextUtils.isEmpty(zodiacIds)) {
        put("zodiac_ids", zodiacIds)
      }
    }
    OkGo.get<ApiContentListBean>(UrlConfig.getApiUrl(url))
      .headers(headers).params(params)
      .execute(callback)
  }

  /**
   * 获取内容分类
   */
  fun getContentCategories(
    callback: JsonCallback<ApiContentTypeResponseBean>
  ) {
    syncLoginToken()
    val url = "/zodiac-friend/category"
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), url
    )
    // Categories are the only cached request here, kept for CACHE_TIME with the LING_JI_CACHE
    // mode.
    OkGo.get<ApiContentTypeResponseBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .cacheMode(CacheMode.LING_JI_CACHE)
      .cacheTime(CACHE_TIME)
      .execute(callback)
  }


  /**
   *  查看用户个人信息
   */
  fun getUserInfo(
    userId: String,
    callback: JsonCallback<ApiBaseUserInfoResponseBean>
  ) {
    syncLoginToken()
    // The user id is part of the path, so the headers are computed for that specific path and not
    // for a shared one.
    val url = "/zodiac-friend/user/$userId"
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), url
    )
    OkGo.get<ApiBaseUserInfoResponseBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .execute(callback)
  }

  /**
   * 查看某个具体的话题详情
   */
  fun getContentDetail(
    contentId: String,
    callback: JsonCallback<ApiUploadContentResponseBean>
  ) {
    syncLoginToken()
    val url = "/zodiac-friend/content/$contentId"
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), url
    )

    OkGo.get<ApiUploadContentResponseBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .execute(callback)
  }


  /**
   * 删除某个具体的话题详情
   */
  fun deleteContent(
    contentId: String,
    callback: StringCallback
  ) {
    syncLoginToken()
    val url = "/zodiac-friend/content/$contentId"
    val headers = HttpAuthUtil.deleteHeaders(
      getContext(), UrlConfig.getApiHost(), url
    )

    // Uses a StringCallback, so the raw response body is passed on without JSON parsing.
    OkGo.delete<String>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .execute(callback)
  }

  /**
   * 发布内容
   */
  fun publishContent(
    content: String,
    imageListJson: String,
    categoryId: Int,
    callback: JsonCallback<ApiUploadContentResponseBean>
  ) {
    syncLoginToken()
    // Empty content or image JSON is left out, but category_id is always sent. The image list is
    // passed as a single string, exactly as given.
    val params = HttpParams().apply {
      if (!TextUtils.isEmpty(content)) {
        put("content", content)
      }
      if (!TextUtils.isEmpty(imageListJson)) {
        put("image", imageListJson)
      }
      put("category_id", categoryId)
    }

    val headers = HttpAuthUtil.postHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/content"
    )
    OkGo.post<ApiUploadContentResponseBean>(UrlConfig.getApiUrl("/zodiac-friend/content"))
      .params(params)
      .headers(headers)
      .execute(callback)
  }

  /**
   * 获取某个具体内容下的所有评论
   */
  fun getComments(
    contentId: String,
    callback: JsonCallback<ApiCommentDataBean>
  ) {
    syncLoginToken()
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/comment"
    )

    // Asks for up to 100 comments and sends no page number.
    val params = HttpParams().apply {
      put("text_id", contentId)
      put("size", 100)
    }

    val url = "/zodiac-friend/comment"
    OkGo.get<ApiCommentDataBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }


  /**
   * 对于某个具体话题的评论
   */
  fun addComment(
    comment: String,
    contentId: String,
    toUserId: String?,
    callback: JsonCallback<ApiAddCommentResponseBean>
  ) {
    syncLoginToken()
    val headers = HttpAuthUtil.postHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/comment"
    )
    // to_user_id is added only when it is non-null and non-empty, while text_id and content are
    // always sent.
    val params = HttpParams().apply {
      put("text_id", contentId)
      put("content", comment)
      if (!TextUtils.isEmpty(toUserId)) {
        put("to_user_id", toUserId)
      }
    }

    val url = "/zodiac-friend/comment"
    OkGo.post<ApiAddCommentResponseBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }

  /**
   * 点赞某个内容
   */
  fun likeContent(
    contentId: String,
    toUserId: String,
    callback: StringCallback
  ) {
    syncLoginToken()
    val headers = HttpAuthUtil.postHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/like"
    )
    // Unlike addComment, both ids are always sent, because toUserId cannot be null here.
    val params = HttpParams().apply {
      put("text_id", contentId)
      put("to_user_id", toUserId)
    }

    val url = "/zodiac-friend/like"
    OkGo.post<String>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }


  /**
   * 举报内容
   */
  fun reportContent(
    contentId: String,
    callback: StringCallback
  ) {
    // Reports content as subject_type 1 through the shared report request.
    reportSubject(contentId, 1, callback)
  }

  fun reportUser(
    userId: String,
    callback: StringCallback
  ) {
    // Reports a user as subject_type 4 through the same request, with the user id as subject_id.
    reportSubject(userId, 4, callback)
  }

  /**
   * 举报内容
   */
  private fun reportSubject(
    subjectId: String?,
    subjectType: Int,
    callback: StringCallback
  ) {
    syncLoginToken()
    val headers = HttpAuthUtil.postHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/report"
    )
    val params = HttpParams().apply {
      // subjectId is nullable and is passed to the parameters unchanged.
      put("subject_id", subjectId)
      put("subject_type", subjectType)
    }

    val url = "/zodiac-friend/report"
    OkGo.post<String>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }


  /**
   *
   * 获取消息列表
   */
  fun getMessages(page: Int, callback: JsonCallback<ApiMessageListDataBean>) {
    syncLoginToken()
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/msg"
    )
    // The page size is fixed at 10, matching the content feed.
    val params = HttpParams().apply {
      put("size", 10)
      put("page", page)
    }

    val url = "/zodiac-friend/msg"
    OkGo.get<ApiMessageListDataBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }


  /***
   * 获取未读消息数量
   */
  fun getUnReadMsgCount(type: Int, callback: JsonCallback<ApiUnReadMsgResponseBean>) {
    syncLoginToken()
    val headers = HttpAuthUtil.getHeaders(
      getContext(), UrlConfig.getApiHost(), "/zodiac-friend/msg/count"
    )

    // type is forwarded unchanged as the only query parameter.
    val params = HttpParams().apply { put("type", type) }

    val url = "/zodiac-friend/msg/count"
    OkGo.get<ApiUnReadMsgResponseBean>(UrlConfig.getApiUrl(url))
      .headers(headers)
      .params(params)
      .execute(callback)
  }


  /**
   * 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours.
   */
  private const val CACHE_TIME = 3 * 60 * 60 * 1000L

  /**
   * Each request reads the context from the CommunitySdk singleton, because this object keeps no
   * context of its own.
   */
  private fun getContext(): Context {
    return CommunitySdk.getInstance().context
  }

  /**
   * 同步登录 access-token 到公共 header，未登录时移除
   */
  private fun syncLoginToken() {
    // Login state and token come from the SDK's event handler. Logged in adds the token to OkGo's
    // common headers, and logged out removes that key, so a stale token is not sent after logout.
    if (CommunitySdk.getInstance().eventHandler.isLogin()) {
      val headers = HttpHeaders()
      headers.put("access-token", CommunitySdk.getInstance().eventHandler.getAccessToken())
      OkGo.getInstance().addCommonHeaders(headers)
    } else {
      val okGo = OkGo.getInstance()
      okGo.commonHeaders.remove("access-token")
    }
  }
}
