// Stand-in for the okhttputils library: cache modes of a request. Nothing is cached, which is
// what the one mode in use asks for.
package com.lzy.okhttputils.cache;

public enum CacheMode {
    NO_CACHE
}
