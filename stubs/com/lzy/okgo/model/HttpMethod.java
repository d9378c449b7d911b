// Stand-in for OkGo 3's HTTP method type (com.lzy.okgo.model.HttpMethod).
package com.lzy.okgo.model;

public enum HttpMethod {
    /**
     * Only three methods exist here; OkGo 3 also has HEAD, PUT, PATCH, OPTIONS and TRACE.
     */
    GET, POST, DELETE;

    public boolean hasBody() {
        return this != GET;
    }
}
