// Stand-in for the okhttputils library: the callback of a request; every method but
// parseNetworkResponse runs on the main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns a successful response into the result; runs in the background. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer arrived. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** t is null after an error, e is null after success. */
    public void onAfter(T t, Exception e) {
    }
}
