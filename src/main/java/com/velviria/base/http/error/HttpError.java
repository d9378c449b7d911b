/*
 * Carries a request failure's message, taken either from a server body or from a fixed default.
 */
package com.velviria.base.http.error;

import org.json.JSONObject;

/**
 * 请求错误
 */
public class HttpError {

    private String errorMessage;

    /**
     * 解析服务端返回的错误内容：JSON 取其 msg，否则取整段文字
     */
    public static HttpError parse(String body) {
        // The raw body is set first so that any parse failure falls back to it: {"msg":"bad"}
        // gives "bad", while "oops" or {"code":1} gives the whole text.
        HttpError error = new HttpError();
        error.errorMessage = body;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("msg")) {
                error.errorMessage = json.getString("msg");
            }
        } catch (Exception e) {
            // 非 JSON 内容
        }
        return error;
    }

    /**
     * 没有响应（如超时）时的默认错误
     */
    public static void fillDefault(HttpError error) {
        error.errorMessage = "网络请求失败";
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
