/*
 * Keeps one process-wide Volley RequestQueue that uses a disk cache under the app's cache
 * directory and an HttpURLConnection stack. Each HttpRequest is wrapped in a StringRequest
 * together with its listener and then queued. An optional tag lets cancelRequest drop every queued
 * request that carries it.
 */
package com.velviria.base.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.velviria.base.http.request.StringRequest;

import java.io.File;

/**
 * 基于 Volley 请求队列的请求入口，结果回到主线程
 */
public class HttpManager {

    /**
     * This field is volatile so that the double-checked lock in getInstance never hands out a
     * partly built manager.
     */
    private static volatile HttpManager instance;

    private final RequestQueue queue;

    /**
     * Only the cache directory of the application context is used, so the first caller's Activity
     * is never kept.
     */
    private HttpManager(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // Volley dispatches nothing until the queue is started.
        queue.start();
    }

    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    public void request(HttpRequest request, HttpListener<String> listener) {
        request(request, listener, null);
    }

    /**
     * @param tag 用于 {@link #cancelRequest(Object)}，可为 null
     */
    public void request(HttpRequest request, HttpListener<String> listener, Object tag) {
        StringRequest stringRequest = new StringRequest(request, listener);
        // Untagged requests cannot be cancelled through cancelRequest.
        if (tag != null) {
            stringRequest.setTag(tag);
        }
        queue.add(stringRequest);
    }

    public void cancelRequest(Object tag) {
        queue.cancelAll(tag);
    }
}
