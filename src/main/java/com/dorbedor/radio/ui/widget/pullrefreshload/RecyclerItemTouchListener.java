/*
 * Turns raw touch events on a RecyclerView into item click and long-press callbacks that carry the
 * touched item's adapter position. onInterceptTouchEvent records the RecyclerView and the child
 * under each event, then passes the event to a GestureDetector whose single-tap and long-press
 * handlers report that stored child. It returns false so the RecyclerView keeps scrolling and
 * dispatching touches as usual.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    GestureDetector gestureDetector;
    private View childView;
    private RecyclerView recyclerView;
    private final Context context;
    private final ItemClickCallback callback;

    public RecyclerItemTouchListener(@NonNull Context context, @NonNull ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector's return value is discarded by onInterceptTouchEvent, so returning
                // false here changes nothing.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // childView is null when the tap lands on empty space or between items, and then
                // no callback fires.
                if (childView != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view
                    // has no current adapter position, such as during a removal animation.
                    RecyclerItemTouchListener.this.callback.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long press fires on the detector's own timer, so it reports the child under the
                // most recent event seen before the timeout.
                if (childView != null) {
                    RecyclerItemTouchListener.this.callback.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Must run before the event reaches the detector, because onSingleTapUp reads childView
        // synchronously while the ACTION_UP event is being handled.
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        // Returning false means this listener never claims the gesture, so the onTouchEvent below
        // is not called for it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickCallback {
        void onItemClick(View itemView, int position);

        void onItemLongPress(View itemView, int position);
    }
}
