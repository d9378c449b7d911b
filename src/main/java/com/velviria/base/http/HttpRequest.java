/*
 * Describes one Volley request; it is filled in through the nested Builder and handed by
 * HttpManager to a StringRequest. The builder defaults to GET, Volley's default retry policy and
 * no parameters. build passes its maps by reference, so the getters return the builder's own maps,
 * not copies.
 */
package com.velviria.base.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的参数，由 {@link Builder} 构建
 */
public class HttpRequest {

    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final RetryPolicy retryPolicy;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.retryPolicy = builder.retryPolicy;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Volley 的请求方式：0 GET，1 POST
     */
    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The same form-encoded UTF-8 type is returned whatever the method.
     */
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public static class Builder {
        private final String url;
        private int method = Request.Method.GET;
        /**
         * LinkedHashMap keeps parameters in the order they were added: adding "a" and then "b"
         * stays a, b. A repeated key replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private RetryPolicy retryPolicy = new DefaultRetryPolicy();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * 值为 null 的参数不发送
         */
        public Builder addParam(String key, Object value) {
            // Values go through String.valueOf, so 3 becomes "3" and true becomes "true"; a null
            // value is dropped rather than sent as "null".
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * The timeout applies per attempt and grows by the multiplier on each retry; for example,
         * (2500, 1, 1f) gives a first attempt of 2500 ms and one retry of 5000 ms.
         */
        public Builder setRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
            this.retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
