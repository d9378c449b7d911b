/*
 * Holds a raw response handed to HttpListener.onResponse; its fields are final, but the byte array
 * and the map are stored exactly as given.
 */
package com.velviria.base.http;

import java.util.Map;

/**
 * 原始响应
 */
public class HttpResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;
    public final long networkTimeMs;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified,
                        long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
