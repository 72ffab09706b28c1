// Stand-in for the Sohu Cyan comment SDK: the answer to a posted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {

    /** Id of the new comment. */
    public long id;
}
