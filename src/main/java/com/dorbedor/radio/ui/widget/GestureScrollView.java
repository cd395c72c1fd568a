/*
 * Scroll view that, on attach, adds a search bar and a full-size shadow image to its parent and
 * reveals the bar by pulling down while the content is scrolled to the top. The bar's state lives
 * only in its top padding, from -barHeight when hidden to 0 when shown, with the bottom padding
 * kept opposite. Move events at the top shift that padding at half the finger's speed and fade in
 * a blurred snapshot of this view; on release the bar springs either closed or open, and opening
 * notifies onTopDragListener and re-hides the bar 200 ms later. A preference read in every
 * constructor decides whether the bar starts hidden.
 */
package com.dorbedor.radio.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.view.TintableBackgroundView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.ui.util.ImageHelper;

import java.lang.ref.WeakReference;

public class GestureScrollView extends ScrollView implements TintableBackgroundView {
    /**
     * Bar and shadow are siblings in the parent, so they stay in place while this view's content
     * scrolls.
     */
    private ViewGroup searchBar;
    /**
     * Previous move event of the current drag; null means no drag has begun, so the next move at
     * the top starts one.
     */
    private MotionEvent lastMotionEvent;
    /**
     * Distance the bar slides; bottom padding is always set to minus the top padding, so the bar's
     * measured height stays the same while its content shifts.
     */
    private int barHeight;
    /**
     * Cleared while hideSearchBar animates, so moves go straight to the ScrollView.
     */
    private boolean canDrag = true;
    private ImageView shadowImage;

    private OnTopDragListener onTopDragListener;
    private boolean hasSeenChooseRadio;
    private boolean isTracking;

    public GestureScrollView(Context context) {
        super(context);
        readFirstEntryFlag();
    }

    public GestureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readFirstEntryFlag();
    }

    public GestureScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readFirstEntryFlag();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected boolean isDragEnabled() {
        return false;
    }

    private void readFirstEntryFlag() {
        // Read with true passed as the default and then inverted, so it is false until false is
        // stored under this key, and the bar then starts hidden.
        hasSeenChooseRadio = !(Boolean) PreferenceUtils.get("is_first_into_choose_radio", true);
    }

    private void addSearchBar() {
        // Inflated with no root, so layout params are built below for whichever parent type holds
        // this view.
        searchBar = (ViewGroup) inflate(getContext(), R.layout.widget_search_edit_bar, null);
        barHeight = getResources().getDimensionPixelSize(R.dimen.top_bar_height);

        // 去掉搜索框图标
        EditText searchEt = (EditText) searchBar.findViewById(R.id.search_et);
        searchEt.setCompoundDrawables(null, null, null, null);

        // The shadow is added before the bar so the bar draws above it; for any other parent type
        // nothing is added and shadowImage stays null.
        if (getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            searchBar.setLayoutParams(params);
            shadowImage = new ImageView(getContext());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowImage.setLayoutParams(params1);
            ((RelativeLayout) getParent()).addView(shadowImage);
            ((RelativeLayout) getParent()).addView(searchBar);
        } else if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            searchBar.setLayoutParams(params);
            shadowImage = new ImageView(getContext());
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowImage.setLayoutParams(params1);
            ((FrameLayout) getParent()).addView(shadowImage);
            ((FrameLayout) getParent()).addView(searchBar);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getParent() is only available once attached, so the bar is built here rather than in a
        // constructor. A bar already added to the current parent is reused.
        if (searchBar == null || searchBar.getParent() != getParent()) {
            addSearchBar();
        }
        // 首次进入时先通过padding将搜索框隐藏
        if (!hasSeenChooseRadio) {
            // A top padding of -barHeight shifts the bar's content fully out of view, while the
            // matching bottom padding keeps its height.
            searchBar.setPadding(searchBar.getPaddingLeft(), -barHeight, searchBar.getPaddingRight(), barHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Background tint requests are ignored, and both tint getters report null.
     */
    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {

    }

    @Override
    public
    @Nullable
    ColorStateList getSupportBackgroundTintList() {
        return null;
    }

    @Override
    public void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {

    }

    @Override
    public
    @Nullable
    PorterDuff.Mode getSupportBackgroundTintMode() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are consumed by default, so a move that changes the bar does not also scroll the
        // content.
        boolean ret = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int searchBarCurrentPadding = searchBar.getPaddingTop();
                // 手指松开的时候searchbar的padding如果处于0~-barheight之间时，让它执行动画回到两个状态之一
                if (searchBarCurrentPadding < -barHeight * 6 / 10 && searchBarCurrentPadding >= -barHeight) {
                    // 从当前位置缩上去
                    ValueAnimator animator = ValueAnimator.ofInt(searchBarCurrentPadding, -barHeight);
                    // Duration scales with the distance left to travel: with barHeight 100 the
                    // threshold is -60, and a release at -70 hides over (-70 + 100) * 300 / 100 =
                    // 90 ms.
                    animator.setDuration((searchBarCurrentPadding + barHeight) * 300 / barHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            searchBar.setPadding(searchBar.getPaddingLeft(), (int) animation.getAnimatedValue(), searchBar.getPaddingRight(), -(int) animation.getAnimatedValue());
                            // Shadow alpha tracks how much of the bar shows: padding -40 of 100
                            // gives (100 - 40) / 100 = 0.6, fully hidden gives 0.
                            shadowImage.setAlpha(((float) (barHeight - Math.abs(searchBar.getPaddingTop())) / barHeight));
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // 动画结束后，将搜索条固定在隐藏状态
                            searchBar.setPadding(searchBar.getPaddingLeft(), -barHeight, searchBar.getPaddingRight(), barHeight);
                        }
                    });
                    animator.start();

                } else {
                    // 未滚动到顶部时交给ScrollView处理
                    if (getScrollY() != 0) {
                        lastMotionEvent = null;
                        return super.onTouchEvent(ev);
                    }
                    // Otherwise, at the top, the bar springs fully open: with barHeight 100 a
                    // release at -40 runs 40 * 300 / 100 = 120 ms; a release with the bar already
                    // at 0 still runs and ends, so the listener fires then too.
                    ValueAnimator animator = ValueAnimator.ofInt(searchBarCurrentPadding, 0);

                    // 防止动画时间为负数
                    animator.setDuration(-searchBarCurrentPadding * 300 / barHeight >= 0 ? -searchBarCurrentPadding * 300 / barHeight : 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            searchBar.setPadding(searchBar.getPaddingLeft(), (int) animation.getAnimatedValue(), searchBar.getPaddingRight(), -(int) animation.getAnimatedValue());

                            shadowImage.setAlpha(((float) (barHeight - Math.abs(searchBar.getPaddingTop())) / barHeight));
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The bar returns to hidden 200 ms after the listener runs; with no
                            // listener set it stays open.
                            if (onTopDragListener != null) {
                                onTopDragListener.onTopDragged();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 回退搜索条至隐藏状态
                                        searchBar.setPadding(searchBar.getPaddingLeft(), -barHeight, searchBar.getPaddingRight(), barHeight);
                                        shadowImage.setAlpha(0);
                                    }
                                }, 200);
                            }
                        }
                    });
                    animator.start();
                }
                // Clearing the last event ends the drag, so the next move at the top starts a new
                // one.
                lastMotionEvent = null;
                ret = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only while the content is scrolled to the very top, and no hide animation runs,
                // can a move change the bar.
                if (getScrollY() != 0 || !canDrag) {
                    ret = super.onTouchEvent(ev);
                    return ret;
                }
                if (lastMotionEvent == null) {
                    // The first move of a drag only records the start point and loads a blurred
                    // image of this view into the shadow at alpha 0; the bar does not move yet.
                    lastMotionEvent = MotionEvent.obtain(ev);
                    shadowImage.setImageBitmap(ImageHelper.createBlurredBitmap(this.getClass().getSimpleName(), new WeakReference<View>(this), null));
                    shadowImage.setAlpha(0);
                    return true;
                }

                // The cast applies before the division, so a 9 px finger move shifts the bar by 4.
                final int moveY = (int) (ev.getRawY() - lastMotionEvent.getRawY()) / 2;
                // Each step is measured from the previous move, not from where the drag began.
                lastMotionEvent = MotionEvent.obtain(ev);

                // Dragging down with the bar open pins it at 0 and the shadow at full alpha,
                // consuming the event so the content does not scroll.
                if (searchBar.getPaddingTop() >= 0 && moveY >= 0) {
                    searchBar.setPadding(searchBar.getPaddingLeft(), 0, searchBar.getPaddingRight(), 0);
                    shadowImage.setAlpha(1);
                    return true;
                }
                // 当搜索条已经隐藏的时候，不再给它加padding
                if (moveY < 0 && searchBar.getPaddingTop() <= -barHeight) {
                    ret = super.onTouchEvent(ev);
                    return ret;
                }

                // A step that would push the top padding above 0 is skipped: at -5, a move of 10
                // is dropped and the padding stays -5.
                if (searchBar.getPaddingTop() + moveY <= 0) {
                    searchBar.setPadding(searchBar.getPaddingLeft(), searchBar.getPaddingTop() + moveY, searchBar.getPaddingRight(), searchBar.getPaddingBottom() - moveY);

                    shadowImage.setAlpha(((float) (barHeight - Math.abs(searchBar.getPaddingTop())) / barHeight));
                }
                break;
            default:
                ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Snaps the bar fully open, then slides it closed over 800 ms, blocking drags until it ends;
     * before the bar is built on attach this does nothing.
     */
    public void hideSearchBar() {
        if (searchBar != null) {
            canDrag = false;
            searchBar.setPadding(searchBar.getPaddingLeft(), 0, searchBar.getPaddingRight(), 0);

            final ValueAnimator animator = ValueAnimator.ofInt(0, -barHeight);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    searchBar.setPadding(searchBar.getPaddingLeft(), (int) animation.getAnimatedValue(), searchBar.getPaddingRight(), -(int) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    canDrag = true;
                }
            });
            animator.start();
        }
    }

    /**
     * One listener, called after the bar has sprung fully open on release.
     */
    public void setOnTopDragListener(OnTopDragListener onTopDragListener) {
        this.onTopDragListener = onTopDragListener;
    }

    public interface OnTopDragListener {
        void onTopDragged();
    }
}
