// Stand-in for OkGo 3 (com.lzy.okgo, not served): the global HTTP settings on top of OkHttp 3.
// Requests are real OkHttp calls; callbacks are delivered on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private Application context;
    private Handler delivery;
    private OkHttpClient okHttpClient;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 3;

    private static class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * Before init is called this stub returns null, unlike OkGo, which throws an exception saying
     * init must be called first.
     */
    public Application getContext() {
        return context;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * With no client set, this stub makes a plain OkHttpClient with OkHttp's default timeouts,
     * unlike OkGo, whose constructor builds one with longer timeouts and a logging interceptor.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** -1 keeps cached entries forever. */
    public OkGo setCacheTime(long millis) {
        cacheTime = millis < -1 ? -1 : millis;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public OkGo setRetryCount(int count) {
        // A negative count becomes 0 in this stub, unlike OkGo, which throws
        // IllegalArgumentException.
        retryCount = Math.max(count, 0);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** The maker's set-up call (channel, app id): both go with every request as common params. */
    public OkGo a(String channel, String appId) {
        return addChannelParams(channel, appId);
    }

    /** The maker's set-up call (channel, app key): both go with every request as common params. */
    public OkGo b(String channel, String appKey) {
        return addChannelParams(channel, appKey);
    }

    private OkGo addChannelParams(String channel, String appKey) {
        commonParams.put("channel", channel);
        commonParams.put("appkey", appKey);
        return this;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
