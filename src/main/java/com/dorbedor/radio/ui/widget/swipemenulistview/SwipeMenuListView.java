/*
 * Wraps the given adapter so that each row becomes a SwipeRow: a frame holding the adapter's view,
 * with a strip of menu buttons kept just past the right edge. onInterceptTouchEvent and
 * onTouchEvent detect a mostly horizontal drag on a row. Content and strip then move together by
 * the finger's offset, and on release they snap to open or closed. The fields touchedRow, openRow,
 * downX/downY, swiping and closingTouch are shared by both touch methods. The adapter's getView
 * also reads openRow, so a row recycled while open shows the right offset for its new item.
 */
package com.dorbedor.radio.ui.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped to the left to reveal a menu of actions beside them. The
 * MenuCreator fills each row's menu; a tap on an action reports the row's position in the list's
 * own adapter (headers not counted) and the action's index, then closes the menu unless the
 * listener returns true. One row is open at a time; any other touch closes it.
 */
public class SwipeMenuListView extends ListView {

    /**
     * menu is the row's own SwipeMenu filled by the MenuCreator, so index follows the order of its
     * addMenuItem calls.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Duration of the snap animation, used for both the content and the menu strip so they stay
     * joined.
     */
    private static final int ANIMATION_MS = 150;

    /**
     * A drag must travel more than this many pixels sideways before it counts as a swipe.
     */
    private final int touchSlop;
    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private boolean swipable = true;

    /**
     * The row under the latest ACTION_DOWN; null when the touch began on empty space or on a child
     * that is not a SwipeRow, such as a header, and then no swipe can start.
     */
    private SwipeRow touchedRow;
    /**
     * The single row left open after a release; it is cleared on a tap that closes it, on a touch
     * elsewhere, on a release short of half the menu, or when getView binds it to another
     * position.
     */
    private SwipeRow openRow;
    private float downX;
    private float downY;
    /**
     * Once set, later moves of the same gesture slide touchedRow instead of scrolling the list.
     */
    private boolean swiping;
    /**
     * Set when the down of a gesture only closed another row; onTouchEvent then consumes every
     * event of that gesture, so no item click or scroll follows.
     */
    private boolean closingTouch;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipable(boolean swipable) {
        this.swipable = swipable;
        // Closing first keeps a row from staying open while all touches go straight to ListView.
        if (!swipable) {
            closeOpenRow();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Passing null through unwrapped lets the list clear its adapter as usual.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (openRow != null) {
            // openRow is cleared at once rather than when the animation ends, so a touch during
            // the slide already treats the row as closed.
            openRow.smoothTo(0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                closingTouch = false;
                touchedRow = rowAt((int) ev.getX(), (int) ev.getY());
                // A touch on the open row itself passes through, so that row can be dragged closed
                // or its buttons tapped; a touch on any other row or on empty space closes it.
                if (openRow != null && openRow != touchedRow) {
                    closeOpenRow();
                    closingTouch = true;
                    // The touch that closes a row does nothing else.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the child under the finger, for instance a
                // menu button; the framework sends that child a cancel, and later moves reach
                // onTouchEvent with swiping already set.
                if (touchedRow != null && isHorizontalDrag(ev)) {
                    swiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipable) {
            return super.onTouchEvent(ev);
        }
        if (closingTouch) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When no child took the down, ListView handles the gesture itself, so the swipe
                // is detected here instead. A copy of the event turned into ACTION_CANCEL is given
                // to ListView so it drops any press or scroll it began. The copy came from obtain,
                // so it is recycled.
                if (!swiping && touchedRow != null && isHorizontalDrag(ev)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset is measured from where the row stood at the down: an open row
                    // starts at -menuWidth. With a 180 px menu, an open row and the finger 60 px
                    // to the right, the offset is -120; setOffset clamps it to the range -180..0.
                    float base = touchedRow == openRow ? -touchedRow.menuWidth() : 0;
                    touchedRow.setOffset(base + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens only when strictly more than half the menu shows: with 180 px,
                    // an offset of -100 opens it (100 > 90), while -90 closes it.
                    if (-touchedRow.offset() > touchedRow.menuWidth() / 2f) {
                        touchedRow.smoothTo(-touchedRow.menuWidth());
                        openRow = touchedRow;
                    } else {
                        touchedRow.smoothTo(0);
                        // Without this, getView would open the row again the next time it binds
                        // it.
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // e.g. with a slop of 16 and dx 30, a dy of 14 counts (30 > 28) but a dy of 15 does not
        // (30 > 30 fails).
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) * 2;
    }

    private SwipeRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index; header and footer children are not SwipeRows, so they give null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    /**
     * One row: the adapter's view, and the menu just past its right edge; both slide to reveal it.
     */
    private class SwipeRow extends FrameLayout {

        final LinearLayout menuView;
        final SwipeMenu menu;
        View contentView;
        /**
         * The adapter position last bound by getView, or -1 before the first bind; button clicks
         * report it, and getView compares it to detect a recycled open row.
         */
        int position = -1;

        SwipeRow(Context context) {
            super(context);
            // The menu is built once, when the row is made, so a MenuCreator set later only
            // affects rows created afterwards. With no creator the menu is empty and its width is
            // 0, so setOffset keeps the content at 0 and the row never opens.
            menu = new SwipeMenu(context);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                if (item.getBackground() != null) {
                    // Each button gets its own drawable from the constant state when one exists,
                    // because views sharing one Drawable also share its state; without a constant
                    // state, the item's instance is used as it is.
                    button.setBackground(item.getBackground().getConstantState() != null
                            ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            smoothTo(0);
                            if (openRow == SwipeRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                // Button widths come from the items in pixels, the same values menuWidth sums, so
                // the strip and the slide distance match.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The strip sits at the end edge and is added before the content, so the content draws
            // above it. Its translation of menuWidth plus the content offset keeps it off-screen
            // when the row is closed and in place when it is fully open.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContentView(View view) {
            // If the wrapped adapter hands back the same view for a recycled row, the remove and
            // add are skipped.
            if (contentView == view) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The content always fills the row's width but keeps its own height, or wrap_content
            // if it has no layout params.
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        /**
         * e.g. two default items at density 2.0 give 360 px.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        float offset() {
            return contentView == null ? 0 : contentView.getTranslationX();
        }

        void setOffset(float offset) {
            if (contentView != null) {
                // The content never moves right of 0 or left past the full menu, and the strip
                // follows its right edge. With a 180 px menu, an offset of -250 puts the content
                // at -180 and the strip at 0.
                contentView.setTranslationX(Math.max(-menuWidth(), Math.min(0, offset)));
                menuView.setTranslationX(menuWidth() + contentView.getTranslationX());
            }
        }

        void smoothTo(float offset) {
            if (contentView != null) {
                // Uses the same formula as setOffset but without clamping; callers only pass 0 or
                // -menuWidth.
                contentView.animate().translationX(offset).setDuration(ANIMATION_MS).start();
                menuView.animate().translationX(menuWidth() + offset).setDuration(ANIMATION_MS).start();
            }
        }
    }

    /**
     * Every ListAdapter method passes straight to the wrapped adapter except getView, which puts
     * the wrapped view inside a SwipeRow; getWrappedAdapter returns the original.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            View oldContent = null;
            // The recycled row's content view is offered to the wrapped adapter as its
            // convertView; any convertView that is not a SwipeRow is ignored and a new row is
            // built.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                oldContent = row.contentView;
            } else {
                row = new SwipeRow(parent.getContext());
            }
            // A recycled open row now shows another item, so it is shown closed.
            if (row == openRow && row.position != position) {
                openRow = null;
            }
            row.position = position;
            View content = adapter.getView(position, oldContent, row);
            row.setContentView(content);
            // The offset is set outright on every bind, so no slide left over from the row's
            // previous item remains.
            row.setOffset(row == openRow ? -row.menuWidth() : 0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Because view types are passed through, ListView recycles rows by the wrapped
            // adapter's types, so the content offered back as convertView is of the matching kind.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
