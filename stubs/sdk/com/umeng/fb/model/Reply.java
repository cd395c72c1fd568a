// Stand-in for the Umeng feedback SDK (Reply), written for this project: one message of the
// feedback conversation, "user_reply" or "dev_reply".
package com.umeng.fb.model;

public class Reply {
    public final String content;
    public final String type;
    public final long created_at;

    Reply(String content, String type, long createdAt) {
        this.content = content;
        this.type = type;
        this.created_at = createdAt;
    }
}
