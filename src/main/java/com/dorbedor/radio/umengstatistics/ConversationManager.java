package com.dorbedor.radio.umengstatistics;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

/**
 * 友盟反馈会话的入口
 */
public class ConversationManager {

    private static FeedbackAgent feedbackAgent;

    /**
     * One agent serves the whole process, so every caller reads and syncs the same default
     * conversation.
     */
    public static FeedbackAgent getFeedbackAgent(Context context) {
        if (feedbackAgent == null) {
            feedbackAgent = new FeedbackAgent(context.getApplicationContext());
        }
        return feedbackAgent;
    }
}
