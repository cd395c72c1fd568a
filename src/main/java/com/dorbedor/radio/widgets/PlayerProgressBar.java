/*
 * Shows the playback position as a rounded track with a cached segment and a draggable thumb that
 * holds the time, a pause icon or a spinner. Callers set the duration in milliseconds, then push
 * the position with setProgress. setProgress stores a fraction that onLayout uses to place the
 * thumb, and onDraw ends the filled bar at the thumb. Dragging goes through DragHelper and
 * SeekDragCallback: while the thumb is held, setProgress and layout leave it alone. On release,
 * the thumb position is turned back into milliseconds for the SeekListener. The fraction and cache
 * percentage survive state saving through SavedState.
 */
package com.dorbedor.radio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.util.DensityUtil;

public class PlayerProgressBar extends LinearLayout {

    private FrameLayout thumb;
    private TextView timeText;
    private ImageView pauseIcon;
    private ProgressBar loadingBar;
    /**
     * Kept when setThumbOnClickListener runs before inflation, and applied in onFinishInflate.
     */
    private View.OnClickListener thumbClickListener;
    public static final int STATE_TIME = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_HIDDEN = 3;
    private SeekListener seekListener;
    private DragHelper dragHelper;
    /**
     * Cached share of the track in percent, 0 to 100.
     */
    private int cacheProgress = 0;
    private long durationMs = 0;
    /**
     * Position as a share of durationMs, 0 to 1, which drives thumb placement.
     */
    private float progressFraction = 0.5f;
    /**
     * Measured once on the first layout; zero means not yet measured.
     */
    private int trackWidth = 0;
    private int thumbMinX = 0;
    private int thumbMaxX = 0;
    private int thumbTop = 0;
    private boolean dragging = false;
    /**
     * Starts at 0, which equals STATE_TIME, so a first setState(STATE_TIME) would do nothing; the
     * STATE_HIDDEN call in onFinishInflate is what first applies visibilities.
     */
    private int state;
    private int cornerRadius = 0;

    private Paint bgPaint = new Paint();
    private RectF bgRect = new RectF();
    private Paint cachePaint = new Paint();
    private RectF cacheRect = new RectF();
    private Paint progressPaint = new Paint();
    private RectF progressRect = new RectF();

    public interface SeekListener {
        void onSeekTo(int progress);
    }

    public PlayerProgressBar(Context context) {
        super(context);
    }

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        thumb = (FrameLayout) findViewById(R.id.progress_thumb);
        timeText = (TextView) findViewById(R.id.progress_time);
        pauseIcon = (ImageView) findViewById(R.id.player_pause);
        loadingBar = (ProgressBar) findViewById(R.id.player_loading);
        setState(STATE_HIDDEN);
        bgPaint.setColor(Color.parseColor("#28ffffff"));
        cachePaint.setColor(Color.parseColor("#52ffffff"));
        progressPaint.setColor(Color.parseColor("#ffffff"));
        // The track lies 58 to 62 dp from the top and 16 dp in from each screen edge, measured
        // against the screen width rather than this view's width.
        bgRect.top = cacheRect.top = progressRect.top = DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 58);
        bgRect.bottom = cacheRect.bottom = progressRect.bottom = DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 62);
        bgRect.left = cacheRect.left = progressRect.left = DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 16);
        bgRect.right = cacheRect.right = progressRect.right = DorbedorApplication.screenWidth - DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 16);
        cornerRadius = DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 2);
        thumbTop = DensityUtil.dpToPx(DorbedorApplication.getAppContext(), 20);
        dragHelper = DragHelper.create(this, new SeekDragCallback());
        if (thumbClickListener != null) {
            thumb.setOnClickListener(thumbClickListener);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PlayerProgressBar.SavedState ss = new PlayerProgressBar.SavedState(superState);
        ss.progress = progressFraction;
        ss.cacheProgress = cacheProgress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Foreign state goes straight to the superclass; ours is unwrapped so the superclass gets
        // its own part back.
        if (!(state instanceof PlayerProgressBar.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PlayerProgressBar.SavedState ss = (PlayerProgressBar.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.progressFraction = ss.progress;
        this.cacheProgress = ss.cacheProgress;
    }

    /**
     * @param progress 缓存进度百分比
     */
    public void setCacheProgress(int progress) {
        // Redraws only when the percentage changes.
        if (cacheProgress != progress) {
            cacheProgress = progress;
            invalidate();
        }
    }

    /**
     * @param progress 进度毫秒
     */
    public void setProgress(int progress) {
        // Ignored while the thumb is held, so playback updates don't pull it from under the
        // finger. A zero duration gives fraction 0 instead of dividing by zero; otherwise 30000 ms
        // of 120000 ms gives 0.25 and the text 00:30. Only the fraction is stored here, and the
        // thumb moves on the next layout pass.
        if (!dragging) {
            if (0L == durationMs) {
                progressFraction = 0;
            } else {
                progressFraction = (float) progress / durationMs;
            }
            timeText.setText(formatTime(progress));
        }
    }

    /**
     * @param durationMs 进度总毫秒数
     */
    public void setDurationTime(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setThumbOnClickListener(OnClickListener listener) {
        if (null == thumb) {
            thumbClickListener = listener;
        } else {
            thumb.setOnClickListener(listener);
        }
    }

    public void setState(int state) {
        // Repeating the current state does nothing. STATE_HIDDEN changes only the thumb; the time
        // text, pause icon and spinner keep their previous visibility.
        if (state != this.state) {
            this.state = state;
            if (state == STATE_TIME) {
                thumb.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            } else if (state == STATE_PAUSED) {
                thumb.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            } else if (state == STATE_LOADING) {
                thumb.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            } else if (state == STATE_HIDDEN) {
                thumb.setVisibility(View.GONE);
            }
        }
    }

    public void setSeekBarChangeListener(SeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On the first pass only, bounds come from the thumb's margins and its declared layout
        // width. A 1080 px wide view with 48 px margins and a 120 px thumb gives trackWidth 984,
        // thumbMinX 48 and thumbMaxX 912.
        if (trackWidth == 0) {
            LayoutParams tlp = (LayoutParams) thumb.getLayoutParams();
            trackWidth = r - l - tlp.leftMargin - tlp.rightMargin;
            thumbMinX = tlp.leftMargin;
            thumbMaxX = r - l - tlp.rightMargin - tlp.width;
        }
        // The thumb can travel trackWidth minus its own width; at fraction 0.25 that is (984 -
        // 120) * 0.25 = 216 px, added to where the superclass placed it. This is skipped during a
        // drag so the helper's position stands.
        int offset = (int) ((trackWidth - thumb.getWidth()) * progressFraction);
        if (!dragging) {
            thumb.layout(thumb.getLeft() + offset, thumb.getTop(),
                    offset + thumb.getRight(), thumb.getBottom());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        // The cache end is a share of trackWidth in integer arithmetic: 984 * 37 / 100 = 364.
        cacheRect.right = cacheRect.left + trackWidth * cacheProgress / 100;
        // The filled part always ends under the thumb's centre, so it follows the finger during a
        // drag, since each move invalidates.
        progressRect.right = thumb.getLeft() + thumb.getWidth() / 2;
        canvas.drawRoundRect(cacheRect, cornerRadius, cornerRadius, cachePaint);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        try {
            intercept = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            intercept = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Searches from the last child to the first, so the topmost child wins where children overlap.
     * Returns null when no child contains the point; right and bottom edges are excluded.
     */
    public View findChildAt(final int x, final int y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final float childLeft = child.getLeft();
            final float childTop = child.getTop();
            if (x >= childLeft && x < child.getRight() && y >= childTop
                    && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Minutes are not capped at 59: 125000 ms gives 02:05 and 3725000 ms gives 62:05. Fractions of
     * a second are dropped.
     */
    public String formatTime(long p) {
        long seconds = p / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Carries the fraction and cache percentage; writeToParcel and the parcel constructor must
     * keep the same order, float then int.
     */
    public static class SavedState extends BaseSavedState {
        ClassLoader classLoader;
        float progress;
        int cacheProgress;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.progress);
            out.writeInt(this.cacheProgress);
        }

        SavedState(final Parcel in, ClassLoader classLoader) {
            super(in);
            final ClassLoader cl;
            // Falls back to this class's own loader when the creator passes none.
            if (classLoader == null) {
                cl = getClass().getClassLoader();
            } else {
                cl = classLoader;
            }

            this.progress = in.readFloat();
            this.cacheProgress = in.readInt();
            this.classLoader = cl;
        }

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        });
    }

    private class SeekDragCallback extends DragHelper.DragCallback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the thumb is draggable, and the flag freezes setProgress and onLayout until
            // release.
            dragging = child == thumb;
            return dragging;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the thumb inside the bounds measured on the first layout.
            if (left < thumbMinX) {
                left = thumbMinX;
            }
            if (left > thumbMaxX) {
                left = thumbMaxX;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return thumbTop;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 100;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Reverses the layout offset: with the numbers above, a release at left 264 gives (264
            // - 48) / 864 = 0.25, and 0.25 of a 120000 ms duration seeks to 30000 ms.
            progressFraction = (float) (thumb.getLeft() - thumbMinX) / (trackWidth - thumb.getWidth());
            invalidate();
            if (seekListener != null) {
                seekListener.onSeekTo((int) (progressFraction * durationMs));
            }
            // Cleared last, after the listener is told, so any setProgress call made inside
            // onSeekTo is still ignored.
            dragging = false;
        }

    }

}
