// Stand-in for the okhttputils library: builds requests that run on one shared OkHttp client
// (default proxy selector, so the JVM's http.proxyHost applies).
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
