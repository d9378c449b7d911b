/*
 * Parses the response body as an org.json JSONArray, after passing the raw response to
 * notifyResponse and gunzipping it through decodeBody when needed.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json类型的请求类
 * 
 */
public class JsonArrayRequest extends BaseRequest<JSONArray> {

    public JsonArrayRequest(HttpRequest httpRequest, HttpListener<JSONArray> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);

        // 转换json数组
        String jsonString = decodeBody(response);
        if (jsonString.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        try {
            // Text that is not a JSON array, such as an object body, raises JSONException. That
            // becomes a ParseError wrapping it, which the listener receives as a default
            // HttpError.
            return Response.success(new JSONArray(jsonString), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
