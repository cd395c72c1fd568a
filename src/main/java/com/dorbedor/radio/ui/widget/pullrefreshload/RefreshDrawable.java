package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * What a PullRefreshLayout draws above its content while it is pulled down or refreshing. The
 * layout reports each pull step with offsetTopAndBottom (a delta) and setPercent, and calls
 * start and stop around the refresh.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    private final Context context;
    private final PullRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        this.context = context;
        this.refreshLayout = layout;
    }

    public Context getContext() {
        return context;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public abstract void setPercent(float percent);

    public abstract void setColorSchemeColors(int[] colors);

    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
