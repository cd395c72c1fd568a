package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider after each row of a RecyclerView: a line under the row in a vertical list
 * (orientation 1) or right of it in a horizontal one (orientation 0).
 * The plain constructor draws the theme's list divider under every row. The builder draws a line
 * of a given colour, thickness and start/end margin, only under rows whose view type the filter
 * accepts. Subclasses may narrow the rows with needDivider or shouldSkipDivider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Decides by a row's view type whether the row gets a divider.
     */
    public interface DecorationFilter {
        boolean accept(int viewType);
    }

    private final int orientation;
    private final Drawable divider;
    private final Paint paint;
    private final int size;
    private final int margin;
    private final DecorationFilter filter;

    public DividerDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.paint = null;
        int intrinsic = divider == null ? 1
                : (orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
        this.size = Math.max(1, intrinsic);
        this.margin = 0;
        this.filter = null;
    }

    private DividerDecoration(DividerItemDecorationBuilder builder) {
        this.orientation = builder.orientation;
        this.divider = null;
        this.paint = new Paint();
        this.paint.setColor(builder.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.size = builder.size;
        this.margin = builder.margin;
        this.filter = builder.filter;
    }

    public static RecyclerView.ItemDecoration create(Context context) {
        return new DividerDecoration(context, VERTICAL);
    }

    public static RecyclerView.ItemDecoration create(Context context, DecorationFilter filter) {
        return new DividerItemDecorationBuilder(context).filter(filter).build();
    }

    /**
     * Whether the row shown by view gets a divider. By default every row whose view type the
     * filter accepts, and that shouldSkipDivider does not skip.
     */
    public boolean needDivider(View view, RecyclerView parent) {
        if (shouldSkipDivider(view, parent)) {
            return false;
        }
        if (filter == null) {
            return true;
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder != null && filter.accept(holder.getItemViewType());
    }

    public boolean shouldSkipDivider(View view, RecyclerView parent) {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!needDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!needDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == VERTICAL) {
                left = parent.getPaddingLeft() + margin;
                right = parent.getWidth() - parent.getPaddingRight() - margin;
                top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                bottom = top + size;
            } else {
                top = parent.getPaddingTop() + margin;
                bottom = parent.getHeight() - parent.getPaddingBottom() - margin;
                left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                right = left + size;
            }
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Builds a coloured divider. Defaults: vertical list, 1px, no margin, a line of
     * 12% black, every row.
     */
    public static class DividerItemDecorationBuilder {

        private final Context context;
        private int orientation = VERTICAL;
        private int size = 1;
        private int margin;
        private int color = 0x1f000000;
        private DecorationFilter filter;

        public DividerItemDecorationBuilder(Context context) {
            this.context = context;
        }

        /**
         * @param colorRes a colour resource id
         */
        public DividerItemDecorationBuilder color(int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerItemDecorationBuilder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Thickness of the line in pixels.
         */
        public DividerItemDecorationBuilder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Inset of the line from both ends, in pixels.
         */
        public DividerItemDecorationBuilder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public DividerItemDecorationBuilder filter(DecorationFilter filter) {
            this.filter = filter;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
