/*
 * Keeps the URLs in images and one ImageView child per URL. setImages trims or adds children to
 * match, clears the old pictures, and passes the grid, a cell size and the URLs to
 * ImageHelper.loadNineGrid, keyed by this view's identity hash. setTarget parks a Picasso target
 * by index. setBitmap shows a loaded picture in the cell of that index and releases the target;
 * both ignore indexes out of range. onMeasure and onLayout size and place the cells from
 * images.length through columns and cellSize.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbedor.radio.ui.util.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Grid of up to nine pictures of a post. One picture fills a square of two thirds of the width,
 * four sit in two rows of two, any other number in rows of three. setImages lays out the cells
 * and loads the pictures one after another through ImageHelper.loadNineGrid; a tap on a cell
 * reports its index.
 */
public class NineImageView extends ViewGroup {

    /**
     * position is the cell index, which is also the index into the URL array given to setImages.
     */
    public interface ImageClickListener {
        void onImageClick(int position);
    }

    private static final int MAX_IMAGES = 9;

    /**
     * Gap in pixels between cells, 4dp.
     */
    private final int spacing;
    private String[] images = new String[0];
    // Picasso keeps only weak references to targets, so the grid holds them while they load.
    private final Target[] targets = new Target[MAX_IMAGES];
    private ImageClickListener imageClickListener;

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setImages(String[] urls) {
        // A null or empty array gives no cells; of more than nine URLs only the first nine are
        // kept.
        int count = Math.min(MAX_IMAGES, urls == null ? 0 : urls.length);
        images = new String[count];
        if (count > 0) {
            System.arraycopy(urls, 0, images, 0, count);
        }
        // Existing cells are reused and surplus ones are removed from the end, so reused cells
        // keep their click handlers.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            final ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setBackgroundColor(0xffe0e0e0);
            // The index is looked up with indexOfChild at tap time, so it stays right after cells
            // are removed.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(indexOfChild(v));
                    }
                }
            });
            addView(cell);
        }
        // Clears reused cells so the grid does not show the previous pictures while the new ones
        // load.
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(null);
        }
        requestLayout();
        if (count > 0) {
            // Before the first layout the width is 0, so the screen width is used for the load
            // size; unlike onMeasure, this does not subtract padding.
            int cellSize = cellSize(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            ImageHelper.loadNineGrid(System.identityHashCode(this), this, cellSize, cellSize, images);
        }
    }

    public void setTarget(int index, Target target) {
        if (index >= 0 && index < MAX_IMAGES) {
            targets[index] = target;
        }
    }

    public void setBitmap(Bitmap bitmap, Picasso.LoadedFrom loadedFrom, int index) {
        // The index is checked against the current children because setImages may have shrunk the
        // grid since the load began.
        if (index >= 0 && index < getChildCount()) {
            ((ImageView) getChildAt(index)).setImageBitmap(bitmap);
        }
        if (index >= 0 && index < MAX_IMAGES) {
            targets[index] = null;
        }
    }

    private int columns() {
        int count = images.length;
        // One column for a single picture, two for four pictures, three for any other count.
        return count == 1 ? 1 : (count == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        if (images.length == 1) {
            // Example: a width of 1080 with a spacing of 12 gives (1080-24)/3 = 352 per cell; a
            // single picture gets 1080*2/3 = 720.
            return width * 2 / 3;
        }
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = images.length;
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int size = cellSize(width - getPaddingLeft() - getPaddingRight());
        // Ceiling division: five pictures in three columns give (5+2)/3 = 2 rows.
        int rows = (count + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The height is the rows of cells plus the gaps between them plus the vertical padding,
        // e.g. 2*352+12 = 716 before padding. The width is the spec size in every mode.
        setMeasuredDimension(width, rows * size + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            // Column i % columns and row i / columns; with four pictures, index 3 goes to column
            // 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (size + spacing);
            int top = getPaddingTop() + (i / columns) * (size + spacing);
            child.layout(left, top, left + size, top + size);
        }
    }
}
