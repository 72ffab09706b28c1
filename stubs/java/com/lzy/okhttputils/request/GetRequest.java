// Stand-in for the okhttputils library: a plain GET.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
