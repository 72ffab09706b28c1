// Stand-in for the Sohu Cyan comment SDK: a loaded topic and a page of its comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {

    public long topic_id;
    public List<Comment> comments;
}
