/*
 * Hosts two MusicTipView cards and lets the user drag the active one sideways with a
 * ViewDragHelper, to switch songs or to let it settle back. The active card rests peeking in at
 * the right edge. A left drag or scheduleSuspend slides it fully in, the suspended position, and
 * when that slide goes idle a delayed handler message slides it back. While switching is set after
 * a suspend, a left drag pulls the spare card in with the next song, and a right drag past the
 * peek position brings it in from the left with the previous song; a fast enough fling completes
 * the swap, changes activeTip and notifies the SwitchListener. Drag callbacks record both cards'
 * lefts and request a layout, so onLayout can place the cards there.
 */
package com.dorbedor.radio.ui.widget.musictipsnav;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

/**
 * 播放歌曲预览View模块
 */

public class MusicTipNavView extends FrameLayout {

    /**
     * Handler message codes: both settle messages slide the active card back to peeking, and the
     * suspend message slides it fully in.
     */
    private static final int MSG_SETTLE = 0;
    private static final int MSG_SETTLE_SECONDARY = 1;
    private static final int MSG_SUSPEND = 2;
    private static final String LOG_TAG = "AAA";

    private ViewDragHelper dragHelper;

    private MusicTipView tipOne;
    private MusicTipView tipTwo;

    /**
     * Pixel sizes converted from dp in initViews; tipSpan is one card plus a margin on each side,
     * and it bounds the damped zone used while dragging left.
     */
    private int edgeMargin;
    private int tipWidth;
    private int tipSpan;
    private int peekWidth;
    private boolean destroyed = false;
    private int flingThreshold;

    /**
     * The swipe flags are set in clampViewPositionHorizontal when a drag turns into a previous or
     * next swipe, and the settling flags in onViewReleased when the fling was fast enough to
     * finish it; onViewDragStateChanged reads them at idle. switching stays true from the idle
     * that ends a suspend or a switch until the idle after the settle-back, and only then may a
     * left drag start a next swipe.
     */
    private boolean swipingToPrevious = false;
    private boolean swipingToNext = false;
    private boolean settlingToPrevious = false;
    private boolean settlingToNext = false;
    private boolean switching = false;

    private boolean suspended = false;
    private boolean hasPrevious = false;
    private boolean hasNext = false;
    private boolean doNotRespondScroll;

    /**
     * Delays in milliseconds before the settle-back and suspend slides run.
     */
    private int settleDelay = 564;
    private int suspendDelay = 150;

    /**
     * Holds the latest ViewDragHelper state: tryCaptureView refuses a grab while settling, and
     * scheduleSuspend needs idle.
     */
    public int dragState = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = 0x0000000003;
    public static final int STATE_SETTLING = 0x0000000004;

    private MusicTipView activeTip;

    private SwitchListener listener;
    /**
     * Lefts saved after each drag step or bind; the next onLayout applies them while needsLayout
     * is set.
     */
    private int currentLeft;
    private int otherLeft;

    private boolean firstLayout = true;
    private boolean needsLayout;
    /**
     * While true, no card can be captured and scheduleSuspend does nothing.
     */
    private boolean stateToInactive;

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SETTLE:
                case MSG_SETTLE_SECONDARY:
                    // Skips the settle if the view was detached, or if a swipe began after the
                    // message was queued.
                    if (destroyed) return;
                    if (swipingToNext || swipingToPrevious) return;

                    View tip = activeTip;
                    if (tip == null) return;
                    // smoothSlideViewTo returns true when motion is needed; computeScroll then
                    // carries the slide on frame by frame.
                    if (dragHelper.smoothSlideViewTo(tip, getWidth() - peekWidth, 0)) {
                        ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                    }

                    // reposition another tip view
                    tip = otherTip(tip);
                    // Parks the spare card just past the left edge (left = -tipWidth - 2), where a
                    // later right swipe brings it in from.
                    tip.offsetLeftAndRight(-tip.getLeft() - tipWidth - 2);

                    break;
                case MSG_SUSPEND:
                    tip = activeTip;
                    if (tip == null) return;

                    // Target is one edgeMargin in from the right edge; suspended is read at the
                    // next idle to queue the settle-back.
                    if (dragHelper.smoothSlideViewTo(tip, getWidth() - tipWidth - edgeMargin, 0)) {
                        ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        suspended = true;
                    }
                    break;
            }
        }
    };

    public MusicTipNavView(Context context) {
        super(context);
        initViews(context);
    }

    public MusicTipNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * On the first pass FrameLayout places the children, which are then offset to their start
     * positions. Later passes skip super, so drag offsets are not undone, and they move the cards
     * only when a drag or bind has set needsLayout.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (firstLayout) {
            super.onLayout(changed, left, top, right, bottom);
            // offset the first tipView to the right edge so that only a part of it peeks in
            ViewCompat.offsetLeftAndRight(tipOne, getWidth() - peekWidth - tipOne.getLeft());
            // offset the second tipView off screen to the left
            ViewCompat.offsetLeftAndRight(tipTwo, -tipTwo.getLeft() - tipWidth - 2);
            firstLayout = false;
        } else if (needsLayout) {
            // The active card is laid out unless both saved lefts lie off screen, left of
            // -tipWidth or right of the width.
            if (!((currentLeft > getWidth() || currentLeft < -tipWidth)
                    && (otherLeft > getWidth() || otherLeft < -tipWidth))) {
                activeTip.layout(currentLeft, 0, currentLeft + tipWidth, getHeight());
            }
            otherTip(activeTip).layout(otherLeft, 0, otherLeft + tipWidth, getHeight());
            needsLayout = false;
        }
    }

    private void initViews(Context context) {
        edgeMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        tipWidth = DensityUtils.dpToPx(getContext(), 179.0F);
        tipSpan = tipWidth + edgeMargin * 2;
        peekWidth = DensityUtils.dpToPx(getContext(), 106.0F);

        View v = LayoutInflater.from(context).inflate(R.layout.widget_music_tip_nav, this, true);

        tipOne = (MusicTipView) v.findViewById(R.id.tip_1);
        tipTwo = (MusicTipView) v.findViewById(R.id.tip_2);

        // The fling threshold is one sixteenth of the way from the minimum to the maximum fling
        // velocity; with 50 and 8000 it is 50 + 7950 / 16, truncated to 546.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        final float mult = 1f / 16f;
        flingThreshold = (int) (vc.getScaledMinimumFlingVelocity()
                + (vc.getScaledMaximumFlingVelocity() - vc.getScaledMinimumFlingVelocity()) * mult);

        activeTip = tipOne;

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override public boolean tryCaptureView(View child, int pointerId) {
                // A card can be grabbed only when not inactive, not settling and nearly opaque, so
                // a card faded during a swipe cannot be picked up.
                return !stateToInactive && dragState != ViewDragHelper.STATE_SETTLING
                        && (child == tipOne && child.getAlpha() > 0.9F
                        || child == tipTwo && child.getAlpha() > 0.9F);
            }

            @Override public int clampViewPositionHorizontal(View child, int left, int dx) {
                int targetLeft = left;
                int mWidth = getWidth();
                // A left drag while switching, with a next song, becomes a next swipe. The spare
                // card shows its second layer, and pending settle and suspend messages are dropped
                // so they cannot pull the card back mid-swipe.
                if (hasNext && switching && dx < 0 && !swipingToNext) {
                    Log.v(LOG_TAG, "左划切下一首歌");
                    swipingToNext = true;
                    swipingToPrevious = false;
                    otherTip(child).showSecondLayer();
                    handler.removeMessages(MSG_SETTLE);
                    handler.removeMessages(MSG_SETTLE_SECONDARY);
                    handler.removeMessages(MSG_SUSPEND);
                }
                // Outside a next swipe, lefts beyond the suspended position or beyond the peek
                // position are handled below; between the two the drag passes through unchanged.
                if (!swipingToNext && (targetLeft < mWidth - (tipWidth + edgeMargin)
                        || targetLeft > mWidth - peekWidth)) {
                    // Within tipSpan past the suspended position, movement is damped by how far
                    // the card has gone. With tipSpan 600, 300 px past and dx -10, 300 * -10 / 600
                    // = -5 is subtracted back, so the card moves 5 px instead of 10.
                    if (targetLeft < mWidth - (tipWidth + edgeMargin)
                            && targetLeft >= mWidth - (tipWidth + tipSpan)) {
                        targetLeft -= (int) ((float) ((mWidth - (tipWidth + edgeMargin) - left) * dx)
                                / tipSpan);
                    } else if (targetLeft > mWidth - peekWidth) {
                        if (hasPrevious && !swipingToPrevious) {
                            Log.v(LOG_TAG, "右滑切上一首歌");
                            swipingToPrevious = true;
                            swipingToNext = false;
                            otherTip(child).showFirstLayer();
                        }
                    } else {
                        // Beyond the damped zone, subtracting dx returns the card's old left, a
                        // hard stop.
                        targetLeft -= dx;
                    }
                }
                return targetLeft;
            }

            @Override public int clampViewPositionVertical(View child, int top, int dy) {
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                if (swipingToPrevious) {
                    float offsetPercent = (float) (getWidth() - left) / (float) peekWidth;
                    setTipAlpha(changedView, offsetPercent);
                    View otherTip = otherTip(changedView);
                    setTipAlpha(otherTip, 1 - offsetPercent);
                    int coOffset = (int) (offsetPercent
                            * (getWidth() - tipWidth - edgeMargin + tipWidth));

                    otherTip
                            .setLeft(getWidth() - tipWidth - edgeMargin - coOffset);
                    otherTip.setRight(
                            getWidth() - tipWidth - edgeMargin - coOffset + tipWidth);
                } else if (swipingToNext) {
                    float offsetPercent =
                            (float) (getWidth() - left - tipWidth - edgeMargin) / (
                                    (float) tipWidth + edgeMargin);
                    setTipAlpha(changedView, 1 - offsetPercent);
                    View otherTip = otherTip(changedView);
                    setTipAlpha(otherTip, offsetPercent);
                    otherTip.setLeft(tipWidth + left + edgeMargin);
                    otherTip.setRight(tipWidth + left + edgeMargin + tipWidth);
                }

                // Records both lefts for onLayout, which lays the cards out at them on the next
                // pass.
                View otherTip = otherTip(activeTip);
                currentLeft = activeTip.getLeft();
                otherLeft = otherTip.getLeft();
                needsLayout = true;
                requestLayout();
            }

            @Override public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                // A new grab clears the flags of the last gesture, and clampViewPositionHorizontal
                // decides afresh.
                swipingToPrevious = false;
                swipingToNext = false;
                settlingToPrevious = false;
                settlingToNext = false;
            }

            @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A previous swipe completes only on a rightward fling faster than flingThreshold,
                // which slides the card off the right edge; otherwise it returns to peeking.
                if (swipingToPrevious) {
                    if (xvel > flingThreshold) {
                        settlingToPrevious = true;
                        if (dragHelper.smoothSlideViewTo(releasedChild, getWidth(), 0)) {
                            ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        }
                    } else {
                        settlingToPrevious = false;
                        if (dragHelper.smoothSlideViewTo(releasedChild,
                                getWidth() - peekWidth,
                                0)) {
                            ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        }
                    }
                } else if (swipingToNext) {
                    if (-xvel > flingThreshold) {
                        settlingToNext = true;
                        if (dragHelper.smoothSlideViewTo(releasedChild,
                                getWidth() - tipWidth * 2 - edgeMargin * 2, 0)) {
                            ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        }
                    } else {
                        settlingToNext = false;
                        if (dragHelper.smoothSlideViewTo(releasedChild,
                                getWidth() - tipWidth - edgeMargin, 0)) {
                            ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        }
                    }
                } else {
                    // A plain drag suspends if the card's left edge is released at or past width -
                    // tipWidth, or on a leftward fling; otherwise it slides back to peeking. Each
                    // outcome records an event through UmengManager, and the back event is sent
                    // only when motion is needed.
                    int mWidth = getWidth();
                    if (releasedChild.getLeft() <= mWidth - tipWidth || (-xvel > flingThreshold)) {
                        UmengManager.simpleEvent("play_slide_suspending");
                        if (dragHelper.smoothSlideViewTo(releasedChild,
                                getWidth() - tipWidth - edgeMargin, 0)) {
                            ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                        }
                        suspended = true;
                    } else if (dragHelper.smoothSlideViewTo(releasedChild,
                            getWidth() - peekWidth, 0)) {
                        UmengManager.simpleEvent("play_slide_back");
                        ViewCompat.postInvalidateOnAnimation(MusicTipNavView.this);
                    }

                }
            }

            @Override public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth();
            }

            @Override public int getViewVerticalDragRange(View child) {
                return 0;
            }

            @Override public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                dragState = state;
                switch (state) {
                    // At idle the gesture flags pick the next step. A completed swipe makes the
                    // spare card active and notifies the listener. A failed next swipe or an ended
                    // suspend queues the settle-back. A failed previous swipe is already back at
                    // peek and just clears switching.
                    case ViewDragHelper.STATE_IDLE:
                        View tip;
                        if (swipingToPrevious) {
                            if (!settlingToPrevious) {
                                swipingToPrevious = false;
                                switching = false;
                            } else {
                                swipingToPrevious = false;
                                switching = true;
                                tip = activeTip;
                                if (tip == null) return;
                                // The settle is queued before activeTip changes, but it runs later
                                // and so moves the new active card.
                                scheduleSettle(MSG_SETTLE, settleDelay);
                                activeTip = otherTip(tip);
                                if (listener != null) listener.onSwitchToPrevious();
                            }
                        } else if (swipingToNext) {
                            if (!settlingToNext) {
                                swipingToNext = false;
                                switching = false;
                                tip = activeTip;
                                if (tip != null) scheduleSettle(MSG_SETTLE, settleDelay);
                            } else {
                                swipingToNext = false;
                                switching = true;
                                tip = otherTip(activeTip);
                                if (tip == null) return;
                                scheduleSettle(MSG_SETTLE_SECONDARY, settleDelay);
                                activeTip = (MusicTipView) tip;
                                if (listener != null) listener.onSwitchToNext();
                            }
                        } else if (suspended) {
                            suspended = false;
                            switching = true;

                            if (activeTip == null) return;

                            scheduleSettle(MSG_SETTLE, settleDelay);
                        } else if (switching) {
                            switching = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns the other card of the pair; any view that is not tipOne yields tipOne.
     */
    private MusicTipView otherTip(View v) {
        return v == tipOne ? tipTwo : tipOne;
    }

    /**
     * Finds the card sitting exactly at the given left, or null; scheduleSuspend uses it to check
     * that a card is peeking.
     */
    private View tipAtLeft(int left) {
        return tipOne.getLeft() == left ? tipOne : tipTwo.getLeft() == left ? tipTwo : null;
    }

    /**
     * Clamps to 0..1 because the swipe percentages leave that range when a card is dragged past
     * their end points.
     */
    private void setTipAlpha(View tipView, float alpha) {
        if (alpha > 1) alpha = 1;
        else if (alpha < 0) alpha = 0;

        tipView.setAlpha(alpha);
    }

    /**
     * Only one pending settle or suspend is kept, so queuing one cancels the others.
     */
    private void scheduleSettle(int msg, long delay) {
        handler.removeMessages(MSG_SETTLE);
        handler.removeMessages(MSG_SETTLE_SECONDARY);
        handler.removeMessages(MSG_SUSPEND);
        handler.sendEmptyMessageDelayed(msg, delay);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true only when the touch is over a card, so touches on the empty area are not
        // consumed.
        return dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY()) != null;
    }

    @Override protected void onDetachedFromWindow() {
        // Marks the view destroyed and drops pending messages, so no queued slide starts after
        // detach.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override public void computeScroll() {
        super.computeScroll();
        // Advances a slide started by smoothSlideViewTo, one frame per invalidate, until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void bindMusic(@Nullable NMusic previous, @NonNull NMusic current,
            @Nullable NMusic next) {
        // The active card shows current; the spare card loads previous into its first layer and
        // next into its second, and the swipe that starts chooses between them. The lefts are
        // saved before requestLayout so rebinding does not shift the cards.
        if (activeTip != null) {
            hasPrevious = previous != null;
            hasNext = next != null;
            activeTip.setMusicAsActiveTip(current);
            View otherTip = otherTip(activeTip);
            otherTip(activeTip).bindTwoMusics(previous, next);

            currentLeft = activeTip.getLeft();
            otherLeft = otherTip.getLeft();
            needsLayout = true;
            requestLayout();
        }
    }

    /**
     * 悬浮封面到屏幕右侧
     */
    public void scheduleSuspend() {
        // Queues a suspend after suspendDelay only when a card is peeking, nothing is captured and
        // the helper is idle.
        if (!stateToInactive && tipAtLeft(getWidth() - peekWidth) != null
                && dragState == ViewDragHelper.STATE_IDLE
                && dragHelper.getCapturedView() == null) {
            scheduleSettle(MSG_SUSPEND, suspendDelay);
        }
    }

    public void updatePlayState(int action, NMusic nMusic) {
        // Both cards get every update; each checks whether one of its own layers holds the given
        // song.
        tipOne.updatePlayState(action, nMusic);
        tipTwo.updatePlayState(action, nMusic);
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void setOnInfoClickListener(View.OnClickListener listener) {
        tipOne.setOnInfoClickListener(listener);
        tipTwo.setOnInfoClickListener(listener);
    }

    public void setOnCoverClickListener(View.OnClickListener listener) {
        tipOne.setOnCoverClickListener(listener);
        tipTwo.setOnCoverClickListener(listener);
    }

    public void pauseSpinning() {
        tipOne.pauseSpinning();
        tipTwo.pauseSpinning();
    }

    public boolean isDoNotRespondScroll() {
        return doNotRespondScroll;
    }

    public void setDoNotRespondScroll(boolean doNotRespondScroll) {
        this.doNotRespondScroll = doNotRespondScroll;
    }

    public void setStateToInactive(boolean stateToInactive) {
        // Does not stop a slide already running; it only blocks new grabs and suspends.
        this.stateToInactive = stateToInactive;
    }

    public boolean isStateToInactive() {
        return this.stateToInactive;
    }

    /**
     * Called at the idle after a completed swipe, when activeTip already points at the new card.
     */
    public static interface SwitchListener {
        void onSwitchToPrevious();

        void onSwitchToNext();
    }

    public boolean isSwitching() {
        return switching;
    }
}
