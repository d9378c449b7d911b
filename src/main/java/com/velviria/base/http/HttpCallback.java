/*
 * Base listener whose onResponse does nothing, so subclasses implement only the remaining
 * callbacks.
 */
package com.velviria.base.http;

/**
 * 不关心原始响应的回调
 */
public abstract class HttpCallback<T> implements HttpListener<T> {

    @Override
    public void onResponse(HttpResponse response) {
    }
}
