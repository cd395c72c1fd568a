/*
 * Shows lyrics either as a scrolling list of timed rows or, when parsing gives nothing, as plain
 * formatted text in a scroll view. loadLrc parses a string through an LrcParser and fills
 * LrcAdapter, and callers then report playback through seekLrcToTime, which marks currentRow and
 * scrolls the list when the user is not dragging. A touch listener with a GestureDetector detects
 * drags and shows a hint bar with the time of the top visible row. A 500 ms polling runnable hides
 * that bar six seconds after the last finger lift and snaps back to currentRow. Tapping the bar
 * seeks to the visible row and reports its time to the HintBarClickListener.
 */
package com.dorbedor.radio.ui.widget.lrc;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import java.util.List;

public class IMLrcView extends FrameLayout {
    private View scrollHintBar;//滚动到提示条
    private ListView lrcListView;//歌词View
    private ScrollView unLrcScrollView;//无歌词View
    private TextView lrcTextView;//无歌词View显示的文字
    private TextView scrollTimeHint;//滚动到时歌词下面的时间提示
    private TextView firstHintView;//第一次滚动时的额外提示
    private LrcAdapter adapter;//歌词Adapter
    private HintBarClickListener hintBarListener;
    private String firstHintText;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;//ListView的滚动状态
    private int currentRow = -1;//当前行，用于标记颜色
    private int visibleRow = -1;//可视的行，滚动时提示所用
    /**
     * Zero means no hide check is pending; otherwise this is the wall-clock millis after which the
     * polling runnable hides the bar.
     */
    private long hintDeadline;//提示条的显示截止时间

    /**
     * Y of the last ACTION_DOWN on the list; while it is still zero, move events pass through
     * without showing the hint bar.
     */
    private float touchDownY = 0;
    private boolean isScrolling;//用户滚动中
    private GestureDetector gestureDetector;
    /**
     * Mirrors the is_first_scroll_lrc preference and stays true until the hint bar has auto-hidden
     * once.
     */
    private boolean firstScroll;
    /**
     * Set on detach and never cleared, so posted runnables stop touching the views afterwards.
     */
    private boolean detached;
    /**
     * Last size from onSizeChanged; the blank footer added in loadLrc takes this size.
     */
    private int width, height;
    /**
     * Version last loaded through loadLrcIfChanged; it starts at 0, so a logicVersion of 0 never
     * triggers a load by itself.
     */
    private int lrcVersion;

    public IMLrcView(Context context) {
        super(context);
        init(context, null);
    }

    public IMLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IMLrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        width = w;
        height = h;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @SuppressWarnings("ConstantConditions")
    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so root is this layout and root.findViewById searches
        // the same tree as findViewById.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_lrc_view, IMLrcView.this, true);
        lrcListView = (ListView) root.findViewById(R.id.lrc_lv);
        unLrcScrollView = (ScrollView) findViewById(R.id.un_lrc_sv);
        lrcTextView = (TextView) root.findViewById(R.id.lrc_tv);
        scrollTimeHint = (TextView) root.findViewById(R.id.lrc_scroll_time_hint);
        firstHintView = (TextView) root.findViewById(R.id.lrc_scroll_first_hint);
        scrollHintBar = root.findViewById(R.id.lrc_scroll_hint_bar);

        // Reads true unless the hint bar has already auto-hidden once and stored false.
        firstScroll = (boolean) PreferenceUtils.get("is_first_scroll_lrc", true);
        // Shared by the hint bar button and the time label: it jumps to the row whose time is
        // shown and clears the drag state so later seekLrcToTime calls can scroll again.
        OnClickListener hintBarClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // visibleRow is kept at the first visible row by the scroll listener below.
                if (hintBarListener != null) hintBarListener.onHintBarClick(adapter.getRows().get(visibleRow).time);
                seekLrcToTime(adapter.getRows().get(visibleRow).time);
                scrollHintBar.setVisibility(GONE);
                isScrolling = false;
                hintDeadline = 0;
            }
        };
        root.findViewById(R.id.lrc_scroll_bar_bt).setOnClickListener(hintBarClick);
        scrollTimeHint.setOnClickListener(hintBarClick);


        /*监听歌词列表的滚动手势*/
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Any scroll or fling marks the user as dragging, which stops seekLrcToTime from
                // moving the list.
                isScrolling = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                isScrolling = true;
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Returning true for taps makes onTouchEvent report true, so the touch listener
                // passes the event on without any hint bar logic.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        lrcListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap the detector handled still goes to the list (false) so item clicks keep
                // working.
                if (gestureDetector.onTouchEvent(event)) {
                    return false;
                } else {
                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; a press only records its y, and
                    // a move under 40 px from it is not a drag. For example, a press at y=200 and
                    // a move to y=230 pass through, while a move to y=250 shows the bar.
                    if (event.getAction() == 0 || touchDownY == 0 || Math.abs(touchDownY - event.getY()) < 40) {
                        if (event.getAction() == 0) {
                            touchDownY = event.getY();
                        }
                        return false;
                    }
                    scrollHintBar.setVisibility(VISIBLE);
                    // On the first drag the extra hint text is shown; otherwise that view is
                    // hidden.
                    if (firstScroll) {
                        firstHintView.setText(firstHintText);
                    } else {
                        firstHintView.setVisibility(GONE);
                    }
                    // Only the finger lift starts or extends the hide countdown.
                    if (event.getAction() == 1) {
                        // A zero deadline means no polling runnable is pending; later lifts only
                        // move the deadline, so a single runnable keeps polling until six seconds
                        // after the latest lift.
                        if (hintDeadline == 0) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!detached) {
                                        // Deadline reached: hide the bar, clear the first-scroll
                                        // flag in memory and in preferences, and return to the
                                        // playing row.
                                        if (hintDeadline <= System.currentTimeMillis()) {
                                            scrollHintBar.setVisibility(GONE);
                                            if (firstScroll) {
                                                PreferenceUtils.put("is_first_scroll_lrc", false);
                                                firstScroll = false;
                                            }
                                            isScrolling = false;
                                            hintDeadline = 0;
                                            // Also guards against currentRow pointing past a
                                            // shorter row list loaded after it was set.
                                            if (currentRow != -1 && currentRow < adapter.getRows().size()) {
                                                seekLrcToTime(adapter.getRows().get(currentRow).time);
                                            }
                                        } else {
                                            // Deadline not reached yet, so the same runnable
                                            // checks again in 500 ms.
                                            postDelayed(this, 500);
                                        }
                                    }
                                }
                            }, 500);
                        }
                        // Set after the post, so each lift moves the hide time to six seconds from
                        // now.
                        hintDeadline = System.currentTimeMillis() + 6 * 1000;
                    }
                }
                return false;
            }
        });

        lrcListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, int scrollState) {
                IMLrcView.this.scrollState = scrollState;
                if (IMLrcView.this.scrollState == SCROLL_STATE_IDLE) {
                    // When a drag settles while the hint bar is shown, the list snaps so that a
                    // whole row sits at the top.
                    if (scrollHintBar.getVisibility() == VISIBLE && visibleRow != -1) {
                        // Posted with zero delay, so the snap runs on a later pass of the message
                        // loop after this callback returns.
                        lrcListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!detached) {
                                    // If more than half of the top child is scrolled above the
                                    // list, snap to the next row, else back to the partly hidden
                                    // one; e.g. for a 60 px row, top -35 moves to visibleRow + 1
                                    // while top -20 stays.
                                    if (absListView.getChildAt(0).getHeight() / 2 < Math.abs(absListView.getChildAt(0).getTop())) {
                                        scrollToRow(visibleRow + 1);
                                    } else {
                                        scrollToRow(visibleRow);
                                    }
                                }
                            }
                        }, 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions past the last row belong to the blank footer, so the time hint keeps
                // the last row's time.
                if (adapter != null && firstVisibleItem < adapter.getRows().size()) {
                    // Shows the first five characters of the tag text, e.g. 01:23 from 01:23.45.
                    scrollTimeHint.setText(adapter.getRows().get(firstVisibleItem).timeText.substring(0, 5));
                    visibleRow = firstVisibleItem;
                }
            }
        });
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // A null listener is ignored and leaves earlier listeners in place.
        if (listener != null) {
            // List item clicks and taps on the plain-text view go to the same listener as clicks
            // on this layout.
            lrcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onClick(view);
                }
            });
            lrcTextView.setOnClickListener(listener);
            super.setOnClickListener(listener);
        }
    }

    /**
     * 歌词显示时，定位到当前播放的位置
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only repositions when a row is current and the timed list, not the plain text, is shown.
        if (visibility == VISIBLE && currentRow != -1 && lrcListView.getVisibility() == VISIBLE) {
            lrcListView.post(new Runnable() {
                @Override
                public void run() {
                    // Clears any drag state so automatic scrolling resumes.
                    hintDeadline = 0;
                    scrollHintBar.setVisibility(GONE);//隐藏滚动提示条
                    isScrolling = false;
                    lrcListView.setSelection(currentRow);//直接定位歌词位置
                }
            });
        }
    }

    /**
     * 解析歌词
     */
    public void loadLrc(final String lrc, final LrcParser lrcParser) {
        scrollHintBar.setVisibility(GONE);//隐藏滚动提示条
        isScrolling = false;
        hintDeadline = 0;
        List<LrcRow> rows;
        // A parser exception falls back to showing the raw text, as a null or empty result does
        // below.
        try {
            rows = lrcParser.parse(lrc);
        } catch (Exception e) {
            e.printStackTrace();
            setLrc(lrc);
            return;
        }
        if (rows != null && rows.size() != 0) {
            final List<LrcRow> finalRows = rows;
            // List setup runs in a posted runnable, so the footer takes the width and height
            // current when it runs.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (lrcListView.getFooterViewsCount() == 0) {//增加底部空白，让歌词完全可滚动
                        View footerView = new View(getContext());
                        footerView.setLayoutParams(new AbsListView.LayoutParams(width, height));
                        lrcListView.addFooterView(footerView);
                    }
                    // The adapter is created once and reused afterwards; setRows swaps its list
                    // and refreshes the rows.
                    if (adapter == null) {
                        adapter = new LrcAdapter(finalRows);
                        lrcListView.setAdapter(adapter);
                    } else {
                        adapter.setRows(finalRows);
                    }
                    lrcListView.setVisibility(View.VISIBLE);
                    unLrcScrollView.setVisibility(GONE);
                }
            });
        } else {
            setLrc(lrc);
        }
    }

    /**
     * 解析新的歌词
     *
     * @param lrc 歌词内容
     * @param lrcParser 解析器
     * @param logicVersion 歌词版本号
     */
    public void loadLrcIfChanged(final String lrc, final LrcParser lrcParser, int logicVersion) {
        // Loads only when the version differs, then records it, even if the load fell back to
        // plain text.
        if (this.lrcVersion != logicVersion) {
            loadLrc(lrc, lrcParser);
            this.lrcVersion = logicVersion;
        }
    }

    /**
     * 直接显示歌词内容
     */
    public void setLrc(String lrc) {
        // Switches to plain-text mode; the adapter and currentRow are kept, and getNorLrc returns
        // null while the list is gone.
        lrcListView.setVisibility(GONE);
        scrollHintBar.setVisibility(GONE);//隐藏滚动提示条
        unLrcScrollView.setVisibility(VISIBLE);
        lrcTextView.setText(LrcTextUtils.format(lrc));
        isScrolling = false;
        hintDeadline = 0;
    }

    public void setTimeLineListener(HintBarClickListener timeLineListener) {
        this.hintBarListener = timeLineListener;
    }

    /**
     * 使歌词滚动到指定time行,可能不精确
     */
    public void seekLrcToTime(long time) {
        boolean isExact = false;
        // Without loaded rows there is nothing to mark.
        if (adapter == null) return;
        // Linear scan for the first row within one second of time; e.g. rows at 10000 and 15000
        // with time 10600 pick the first row.
        for (int i = 0; i < adapter.rows.size(); i++) {
            long x = adapter.rows.get(i).time - time;
            if (Math.abs(x) < 1000) {//差距小于1秒认为等于
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isScrolling) {//停止滚动或未滚动状态
                    scrollToRow(i);
                }
                // The row is marked and redrawn even during a drag, so the highlight stays in step
                // while the list stays put.
                currentRow = i;
                adapter.notifyDataSetChanged();
                isExact = true;
                break;
            }
        }
        // With no near match, the rough search runs only while the list is idle, so currentRow is
        // not updated during a drag.
        if (!isExact) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isScrolling) {
                seekLrcToTimeRoughly(time);
            }
        }
    }

    /**
     * 使歌词滚动到指定time行，非精确
     */
    public void seekLrcToTimeRoughly(long time) {
        // Reads the first row, so at least one row must be loaded; a time before the first row
        // makes that row current.
        if (adapter.rows.get(0).time > time) {
            currentRow = 0;
            adapter.notifyDataSetChanged();
            scrollToRow(0);
        } else if (adapter.rows.get(adapter.rows.size() - 1).time >= time) {
            for (int i = 0; i < adapter.rows.size(); i++) {
                if (adapter.rows.get(i).time - time < 0
                        && adapter.rows.get(i + 1).time - time > 0
                        && currentRow != i) {
                    scrollToRow(i);
                    currentRow = i;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // Past the last row's time the last row becomes current.
            currentRow = adapter.rows.size() - 1;
            adapter.notifyDataSetChanged();
            scrollToRow(adapter.rows.size() - 1);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning true has the framework delay the pressed state of children, as for scrolling
        // containers.
        return true;
    }

    public String getNorLrc() {
        // Joins every row's text with a newline after each; null when nothing was loaded or the
        // list is gone.
        if (adapter != null && lrcListView.getVisibility() != GONE) {
            StringBuilder text = new StringBuilder();
            for (LrcRow row : adapter.getRows()) {
                text.append(row.text).append("\n");
            }
            return text.toString();
        }
        return null;
    }

    public void setFirstHint(String hint) {
        // Read each time the hint bar appears during the first drag.
        this.firstHintText = hint;
    }

    public boolean isLrcVisible() {
        return lrcListView.getVisibility() == VISIBLE;
    }

    /**
     * Backs the list with the LrcRow list it was given and gives the row at currentRow the
     * highlight colour.
     */
    private class LrcAdapter extends BaseAdapter {
        private List<LrcRow> rows;

        public LrcAdapter(List<LrcRow> rows) {
            if (rows == null) throw new RuntimeException("List<LrcRow> can not be null");
            this.rows = rows;
        }

        public void setRows(List<LrcRow> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        public List<LrcRow> getRows() {
            return rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        public LrcRow getRow(int position) {
            return rows.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getRow(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Recycles the row view; item_lrc_row is used as a TextView.
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_lrc_row, parent, false);
            }
            // The current row gets the highlight colour and every other row is set back to gray,
            // since a recycled view keeps its previous colour.
            if (currentRow == position) {
                textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.dorbedor));
            } else {
                textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.common_font_color_gray));
            }
            textView.setText(rows.get(position).text);
            return textView;
        }
    }

    private void scrollToRow(int row) {
        // On API 11 and later the list scrolls over 300 ms so the row ends at the top; older
        // versions jump straight to it.
        if (Build.VERSION.SDK_INT >= 11) {
            lrcListView.smoothScrollToPositionFromTop(row, 0, 300);
        } else {
            lrcListView.setSelection(row);
        }
    }

    public interface HintBarClickListener {
        /**
         * Receives the time in millis of the row shown by the hint bar when it is tapped.
         */
        void onHintBarClick(long time);
    }
}
