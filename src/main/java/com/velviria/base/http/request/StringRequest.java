/*
 * Delivers the response body as text after handing the raw response to notifyResponse; decodeBody
 * gunzips it when the Content-Encoding header names gzip. FileDownloadRequest and MultipartRequest
 * reuse this parsing.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

/**
 * 文本数据的请求类
 * 
 */
public class StringRequest extends BaseRequest<String> {

    public StringRequest(HttpRequest httpRequest, HttpListener<String> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);

        // 解析数据是否gzip格式
        String jsonString = decodeBody(response);

        // A gzip body that fails to decompress becomes a ParseError, which the listener receives
        // as a default HttpError.
        if (jsonString.equals("ParseError")) {

            return Response.error(new ParseError());
        }

        return Response.success(jsonString, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
