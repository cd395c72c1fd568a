package com.dorbedor.radio.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

/**
 * 跟踪一个界面中软键盘的显示状态
 */
public class KeyboardHelper {

    private static View rootView;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private static boolean keyboardShowing;
    private static Runnable pendingAfterHidden;
    private static EditText[] inputs;

    /**
     * Starts watching the activity's content for the soft keyboard. The panel, when given, is
     * resized to the keyboard height and told when the keyboard shows or hides.
     */
    public static void setupKeyboard(Activity activity, final IPanelHeightTarget panel, EditText... editTexts) {
        release();
        rootView = activity.findViewById(android.R.id.content);
        final int minKeyboardHeight = (int) (100 * activity.getResources().getDisplayMetrics().density);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView == null) {
                    return;
                }
                // The window shrinks by the keyboard height while the keyboard is up.
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;
                boolean showing = keyboardHeight > minKeyboardHeight;
                if (showing && panel != null) {
                    panel.refreshHeight(keyboardHeight);
                }
                if (showing != keyboardShowing) {
                    keyboardShowing = showing;
                    if (panel != null) {
                        panel.onKeyboardShowing(showing);
                    }
                    if (!showing && pendingAfterHidden != null) {
                        Runnable r = pendingAfterHidden;
                        pendingAfterHidden = null;
                        r.run();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        inputs = editTexts;
    }

    /**
     * Stops watching and closes the keyboard if one of the inputs still holds it.
     */
    public static void release() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (keyboardShowing && inputs != null) {
            for (EditText editText : inputs) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        inputs = null;
        rootView = null;
        layoutListener = null;
        keyboardShowing = false;
        pendingAfterHidden = null;
    }

    public static boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * Hides the keyboard and runs r once it is gone; with no keyboard up, r runs at once.
     */
    public static void runAfterHidingKeyboard(Context context, EditText editText, Runnable r) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (keyboardShowing && rootView != null) {
            pendingAfterHidden = r;
        } else {
            r.run();
        }
    }
}
