/*
 * Returns the raw response bytes unchanged, with no gzip decoding, after passing the raw response
 * to notifyResponse; the cache entry comes from Volley's HttpHeaderParser.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

/**
 * 请求二进制数据类
 * 
 */
public class BytesRequest extends BaseRequest<byte[]> {

    public BytesRequest(HttpRequest httpRequest, HttpListener<byte[]> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);
        return Response.success(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
