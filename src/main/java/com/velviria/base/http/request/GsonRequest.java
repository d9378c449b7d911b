/*
 * Turns the response body into an object of a caller-chosen class or generic Type, using a
 * supplied Gson instance. After notifyResponse, the body goes through decodeBody. A decoding
 * failure or any exception thrown by Gson becomes a Volley ParseError.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.lang.reflect.Type;

public class GsonRequest<T> extends BaseRequest<T> {

    private Gson gson;
    private Class<T> clazz;
    /**
     * Set only by the Type constructor, which leaves clazz null; the Class constructor leaves this
     * null, and a null type selects the clazz branch below.
     */
    private Type type;

    public GsonRequest(Gson gson, Class<T> clazz, HttpRequest httpRequest, HttpListener<T> listener) {
        super(httpRequest, listener);
        this.gson = gson;
        this.clazz = clazz;
    }

    public GsonRequest(Gson gson, Type type, HttpRequest httpRequest, HttpListener<T> listener) {
        super(httpRequest, listener);
        this.gson = gson;
        this.type = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // 通知请求完成
        notifyResponse(response);

        String jsonString = decodeBody(response);
        // 解析错误直接返回解析错误
        if (jsonString.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        if (type == null) {
            try {
                return Response.success(gson.fromJson(jsonString, clazz), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError());
            }
        } else {
            try {
                // Unlike clazz, a Type can describe parameterized targets such as List<Item>.
                return Response.success(gson.<T>fromJson(jsonString, type), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError());
            }
        }
    }
}
