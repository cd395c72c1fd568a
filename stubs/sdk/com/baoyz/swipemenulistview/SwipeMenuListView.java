// Stand-in for SwipeMenuListView (SwipeMenuListView), written for this project (no version of it
// is served). Each row is a FrameLayout holding the adapter's view (child 0) and the row's menu
// buttons (child 1, from the menu creator). A swipe to the left over a row slides its view aside
// and shows the buttons; a tap on a button reports to the listener, and the menu closes unless
// the listener returns true. A touch anywhere else closes an open menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean swipable = true;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping, closing;
    private int downPosition = INVALID_POSITION;
    private FrameLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setSwipable(boolean swipable) {
        this.swipable = swipable;
        if (!swipable) {
            closeMenu();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeMenu();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeMenu() {
        if (openRow != null) {
            openRow.getChildAt(0).setTranslationX(0);
            openRow.getChildAt(1).setVisibility(GONE);
            openRow = null;
        }
    }

    private void openMenu(FrameLayout row) {
        closeMenu();
        View menuView = row.getChildAt(1);
        if (((ViewGroup) menuView).getChildCount() == 0) {
            return;
        }
        menuView.setVisibility(VISIBLE);
        // The row's content jumps aside by the menu's full width at once, and closeMenu snaps it
        // back the same way. The library slides it with an animation instead.
        row.getChildAt(0).setTranslationX(-menuView.getLayoutParams().width);
        openRow = row;
    }

    private boolean onOpenMenu(MotionEvent ev) {
        View menuView = openRow.getChildAt(1);
        return ev.getY() >= openRow.getTop() && ev.getY() < openRow.getBottom()
                && ev.getX() >= openRow.getRight() - menuView.getWidth();
    }

    private boolean isHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
            closing = openRow != null && !onOpenMenu(ev);
            if (closing) {
                // A touch anywhere but on the open menu only closes it.
                closeMenu();
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipable && isHorizontal(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closing) {
            return true;
        }
        if (!swiping && swipable && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontal(ev)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            // Any leftward release past the touch slop opens the menu, and the row does not follow
            // the finger while it moves. The library moves the row with the finger and opens only
            // after a fling or a drag past half the menu's width; otherwise it closes again.
            if (ev.getX() < downX && row instanceof FrameLayout) {
                openMenu((FrameLayout) row);
            } else {
                closeMenu();
            }
        }
        return true;
    }

    /** Wraps each row of the app's adapter with its swipe menu. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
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
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FrameLayout row = (FrameLayout) convertView;
            if (row == null) {
                row = new FrameLayout(parent.getContext());
                row.addView(adapter.getView(position, null, row));
                row.addView(menuView(parent.getContext()));
            } else {
                if (row == openRow) {
                    closeMenu();
                }
                View old = row.getChildAt(0);
                View content = adapter.getView(position, old, row);
                if (content != old) {
                    row.removeViewAt(0);
                    row.addView(content, 0);
                }
            }
            row.getChildAt(1).setTag(position);
            return row;
        }

        private LinearLayout menuView(Context context) {
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            final LinearLayout menuView = new LinearLayout(context);
            int width = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.setBackground(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) menuView.getTag();
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            closeMenu();
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                width += item.width;
            }
            menuView.setVisibility(GONE);
            menuView.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
            return menuView;
        }
    }
}
