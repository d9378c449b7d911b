/*
 * Callback contract for requests sent through HttpManager, generic in the parsed result type.
 */
package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

/**
 * 请求回调：onResponse 在工作线程收到原始响应，onSuccess/onError 之后总是 onFinish。
 */
public interface HttpListener<T> {

    void onSuccess(T t);

    void onError(HttpError error);

    void onFinish();

    void onResponse(HttpResponse response);
}
