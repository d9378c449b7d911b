// Stand-in for OkGo 3's cookie jar: hands OkHttp's cookies to the store and back.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.SPCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final SPCookieStore store;

    public CookieJarImpl(SPCookieStore store) {
        // There is no null check here; OkGo 3's CookieJarImpl throws IllegalArgumentException when
        // the store is null.
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.loadCookies(url);
    }
}
