package com.dorbedor.radio.views;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.dorbedor.radio.R;

/**
 * A floating button laid over the bottom-end corner of a screen, holding a content view. A list
 * hooked with setOnScrollHandler slides it out below the edge while the list scrolls towards its
 * end, and back in while it scrolls towards its start.
 */
public class FloatingActionButton extends FrameLayout {

    /**
     * Movement of the first row under this many pixels is taken as jitter.
     */
    private static final int SCROLL_SLOP = 5;

    private boolean hidden;
    private AbsListView.OnScrollListener scrollListener;

    public FloatingActionButton(Context context) {
        super(context);
    }

    /**
     * True while the button is slid out by a scroll or not visible.
     */
    public boolean isHidden() {
        return hidden || getVisibility() != View.VISIBLE;
    }

    /**
     * Hears every scroll of the list hooked with setOnScrollHandler, before the button reacts.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Takes over the list's scroll listener; the one from setOnScrollListener still hears it all.
     */
    public void setOnScrollHandler(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // -1: no first row seen yet.
            private int lastTop = -1;
            private int lastFirstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                View first = view.getChildAt(0);
                if (first == null) {
                    return;
                }
                int top = first.getTop();
                if (lastTop != -1) {
                    if (firstVisibleItem == lastFirstItem) {
                        if (top - lastTop > SCROLL_SLOP) {
                            slide(false);
                        } else if (top - lastTop < -SCROLL_SLOP) {
                            slide(true);
                        }
                    } else {
                        slide(firstVisibleItem > lastFirstItem);
                    }
                }
                lastTop = top;
                lastFirstItem = firstVisibleItem;
            }
        });
    }

    private void slide(boolean hide) {
        if (hide == hidden) {
            return;
        }
        hidden = hide;
        int below = getHeight();
        if (getLayoutParams() instanceof MarginLayoutParams) {
            below += ((MarginLayoutParams) getLayoutParams()).bottomMargin;
        }
        animate().translationY(hide ? below : 0).start();
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Fragment fragment) {
            context = fragment.getActivity();
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Adds the button as the last, topmost child of parent, common_margin in from its
         * bottom-end corner.
         */
        public FloatingActionButton attachTo(ViewGroup parent) {
            FloatingActionButton button = new FloatingActionButton(context);
            if (contentView != null) {
                button.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.common_margin);
            params.setMargins(margin, margin, margin, margin);
            parent.addView(button, params);
            return button;
        }
    }
}
