// Stand-in for the Umeng feedback SDK (Conversation), written for this project. It keeps the
// conversation in memory and sends nothing: a sync reports the user's unsent replies as sent and
// no reply from the developers.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();
    private int sentCount;

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, "user_reply", System.currentTimeMillis()));
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies.subList(sentCount, replies.size())) {
            if ("user_reply".equals(reply.type)) {
                sent.add(reply);
            }
        }
        sentCount = replies.size();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(Collections.<Reply>emptyList());
            }
        });
    }
}
