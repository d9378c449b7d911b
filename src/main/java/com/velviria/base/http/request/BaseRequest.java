/*
 * Adapts an HttpRequest description to a Volley Request. The method, URL, headers, params, content
 * type, priority and retry policy are read from the wrapped HttpRequest, and for GET the params
 * are appended to the URL as an encoded query string. Subclasses implement parseNetworkResponse,
 * usually by passing the raw response to notifyResponse and then turning it into text with
 * decodeBody. decodeBody gunzips the body when the Content-Encoding header mentions gzip. Results
 * and errors go either to an HttpListener or to a RequestFuture, depending on which constructor
 * built the request.
 */
package com.velviria.base.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 请求基类
 * 
 */
public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Source of every request setting; the overrides below read it, so it must be assigned before
     * any of them run.
     */
    protected HttpRequest request;
    protected HttpListener<T> listener;
    /**
     * Set only by the RequestFuture constructor; when present, errors go to it as they are and the
     * HttpListener path is skipped.
     */
    protected RequestFuture<T> volleyListener;

    public BaseRequest(HttpRequest httpRequest, HttpListener<T> listener) {
        super(httpRequest.getMethod(), httpRequest.getUrl(), null);
        this.request = httpRequest;
        this.listener = listener;

        // Must run after request is assigned, because the overridden getRetryPolicy reads it; this
        // also stores the same policy in Volley's own retry field.
        setRetryPolicy(getRetryPolicy());
    }

    public BaseRequest(HttpRequest httpRequest, RequestFuture<T> listener) {
        super(httpRequest.getMethod(), httpRequest.getUrl(), null);
        this.request = httpRequest;
        this.volleyListener = listener;

        setRetryPolicy(getRetryPolicy());
    }

    /**
     * 请求结果回调
     */
    @Override
    protected void deliverResponse(T response) {
        // An HttpListener sees onSuccess and then onFinish; each constructor sets only one of the
        // two targets, so only one branch does anything.
        if (listener != null) {
            listener.onSuccess(response);
            listener.onFinish();
        }
        if (volleyListener != null) {
            volleyListener.onResponse(response);
        }
    }

    /**
     * 请求过程出错，将错误信息通过listener通知出去
     */
    @Override
    public void deliverError(VolleyError errData) {
        // The future receives the untouched VolleyError, and no other callback runs.
        if (volleyListener != null) {
            volleyListener.onErrorResponse(errData);
            return;
        }

        if (listener == null) {
            return;
        }
        NetworkResponse errRes = errData.networkResponse;
        // When the server answered, the error body is decoded with the platform default charset
        // and handed to HttpError.parse. Errors without a response, such as a timeout or a
        // ParseError returned by a subclass, get a default-filled HttpError instead.
        if (errRes != null) {
            String err = new String(errRes.data);
            listener.onError(HttpError.parse(err));
            listener.onFinish();
            return;
        }
        HttpError httpErr = new HttpError();
        HttpError.fillDefault(httpErr);
        listener.onError(httpErr);
        listener.onFinish();
    }

    /**
     * 通知HttpRequest请求完成
     * 
     * @param response
     */
    public void notifyResponse(NetworkResponse response) {
        // A null response produces no callback.
        if (response == null) {

            return;
        }
        // Called from parseNetworkResponse, so listener.onResponse gets the raw status, bytes and
        // headers on the parsing thread, before onSuccess or onError.
        HttpResponse httpResponse = new HttpResponse(response.statusCode, response.data, response.headers,
                response.notModified, response.networkTimeMs);
        if (listener != null) {
            listener.onResponse(httpResponse);
        }
    }

    /**
     * 设置请求Content-Type值
     */
    @Override
    public String getBodyContentType() {
        return request.getContentType();
    }

    /**
     * 请求头数据
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return request.getHeaders();
    }

    /**
     * 设置请求参数
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return request.getParams();
    }

    /**
     * 设置请求优先级
     */
    @Override
    public Priority getPriority() {
        // Maps by enum constant name, so HttpRequest priority names must match Volley's Priority
        // names; otherwise valueOf throws IllegalArgumentException.
        return Priority.valueOf(request.getPriority().name());
    }

    /**
     * 设置请求连接超时时间，超时编辑次数
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        return request.getRetryPolicy();
    }

    /**
     * 设置请求url
     */
    @Override
    public String getUrl() {
        try {
            // Only GET puts params into the URL, other methods send them as the body.
            if (getMethod() == Method.GET) {
                if (getParams() != null && getParams().size() > 0) {
                    String args = buildQueryString();
                    StringBuilder url = new StringBuilder();
                    if (!TextUtils.isEmpty(args)) {
                        if (!request.getUrl().endsWith("?")) {
                            url.append("?");
                        }
                        url.append(args);
                    }
                    return request.getUrl() + url.toString();
                } else {
                    return request.getUrl();
                }
            }
        } catch (AuthFailureError e) {
        }

        // Reached for non-GET methods and whenever getParams throws AuthFailureError.
        return request.getUrl();
    }

    /**
     * 将请求参数格式化成 xxx=xxx&xxx=xxx的字符串格式，一般用于GET请求
     * 
     * @return
     * @throws AuthFailureError
     */
    public String buildQueryString() throws AuthFailureError {
        // Keys and values are URL-encoded, and null values are dropped: {a=1, b=null, c=2} gives
        // "a=1&c=2" in map order.
        Map<String, String> data = getParams();
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            queryString.append(Uri.encode(entry.getKey()));
            queryString.append('=');
            queryString.append(Uri.encode(entry.getValue()));
            queryString.append('&');
        }

        // Drops the trailing '&' left by the loop; an empty builder means there were no non-null
        // values.
        if (queryString.length() > 0) {
            return queryString.substring(0, queryString.length() - 1);
        }
        return queryString.toString();
    }

    /**
     * 解析gzip型的返回数据
     * 
     * @param response
     * @return
     */
    public String decodeBody(NetworkResponse response) {
        StringBuilder data = new StringBuilder();

        // Any header value containing "gzip" selects decompression; other bodies are decoded with
        // the platform default charset.
        String encoding = response.headers.get("Content-Encoding");
        if (!TextUtils.isEmpty(encoding) && encoding.contains("gzip")) {
            ByteArrayInputStream byteIn = null;
            GZIPInputStream zipIn = null;
            InputStreamReader reader = null;
            BufferedReader br = null;
            try {
                byteIn = new ByteArrayInputStream(response.data);
                zipIn = new GZIPInputStream(byteIn);
                reader = new InputStreamReader(zipIn);
                br = new BufferedReader(reader);
                String line = null;
                // readLine strips line terminators, so a multi-line body comes back joined into
                // one line.
                while ((line = br.readLine()) != null) {
                    data.append(line);
                }
                br.close();
                reader.close();
                zipIn.close();
            } catch (IOException e) {
                if (zipIn != null) {
                    try {
                        zipIn.close();
                    } catch (IOException ignored) {
                    }
                }
                // Subclasses compare against this exact string to turn a decompression failure
                // into a Volley ParseError.
                return "ParseError";
            }
        } else {
            data.append(new String(response.data));
        }

        return data.toString();
    }
}
