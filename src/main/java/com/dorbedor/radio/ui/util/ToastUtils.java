/*
 * Shows toasts through one custom layout, pinned to the bottom and stretched across the width,
 * using the Application stored by init. init must run first because every method reads that
 * Context.
 */
package com.dorbedor.radio.ui.util;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.radio.R;

/**
 * 用于显示Toast的工具类
 */
public class ToastUtils {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
    }

    /**
     * 显示toast
     */
    public static void showToast(CharSequence text,
                                 boolean isLong) {
        // Inflated with a null parent, since a toast view has none. The text goes into
        // toast_content.
        View view = LayoutInflater.from(appContext).inflate(R.layout.layout_toast, null);
        ((TextView)view.findViewById(R.id.toast_content)).setText(text);
        // A new Toast is made for each call and earlier ones are not cancelled, so rapid calls
        // queue up.
        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void shortShowText(CharSequence text) {
        showToast(text, false);
    }

    public static void shortShowText(int resourceId) {
        // Resolves the string from application resources, then delegates to the CharSequence
        // overload.
        shortShowText(appContext.getResources().getString(resourceId));
    }

    public static void longShowText(CharSequence str) {
        showToast(str, true);
    }

    public static void longShowText(int resourceId) {
        longShowText(appContext.getResources().getString(resourceId));
    }

    public static void showNoNetToast() {
        ToastUtils.shortShowText(R.string.no_net_tip);
    }
}
