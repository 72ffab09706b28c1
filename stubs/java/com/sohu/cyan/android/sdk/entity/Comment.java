// Stand-in for the Sohu Cyan comment SDK: one comment of a topic.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    public long comment_id;
    public String content;
    /** Epoch milliseconds. */
    public long create_time;
    public float score;
    public int support_count;
    public int reply_count;
    public String ip_location;
    public Passport passport;
    /** Replies to this comment. */
    public List<Comment> comments = new ArrayList<Comment>();
}
