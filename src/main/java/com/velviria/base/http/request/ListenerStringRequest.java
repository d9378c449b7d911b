/*
 * Delivers the decoded response text to a Volley RequestFuture, so a caller can wait for the
 * result synchronously.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpRequest;

public class ListenerStringRequest extends BaseRequest<String> {
    public ListenerStringRequest(HttpRequest httpRequest, RequestFuture<String> listener) {
        super(httpRequest, listener);
    }

    /**
     * The only constructor takes a RequestFuture and leaves the HttpListener null, so the
     * notifyResponse call has no effect. Errors reach the future unchanged through deliverError.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);

        // 解析数据是否gzip格式
        String jsonString = decodeBody(response);

        if (jsonString.equals("ParseError")) {

            return Response.error(new ParseError());
        }

        return Response.success(jsonString, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
