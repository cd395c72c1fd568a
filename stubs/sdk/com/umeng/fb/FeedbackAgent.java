// Stand-in for the Umeng feedback SDK (FeedbackAgent), written for this project: one feedback
// conversation per process, kept in memory; nothing is sent.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private static final Conversation defaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }

    public void removeWelcomeInfo() {
    }

    public void closeAudioFeedback() {
    }

    public void openFeedbackPush() {
    }
}
