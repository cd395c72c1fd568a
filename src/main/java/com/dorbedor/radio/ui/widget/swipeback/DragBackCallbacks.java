package com.dorbedor.radio.ui.widget.swipeback;

/**
 * Callbacks of DragBackCoordinatorLayout.
 */
public class DragBackCallbacks {

    private DragBackCallbacks() {
    }

    public interface DragBackListener {
        /**
         * The content was dragged off the screen; the host closes itself.
         */
        void onDragFinished();
    }
}
