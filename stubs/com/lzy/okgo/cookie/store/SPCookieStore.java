// Stand-in for OkGo 3's SharedPreferences cookie store: cookies per host, kept across runs,
// expired ones dropped.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = loadCookies(url);
        for (Cookie cookie : cookies) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                Cookie old = kept.get(i);
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) kept.remove(i);
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) kept.add(cookie);
        }
        Set<String> values = new HashSet<>();
        for (Cookie cookie : kept) values.add(cookie.toString());
        prefs.edit().putStringSet(url.host(), values).apply();
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String value : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
