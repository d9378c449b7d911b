// Stand-in for OkGo 3's cache modes (com.lzy.okgo.cache.CacheMode), with the maker's LING_JI_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always the network; nothing is cached. */
    NO_CACHE,
    /** A valid cached body is delivered through onCacheSuccess and no request is made; else the network. */
    IF_NONE_CACHE_REQUEST,
    /** A valid cached body is delivered through onCacheSuccess first, then the network answers. */
    LING_JI_CACHE
}
