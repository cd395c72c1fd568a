package com.dorbedor.radio.ui.widget;

/**
 * Told by CustomFrameLayout when the soft keyboard opens or closes.
 */
public interface KeyboardStateListener {

    void onKeyboardShown();

    void onKeyboardHidden();
}
