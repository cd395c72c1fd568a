/*
 * Holds the look and size of one menu button; SwipeMenuListView turns title, colour, size and
 * background into a TextView when it builds a row's menu, and reads the width again each time it
 * measures how far the row slides.
 */
package com.dorbedor.radio.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One action of a swipe menu: a titled button of a given width and background.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize = 16;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
        // The default is 90 dp converted to pixels with the screen density and truncated, e.g. 180
        // px at density 2.0 or 135 px at 1.5; setWidth afterwards takes raw pixels.
        this.width = (int) (90 * context.getResources().getDisplayMetrics().density);
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * In sp.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * In pixels.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
