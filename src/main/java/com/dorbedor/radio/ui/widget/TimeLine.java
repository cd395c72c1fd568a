/*
 * A sleep-timer slider: an 80 dp thumb holding a clock icon and a time label rides over a
 * horizontally scrolling scale marked every 15 minutes up to 120. Progress is the offset between
 * thumb and scale, (bgLeft - panelLeft + thumbHalfWidth) / trackLength, and is multiplied by a
 * two-hour total to give milliseconds. A ViewDragHelper lets the user drag either the thumb or the
 * scale, and its callback updates bgLeft, panelLeft and progress. onLayout places both children
 * from those fields, so each change is followed by requestLayout. Drag start, progress changes and
 * drag stop go to the ProgressChangeCallback.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.util.KeyboardUtils;

/**
 * 定时关闭时间轴
 */
public class TimeLine extends LinearLayout {
    private LinearLayout timePanel;
    private RelativeLayout container;
    private FrameLayout bgClock;
    private ImageView clockView;
    private TextView currentNumView;
    private ViewDragHelper dragHelper;
    private boolean dragging = false;
    /**
     * The bounds below depend on the view width, so they are known only after the first layout;
     * until then setProgress only stores the value.
     */
    private boolean laidOut = false;
    /**
     * Full range in milliseconds, 120 minutes; progress 1 maps to it.
     */
    private int totalLength = 7200000;
    private float progress = 0;
    private int sliceCount = 4;
    private ProgressChangeCallback progressChangeCallback;
    private int trackLength = 0;
    private int thumbHalfWidth = 0;
    /**
     * minLeft and maxRight bound the thumb's left edge, minPanelLeft and maxPanelLeft bound the
     * scale's left edge, and bgLeft and panelLeft are the current left edges that onLayout
     * applies.
     */
    private int minLeft = 0;
    private int maxRight = 0;
    private int bgLeft = 0;
    private int bgTop = 0;
    private int minPanelLeft = 0;
    private int maxPanelLeft = 0;
    private int panelLeft = 0;
    private int panelTop = 0;

    public TimeLine(Context context) {
        super(context);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        timePanel = (LinearLayout) findViewById(R.id.time_panel);
        container = (RelativeLayout) findViewById(R.id.container);
        bgClock = (FrameLayout) findViewById(R.id.bg_clock);
        clockView = (ImageView) findViewById(R.id.clock);
        currentNumView = (TextView) findViewById(R.id.current_num);
        TextView slice0 = (TextView) findViewById(R.id.slice_0).findViewById(R.id.play_title);
        TextView slice1 = (TextView) findViewById(R.id.slice_1).findViewById(R.id.play_title);
        TextView slice2 = (TextView) findViewById(R.id.slice_2).findViewById(R.id.play_title);
        TextView slice3 = (TextView) findViewById(R.id.slice_3).findViewById(R.id.play_title);
        TextView slice4 = (TextView) findViewById(R.id.slice_4).findViewById(R.id.play_title);
        TextView slice5 = (TextView) findViewById(R.id.slice_5).findViewById(R.id.play_title);
        TextView slice6 = (TextView) findViewById(R.id.slice_6).findViewById(R.id.play_title);
        TextView slice7 = (TextView) findViewById(R.id.slice_7).findViewById(R.id.play_title);
        slice0.setText("15分钟");
        slice1.setText("30分钟");
        slice2.setText("45分钟");
        slice3.setText("60分钟");
        slice4.setText("75分钟");
        slice5.setText("90分钟");
        slice6.setText("105分钟");
        slice7.setText("120分钟");

        // 刻度
        sliceCount = timePanel.getChildCount() - 1;
        // The thumb is 80 dp wide. At progress 0 the thumb sits at 0 and the scale at
        // maxPanelLeft, half a thumb to the right, so the start of the scale lines up with the
        // thumb's centre.
        thumbHalfWidth = DensityUtils.dp2px(getContext(), 80) / 2;
        minLeft = 0;
        bgLeft = minLeft;
        maxPanelLeft = thumbHalfWidth;
        panelLeft = maxPanelLeft;
        panelTop = 0;
        // 刻度总长度
        trackLength = DensityUtils.dp2px(getContext(), 82) * sliceCount + DensityUtils.dp2px(getContext(), 2);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            // maxRight keeps the thumb and a 16 dp margin inside the width. minPanelLeft puts the
            // scale's end under the centre of a thumb at maxRight. With width 720 px, density 2
            // and trackLength 660, maxRight = 720 - 160 - 32 = 528 and minPanelLeft = 720 - 660 -
            // 32 - 80 = -52, and -52 + 660 = 528 + 80 = 608.
            maxRight = getWidth() - thumbHalfWidth * 2 - DensityUtils.dp2px(getContext(), 16);
            bgTop = 0;
            minPanelLeft = getWidth() - trackLength - DensityUtils.dp2px(getContext(), 16) - thumbHalfWidth;
            laidOut = true;
            // Applies any progress that was set before the bounds existed.
            setProgress(progress);
        }
        View content = this.getChildAt(0);
        // Overrides the positions super.onLayout just gave. The first child spans the scale plus
        // half a thumb from panelLeft, and the thumb is 80 dp wide at bgLeft; both keep the
        // heights from that pass.
        content.layout(panelLeft, panelTop, panelLeft + trackLength + thumbHalfWidth, panelTop + content.getHeight());
        container.layout(bgLeft, bgTop, bgLeft + thumbHalfWidth * 2, bgTop + container.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略拖动辅助类抛出的越界异常
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture arriving, so the helper sees every move and
        // up.
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Sets progress from code; unlike a drag, it calls no ProgressChangeCallback method.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        if (laidOut) {
            // Keeps the thumb where it is and scrolls the scale so that the progress formula
            // holds; if the scale would pass its bounds, it is pinned there and the thumb moves
            // instead. With bgLeft 0 and the numbers above, progress 0.5 gives panelLeft 80 - 330
            // = -250, which is below -52. So panelLeft becomes -52 and bgLeft becomes -52 - 80 +
            // 330 = 198, and (198 + 52 + 80) / 660 = 0.5.
            panelLeft = bgLeft + thumbHalfWidth - (int) (progress * trackLength);
            if (panelLeft < minPanelLeft) {
                panelLeft = minPanelLeft;
                bgLeft = panelLeft - thumbHalfWidth + (int) (progress * trackLength);
            }
            if (panelLeft > maxPanelLeft) {
                panelLeft = maxPanelLeft;
                bgLeft = panelLeft - thumbHalfWidth + (int) (progress * trackLength);
            }
            if (0 == progress) {
                updateClockIcon(false);
            } else {
                updateClockIcon(true);
            }
            currentNumView.setText(formatTime(getCurrentPos()));
            requestLayout();
        }
    }

    public void setProgressChangeCallback(ProgressChangeCallback progressChangeCallback) {
        this.progressChangeCallback = progressChangeCallback;
    }

    /**
     * Selected milliseconds, truncated; progress 0.25 gives 1,800,000, which is 30 minutes.
     */
    public long getCurrentPos() {
        return (long) (totalLength * progress);
    }

    public long getTotalLength() {
        return totalLength;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * The cast requires the view's context to be a FragmentActivity. The null check skips the
     * update until onFinishInflate has found the views.
     */
    private void updateClockIcon(boolean isOn) {
        if (clockView != null) {
            if (isOn) {
                bgClock.setBackgroundResource(R.drawable.bg_time_down_drag_on);
                clockView.setImageDrawable(
                        KeyboardUtils.getTintedDrawable(R.drawable.ic_common_timer,
                                (FragmentActivity) getContext(), R.color.white));
            } else {
                bgClock.setBackgroundResource(R.drawable.bg_time_down_drag_off);
                clockView.setImageDrawable(
                        KeyboardUtils.getTintedDrawable(R.drawable.ic_common_timer,
                                (FragmentActivity) getContext(), R.color.common_ic_blur));
            }
        }
    }

    private String formatTime(long position) {
        String formatTime = "";
        // Returns an empty label for 0 or negative times, so no time shows while the timer is off.
        // Minutes are not capped at two digits: 1,830,000 gives "30:30", 7,200,000 gives "120:00"
        // and 5,000 gives "00:05".
        if (position >= 0 && position != 0) {
            // 分钟
            long min = position / (60 * 1000);
            // 秒钟
            long sec = (position - min * 60 * 1000) / 1000;
            StringBuilder strBuilder = new StringBuilder();
            if (min < 10) {
                strBuilder.append("0");
            }
            strBuilder.append(String.valueOf(min));
            strBuilder.append(":");
            if (sec < 10) {
                strBuilder.append("0");
            }
            strBuilder.append(String.valueOf(sec));
            formatTime = strBuilder.toString();
        } else {
            formatTime = "";
        }
        return formatTime;
    }

    public interface ProgressChangeCallback {
        void onDragStart();

        void onProgressChanged(float progress, long time);

        void onDragStop(float progress, long time);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        /**
         * A positive range lets the helper's touch-slop check accept horizontal moves over the
         * children, while the zero vertical range means vertical motion never starts a drag.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return 100;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the thumb and the scale can be dragged; each accepted capture reports
            // onDragStart and sets dragging.
            boolean shouldCapture = child == container || child == timePanel;
            if (shouldCapture) {
                if (null != progressChangeCallback) {
                    progressChangeCallback.onDragStart();
                }
                dragging = true;
            }
            return shouldCapture;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // When the thumb is pushed past either limit, it stops there and the overshoot scrolls
            // the scale the other way at eight times dx, so the finger can keep going past the
            // edge. At the left edge, a dx of -3 moves panelLeft by +24 and lowers progress. The
            // call with timePanel clamps the new panelLeft to the scale's bounds.
            if (child == container) {
                if (left < minLeft) {
                    left = minLeft;
                    if (panelLeft < maxPanelLeft) {
                        panelLeft = panelLeft - dx * 8;
                        panelLeft = clampViewPositionHorizontal(timePanel, panelLeft, 0);
                        // bgLeft still holds the thumb's last recorded left, so progress comes
                        // from the pinned thumb and the scale's new position.
                        progress = (float) ((bgLeft - panelLeft + thumbHalfWidth)) / (float) trackLength;
                        requestLayout();
                        if (null != progressChangeCallback) {
                            progressChangeCallback.onProgressChanged(progress, getCurrentPos());
                        }
                        currentNumView.setText(formatTime(getCurrentPos()));
                    }
                }
                if (left > maxRight) {
                    left = maxRight;
                    if (panelLeft > minPanelLeft) {
                        panelLeft = panelLeft - dx * 8;
                        panelLeft = clampViewPositionHorizontal(timePanel, panelLeft, 0);
                        progress = (float) ((bgLeft - panelLeft + thumbHalfWidth)) / (float) trackLength;
                        requestLayout();
                        if (null != progressChangeCallback) {
                            progressChangeCallback.onProgressChanged(progress, getCurrentPos());
                        }
                        currentNumView.setText(formatTime(getCurrentPos()));
                    }
                }
            }
            if (child == timePanel) {
                if (left < minPanelLeft) {
                    left = minPanelLeft;
                }
                if (left > maxPanelLeft) {
                    left = maxPanelLeft;
                }
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == container) {
                return bgTop;
            }
            return panelTop;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Reads the left edge the helper just applied, then recomputes progress from both
            // edges and reports it.
            if (changedView == container) {
                bgLeft = container.getLeft();
            }
            if (changedView == timePanel) {
                panelLeft = timePanel.getLeft();
            }
            progress = (float) ((bgLeft - panelLeft + thumbHalfWidth)) / (float) trackLength;
            if (null != progressChangeCallback) {
                progressChangeCallback.onProgressChanged(progress, (long) (totalLength * progress));
            }
            currentNumView.setText(formatTime(getCurrentPos()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // No settle animation is started, so both children stay where they were released. The
            // final progress goes to onDragStop, and the clock icon turns on unless progress is
            // exactly 0.
            if (releasedChild == container) {
                bgLeft = container.getLeft();
            }
            if (releasedChild == timePanel) {
                panelLeft = timePanel.getLeft();
            }
            progress = (float) ((bgLeft - panelLeft + thumbHalfWidth)) / (float) trackLength;
            if (null != progressChangeCallback) {
                progressChangeCallback.onDragStop(progress, (long) (totalLength * progress));
            }
            if (progress == 0) {
                updateClockIcon(false);
            } else {
                updateClockIcon(true);
            }
            dragging = false;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

    }
}
