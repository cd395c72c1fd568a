/*
 * The shared face of the content views: ZoomHeadView reads the current scroll offset through it
 * and registers itself as the view's scroll callbacks.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {

    /**
     * @return Current scrollY
     */
    int getCurrentScrollY();

    void scrollVerticallyTo(int y);

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
