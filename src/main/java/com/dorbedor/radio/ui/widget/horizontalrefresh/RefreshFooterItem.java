/*
 * Right-edge item that shows a 24dp progress spinner centred in a full-height frame 48dp wide.
 */
package com.dorbedor.radio.ui.widget.horizontalrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Edge item for the trailing side that shows a small spinner instead of text.
 */
public class RefreshFooterItem extends HorizontalRefreshItem {

    public RefreshFooterItem() {
        super(HorizontalRefreshLayout.RIGHT, 0);
    }

    @Override
    protected View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        // HorizontalRefreshLayout adds items with wrap-content width, so this minimum gives the
        // column its 48dp, which is also the pull distance a refresh needs.
        frame.setMinimumWidth((int) (48 * density));
        int size = (int) (24 * density);
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        frame.setLayoutParams(new ViewGroup.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
