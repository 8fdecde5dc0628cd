package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache modes: NO_CACHE asks the server only;
 * REQUEST_FAILED_READ_CACHE asks the server, stores the answer and falls back to the stored one
 * when the request fails; IF_NONE_CACHE_REQUEST answers from the store and asks the server only
 * when nothing valid is stored.
 */
public enum CacheMode {
    /**
     * OkGo also has DEFAULT and FIRST_CACHE_THEN_REQUEST.
     */
    NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST
}
