// Stand-in for OkGo 3's callback contract (com.lzy.okgo.callback.Callback). All but
// convertResponse run on the main thread; convertResponse runs on OkHttp's thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Declares only these four methods; OkGo 3's Callback also has onStart, onFinish and the upload
 * and download progress callbacks.
 */
public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);
}
