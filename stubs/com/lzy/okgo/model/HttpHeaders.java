// Stand-in for OkGo 3's request headers (com.lzy.okgo.model.HttpHeaders).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null key or value is ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public Map<String, String> entries() {
        return headersMap;
    }
}
