/*
 * Parses the response body into an org.json JSONObject: the raw response goes to notifyResponse,
 * decodeBody yields the text, and the JSONObject constructor does the parsing.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json类型的请求类
 * 
 */
public class JsonObjectRequest extends BaseRequest<JSONObject> {

    public JsonObjectRequest(HttpRequest httpRequest, HttpListener<JSONObject> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);

        // 转换json对象
        String jsonString = decodeBody(response);
        if (jsonString.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        try {
            // A body such as an array or plain text makes the constructor throw JSONException,
            // which is wrapped in a ParseError. That error has no network response, so the
            // listener receives a default HttpError.
            return Response.success(new JSONObject(jsonString), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
