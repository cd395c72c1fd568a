package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The floating "now playing" button. FloatingButtonBehavior slides it away while the content
 * scrolls down and back when it scrolls up, unless scrolling is to be ignored.
 */
public class MusicFAB extends FrameLayout {

    private boolean doNotRespondScroll;

    public MusicFAB(Context context) {
        super(context);
    }

    public MusicFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDoNotRespondScroll(boolean doNotRespondScroll) {
        this.doNotRespondScroll = doNotRespondScroll;
    }

    public boolean isDoNotRespondScroll() {
        return doNotRespondScroll;
    }
}
