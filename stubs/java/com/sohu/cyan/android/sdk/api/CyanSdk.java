// Stand-in for the Sohu Cyan comment SDK: topics and their comments live in memory for the
// life of the process; answers are delivered on the main thread.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

    /** Nickname of comments posted from this device: no account is signed in to the stand-in. */
    private static final String NICKNAME = "手机用户";

    private static CyanSdk instance;

    /** Topic ids by the key a topic was loaded with (source id, else url, else title). */
    private static final Map<String, Long> topicIds = new HashMap<String, Long>();
    /** Comments of each topic, newest first. */
    private static final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
    private static long lastTopicId = 0;
    private static long lastCommentId = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /**
     * Finds the topic by topicSourceId (or, when that is empty, by topicUrl, then topicTitle),
     * making it on first use, and answers with its id and the comments of the given page.
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int page, String orderBy, String topicParentId, int subSize, int depth,
                          final CyanRequestListener<TopicLoadResp> listener) {
        String key = !isEmpty(topicSourceId) ? topicSourceId : !isEmpty(topicUrl) ? topicUrl : topicTitle;
        final TopicLoadResp resp = new TopicLoadResp();
        synchronized (CyanSdk.class) {
            Long id = topicIds.get(key);
            if (id == null) {
                id = ++lastTopicId;
                topicIds.put(key, id);
                topics.put(id, new ArrayList<Comment>());
            }
            List<Comment> all = topics.get(id);
            int from = Math.min(Math.max(page - 1, 0) * pageSize, all.size());
            int to = Math.min(from + pageSize, all.size());
            resp.topic_id = id;
            resp.comments = new ArrayList<Comment>(all.subList(from, to));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /**
     * Adds a comment to the topic with the given id and answers with the new comment's id; a
     * topic that was never loaded is answered with a failure.
     */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int cmtSpec,
                              float score, String metadata, final CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        final SubmitResp resp;
        synchronized (CyanSdk.class) {
            List<Comment> comments = topics.get(topicId);
            if (comments == null) {
                resp = null;
            } else {
                Comment comment = new Comment();
                comment.comment_id = ++lastCommentId;
                comment.content = content;
                comment.create_time = System.currentTimeMillis();
                comment.score = score;
                comment.ip_location = "";
                comment.passport = new Passport();
                comment.passport.nickname = NICKNAME;
                comment.passport.img_url = "";
                comments.add(0, comment);
                resp = new SubmitResp();
                resp.id = comment.comment_id;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resp != null) {
                    listener.onRequestSucceeded(resp);
                } else {
                    listener.onRequestFailed(new CyanException("no such topic"));
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
