// Stand-in for OkGo 3's request builder (com.lzy.okgo.request.base.Request): builds the OkHttp
// request (GET params in the query; POST/DELETE params as a form, or multipart with files), applies
// the cache mode and retries, and hands the result to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;
    protected CacheMode cacheMode;
    protected long cacheTime;
    protected String cacheKey;
    private int retried;

    protected Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        params.put(okGo.getCommonParams());
        headers.put(okGo.getCommonHeaders());
        cacheMode = okGo.getCacheMode();
        cacheTime = okGo.getCacheTime();
    }

    public abstract HttpMethod getMethod();

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime < -1 ? -1 : cacheTime;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public void execute(final Callback<T> callback) {
        final String key = cacheKey != null ? cacheKey : getMethod() + " " + queryUrl();
        // Every mode other than NO_CACHE shows a live cached body first and then still sends the
        // request, unless the mode is IF_NONE_CACHE_REQUEST. In OkGo 3, REQUEST_FAILED_READ_CACHE
        // reads the cache only after the request fails, and DEFAULT follows the HTTP cache
        // headers.
        if (cacheMode != CacheMode.NO_CACHE) {
            final Object cached = CacheStore.get(key, cacheTime);
            if (cached != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(Response.success((T) cached, null));
                    }
                });
                if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) return;
            }
        }
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(buildRequest()), callback, key);
    }

    private void enqueue(Call call, final Callback<T> callback, final String key) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried < OkGo.getInstance().getRetryCount()) {
                    retried++;
                    enqueue(call.clone(), callback, key);
                    return;
                }
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    deliverError(callback, new IOException("HTTP " + raw.code() + " " + raw.message()), buffered(raw));
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    deliverError(callback, t, raw);
                    return;
                } finally {
                    raw.close();
                }
                if (cacheMode != CacheMode.NO_CACHE) CacheStore.put(key, body);
                final Response<T> response = Response.success(body, raw);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }
        });
    }

    private void deliverError(final Callback<T> callback, Throwable e, okhttp3.Response raw) {
        final Response<T> response = Response.error(e, raw);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }

    /** Keeps an error body readable after the connection is closed. */
    private static okhttp3.Response buffered(okhttp3.Response raw) {
        try {
            ResponseBody body = raw.body();
            if (body == null) return raw;
            MediaType type = body.contentType();
            byte[] bytes = body.bytes();
            return raw.newBuilder().body(ResponseBody.create(type, bytes)).build();
        } catch (IOException e) {
            return raw;
        } finally {
            raw.close();
        }
    }

    private static void post(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }

    private String queryUrl() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) return url;
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }

    protected okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entries().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) builder.tag(tag);
        HttpMethod method = getMethod();
        if (!method.hasBody()) {
            return builder.url(queryUrl()).get().build();
        }
        return builder.url(url).method(method.name(), requestBody()).build();
    }

    private RequestBody requestBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) multipart.addFormDataPart(entry.getKey(), value);
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }
}
