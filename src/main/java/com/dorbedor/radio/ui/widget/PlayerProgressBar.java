/*
 * Draws a player seek track with a thumb that shows either the playback time, a pause icon or a
 * loading spinner. onDraw paints three rounded bars: a dim full-width background, a cached part
 * sized from cacheProgress as a percentage, and a played part that ends at the thumb's center.
 * setProgress turns milliseconds over the total from setDurationTime into progressFraction, and
 * onLayout turns that fraction into a thumb offset. A ViewDragHelper lets the user drag the thumb;
 * while dragging, setProgress and layout stop moving it, and on release the new fraction is
 * reported to SeekBarChangeListener as a time. SavedState keeps the fraction and the cache
 * percentage across state saves.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;

public class PlayerProgressBar extends LinearLayout {
    /**
     * These are the thumb states used by toggle; STATE_HIDDEN hides the whole thumb.
     */
    public final static int STATE_TIME = 0;
    public final static int STATE_PAUSE = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_HIDDEN = 3;
    /**
     * This starts at 0, which equals STATE_TIME, so toggle(STATE_TIME) would do nothing before
     * some other state has been set.
     */
    private int state;
    /**
     * The percentage from 0 to 100 of the track that onDraw paints as cached.
     */
    private int cacheProgress = 0;
    /**
     * The total length in milliseconds; 0 makes setProgress store a fraction of 0.
     */
    private long durationTime = 0;
    /**
     * The thumb position as a share of its travel, where 0 is the left end and 1 is the right end.
     * onLayout reads it, and a finished drag writes it.
     */
    private float progressFraction = 0.5f;
    private SeekBarChangeListener seekListener;
    private ViewDragHelper dragHelper;
    private FrameLayout thumbLayout;
    private TextView timeText;
    private ImageView pauseIcon;
    private ProgressBar loadingBar;
    private View.OnClickListener thumbClickListener;
    private int trackWidth = 0;
    /**
     * onLayout sets the drag bounds and ThumbDragCallback clamps to them, so a drag before the
     * first layout is clamped to 0.
     */
    private int minLeft = 0;
    private int maxLeft = 0;
    private int thumbTop = 0;
    /**
     * This is true from the moment the thumb is captured until it is released. While it is true,
     * setProgress and onLayout leave the thumb where the user has put it.
     */
    private boolean dragging = false;

    public PlayerProgressBar(Context context) {
        super(context);
    }

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // LinearLayout skips onDraw when it has no background, and this call makes onDraw run so
        // the bars get painted.
        setWillNotDraw(false);
        thumbLayout = (FrameLayout) findViewById(R.id.progress_thumb);
        timeText = (TextView) findViewById(R.id.progress_time);
        pauseIcon = (ImageView) findViewById(R.id.player_pause);
        loadingBar = (ProgressBar) findViewById(R.id.player_loading);
        // This runs only after the four views are found, since toggle touches them. Because state
        // starts equal to STATE_TIME, the bar begins hidden here.
        toggle(STATE_HIDDEN);

        backgroundPaint.setColor(Color.parseColor("#28ffffff"));
        cachePaint.setColor(Color.parseColor("#52ffffff"));
        playedPaint.setColor(Color.parseColor("#ffffff"));

        // All three bars share a band from 46dp to 50dp below the top. The horizontal ends set
        // below are replaced on every onDraw.
        playedRect.top = cacheRect.top = backgroundRect.top =(float) DensityUtils.dpToPx(getContext(), 46.0F);
        playedRect.bottom = cacheRect.bottom = backgroundRect.bottom = (float)DensityUtils.dpToPx(getContext(), 50.0F);

        playedRect.left=cacheRect.left=backgroundRect.left= 0;
        playedRect.right=cacheRect.right=backgroundRect.right=getResources().getDisplayMetrics().
                widthPixels-DensityUtils.dpToPx(getContext(),16.0F);

        cornerRadius = DensityUtils.dpToPx(getContext(), 2.0F);

        thumbTop = DensityUtils.dpToPx(getContext(), 16.0F);

        // Touch handling uses this helper, which only exists once inflation has finished.
        dragHelper = ViewDragHelper.create(this, new ThumbDragCallback());

        // A listener given to setThumbOnClickListener before inflation is applied here.
        if (thumbClickListener != null) {
            thumbLayout.setOnClickListener(thumbClickListener);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the fraction and the cache percentage are saved; the duration, the state and the
        // time text are not.
        ss.progressFraction = this.progressFraction;
        ss.cacheProgress = this.cacheProgress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this view is passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.progressFraction = ss.progressFraction;
        this.cacheProgress = ss.cacheProgress;
    }

    public void setCacheProgress(int cacheProgress){
        // The view is redrawn only when the value changes.
        if(this.cacheProgress != cacheProgress) {
            this.cacheProgress = cacheProgress;
            invalidate();
        }
    }

    public void setProgress(int progress){
        // While the user drags, incoming progress is ignored, so the thumb and the time keep the
        // user's position. For example, 30000 of 120000 ms gives 0.25 and shows "00:30".
        if(!dragging) {
            if(0==durationTime) {
                this.progressFraction = 0;
            }else {
                this.progressFraction =  ((float) progress ) / durationTime;
            }
            timeText.setText(this.formatTime(progress));
        }
    }

    public void setDurationTime(long durationTime){
        this.durationTime = durationTime;
    }

    public void setThumbOnClickListener(View.OnClickListener listener) {
        // Before inflation the listener is kept for onFinishInflate to apply.
        if(thumbLayout == null) {
            thumbClickListener = listener;
        }else {
            thumbLayout.setOnClickListener(listener);
        }
    }

    public void toggle(int state) {
        // Asking for the current state again does nothing.
        if(state != this.state) {
            this.state = state;
            if(this.state == STATE_TIME){
                thumbLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }else if(this.state == STATE_PAUSE){
                thumbLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }else if(this.state == STATE_LOADING) {
                thumbLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }else if(this.state == STATE_HIDDEN){
                // Hiding leaves the inner views as they were. Every other state sets all four
                // views, so switching back shows the right content.
                thumbLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setSeekBarChangeListener(SeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbLayout.getLayoutParams();
        // The offset is the share of the free travel. For example, a width of 1000, a thumb 100
        // wide and a fraction of 0.25 give 225.
        trackWidth = r - l;
        minLeft = 0;
        // maxLeft uses the width declared in the layout params, while the offset above uses the
        // thumb's laid-out width.
        maxLeft = r - l - lp.width;
        int left= (int) ((trackWidth - thumbLayout.getWidth())* progressFraction);
        if(!dragging) {
            // The offset is added to the position super.onLayout gave the thumb, which moves it
            // right by left pixels.
            thumbLayout.layout(thumbLayout.getLeft()+left, thumbLayout.getTop(), left+ thumbLayout.getRight(),
                    thumbLayout.getBottom());
        }
    }

    private Paint backgroundPaint = new Paint();
    private RectF backgroundRect = new RectF();
    private Paint cachePaint = new Paint();
    private RectF cacheRect = new RectF();
    private Paint playedPaint = new Paint();
    private RectF playedRect = new RectF();
    private int cornerRadius = 0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundRect.left=0;
        // The background spans the full current width on every draw.
        backgroundRect.right=getWidth();
        cacheRect.left=backgroundRect.left;
        playedRect.left=backgroundRect.left;
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // Multiplying before dividing keeps integer precision: a trackWidth of 1000 and a
        // cacheProgress of 45 give a right edge of 450.
        cacheRect.right = cacheRect.left + trackWidth * cacheProgress / 100;

        playedRect.right= thumbLayout.getLeft() + thumbLayout.getWidth() / 2; // 进度小球中心
        // The cached bar is drawn before the played bar, so the played bar covers it where the two
        // overlap.
        canvas.drawRoundRect(cacheRect, cornerRadius, cornerRadius, cachePaint);
        canvas.drawRoundRect(playedRect, cornerRadius, cornerRadius, playedPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptForDrag = false;
        try {
            // An ArrayIndexOutOfBoundsException from the helper is treated as no interception, so
            // the event goes on to the children.
            interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignore
        }
        return interceptForDrag;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    public View findChildAt(int x, int y) {
        // The scan runs from the last child to the first, so where children overlap, the one drawn
        // on top wins. It returns null when no child's bounds contain (x, y), given in this view's
        // coordinates.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if ((x >= child.getLeft()) && (x < child.getRight()) && (y >= child.getTop()) && (y < child.getBottom())) {
                return child;
            }
        }
        return null;
    }

    // 格式化正常播放进度
    public String formatTime(long duration) {
        // Minutes are not folded into hours: 125000 ms shows "02:05" and 3700000 ms shows "61:40".
        long second = duration / 1000;
        long minute = second / 60;
        second %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Both callbacks receive a time in milliseconds, computed as progressFraction times
     * durationTime.
     */
    public interface SeekBarChangeListener{
        void onDragStart(int time);
        void onDragEnd(int time);
    }

    private class ThumbDragCallback extends ViewDragHelper.Callback {
        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // state 1: a drag has started
            if(state == 1 && seekListener != null) {
                // This reports the time where the drag began; with a fraction of 0.25 and 120000
                // ms, that is 30000.
                seekListener.onDragStart((int) (progressFraction * durationTime));
            }
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the thumb can be captured. Trying any other child also sets dragging back to
            // false.
            dragging = child == thumbLayout;
            return dragging;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper start a horizontal drag once movement passes touch
            // slop; the 0 below rules out vertical drags.
            return 100;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // This keeps the thumb between the ends of the track that onLayout last computed.
            if (left < minLeft) {
                left = minLeft;
            }
            if (left > maxLeft) {
                left = maxLeft;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The thumb stays 16dp from the top however far the finger moves up or down.
            return thumbTop;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Redrawing makes the played bar follow the thumb's center during the drag.
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The new fraction comes from where the thumb stopped. For example, left 450, a
            // trackWidth of 1000 and a thumb 100 wide give 0.5, which becomes 60000 ms for a
            // 120000 ms duration.
            progressFraction = ((float)(thumbLayout.getLeft() - minLeft)) / ((float)(trackWidth - thumbLayout.getWidth()));
            invalidate();
            if(seekListener != null) {
                // The fraction is limited to 0 to 1 before it is reported.
                progressFraction = Math.max(0, progressFraction);
                progressFraction = Math.min(1,progressFraction);
                seekListener.onDragEnd((int) (progressFraction * durationTime));
            }
            // dragging is cleared only after onDragEnd, so a setProgress call made inside that
            // callback is still ignored.
            dragging = false;
        }
    }

    public static class SavedState extends BaseSavedState {
        float progressFraction;
        int cacheProgress;
        ClassLoader classLoader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The constructor below reads the values back in this same order, float first and then
            // int.
            out.writeFloat(this.progressFraction);
            out.writeInt(this.cacheProgress);
        }

        SavedState(Parcel source, ClassLoader loader) {
            super(source);
            if (loader == null) {
                // When no loader is supplied, the class's own loader is used.
                loader = getClass().getClassLoader();
            }
            this.progressFraction = source.readFloat();
            this.cacheProgress = source.readInt();
            this.classLoader = loader;
        }

        /**
         * Parcelable needs this creator to rebuild the state, and ParcelableCompat passes along
         * the loader used above.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader){
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                });
    }
}
