/*
 * Inserts a floating play button into an activity's CoordinatorLayout, slides it down and back as
 * a list or scroll view moves, and flies a tinted play icon from a tapped view to the button's
 * tip. attachFab must succeed before the other instance methods are used, because it creates the
 * fab, fabTip, tintImage and contentFrame that they dereference. Scroll handlers installed by
 * setOnScrollHandler call showFAB and hideFAB, whose animated forms go through
 * animateFabVisibility, which drops requests while doNotRespondScroll is set or a slide is
 * running. animateFromBounds runs one flight at a time, held in flightAnimator, reusing the single
 * tintImage.
 */
package com.dorbedor.radio.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.widget.behavior.FloatingButtonBehavior;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.dorbedor.radio.ui.widget.observablescrollview.ScrollState;

import java.util.Random;

public class PlayingFabController {
    /**
     * One of these is picked at random for each flight and applied only to the vertical motion;
     * the horizontal motion keeps the default interpolator.
     */
    private static final Interpolator[] interpolators = new Interpolator[]{
            new AccelerateInterpolator(),
            new BounceInterpolator(),
            new AnticipateInterpolator()
    };
    private static final Random random = new Random();
    /**
     * Read when the click happens, not when the listener is installed, so replacing it later
     * changes what a click runs.
     */
    private Runnable currentClickRunnable;
    private MusicFAB fab;
    private ImageView fabTip;
    private TintImageView tintImage;
    private FrameLayout contentFrame;
    /**
     * True from the start to the end of a slide; while it is true, new animated show or hide
     * requests are dropped, not queued.
     */
    private boolean animating = false;
    /**
     * The most recent flight, kept so it can be cancelled before the next one starts.
     */
    private AnimatorSet flightAnimator;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * While true, animated show and hide do nothing; the non-animated forms still apply.
     */
    private boolean doNotRespondScroll;

    @NonNull
    private MusicFAB createFab(Context context, CoordinatorLayout target) {
        MusicFAB fab = (MusicFAB) LayoutInflater.from(context).inflate(R.layout.widget_playing_button, target, false);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.fab_area_height),
                context.getResources().getDimensionPixelOffset(R.dimen.fab_area_height));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setBehavior(new FloatingButtonBehavior());
        fab.setLayoutParams(layoutParams);

        return fab;
    }

    /**
     * Returns false and changes no fields when contentView is not a CoordinatorLayout; index is
     * the child position the button is inserted at.
     */
    public boolean attachFab(Activity activity, ViewGroup contentView, int index) {
        if (contentView instanceof CoordinatorLayout) {
            // The icon flies inside the activity's content frame, so it can pass over any content;
            // the cast requires that frame to be a FrameLayout.
            contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
            tintImage = new TintImageView(activity);
            tintImage.setLayoutParams(new ViewGroup.LayoutParams(
                    activity.getResources().getDimensionPixelOffset(R.dimen.common_icon_size),
                    activity.getResources().getDimensionPixelOffset(R.dimen.common_icon_size)));

            // mutate() comes before tinting so the tint does not change the drawable state shared
            // with other users of the same resource.
            Drawable buildIcon = DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.ic_animation_play).mutate());
            DrawableCompat.setTint(buildIcon, Color.parseColor("#00a9ff"));
            tintImage.setImageDrawable(buildIcon);
            // Stays hidden until a flight's onAnimationStart shows it.
            tintImage.setVisibility(View.INVISIBLE);
            fab = createFab(activity, (CoordinatorLayout) contentView);
            fabTip = (ImageView) fab.findViewById(R.id.playing_tip);

            // 插入
            contentView.addView(fab, index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a separate button to the window manager as a toast-type overlay at bottom-start, offset
     * by common_margin on both axes; this button is not stored in the fab field, so the other
     * methods do not act on it.
     */
    public void injectGlobal(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        MusicFAB fab = createFab(context, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.x = context.getResources().getDimensionPixelSize(R.dimen.common_margin);
        params.y = context.getResources().getDimensionPixelSize(R.dimen.common_margin);
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable, so key input keeps going to the windows underneath.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(fab, params);
    }

    public boolean attachFab(Activity activity, ViewGroup contentView) {
        // Appends after the existing children, so the button draws above them.
        return attachFab(activity, contentView, contentView.getChildCount());
    }

    public void setFABClickListener(View.OnClickListener listener) {
        fab.setOnClickListener(listener);
    }

    public MusicFAB getFab() {
        return fab;
    }

    public ImageView getFabTip() {
        return fabTip;
    }

    public void showFAB(boolean animation) {
        if (animation) {
            animateFabVisibility(true);
        } else {
            // Resets translation straight to 0, undoing any slide or the offset left by a
            // non-animated hide.
            fab.setVisibility(View.VISIBLE);
            fab.setTranslationY(0);
        }
    }

    public void hideFAB(boolean animation) {
        if (animation) {
            animateFabVisibility(false);
        } else {
            fab.setVisibility(View.INVISIBLE);
            // The extra pixel leaves translationY above zero, which animateFromBounds reads as
            // hidden and so starts no flight.
            fab.setTranslationY(fab.getTranslationY() + 1);
        }
    }

    /**
     * Despite the parameter name, true means scroll-driven show and hide are ignored; the flag is
     * also passed on to the fab.
     */
    public void doNotRespondScroll(boolean respond) {
        doNotRespondScroll = respond;
        fab.setDoNotRespondScroll(respond);
    }

    /**
     * Hiding slides down by the button's own height, for example translationY 0 to 56 for a 56 px
     * button, and showing slides back to 0; visibility is left unchanged.
     */
    private void animateFabVisibility(boolean visible) {
        if (!doNotRespondScroll && !animating) {
            fab.animate()
                    .translationY(visible ? 0 : fab.getHeight())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            animating = true;
                        }

                    })
                    .start();
        }
    }

    public void animateFromView(View view, int... offsets) {
        animateFromBounds(new ViewBounds(view), offsets);
    }

    public void animateFromBounds(final ViewBounds bounds, int... offsets) {
        // No flight while the button is slid down or hidden.
        if (fab.getTranslationY() > 0) {
            return;
        }
        int[] startPos = new int[2];
        int[] endPos = new int[2];
        startPos[0] = bounds.x;
        startPos[1] = bounds.y;
        // The end point is the tip's top-left corner in window coordinates.
        fabTip.getLocationInWindow(endPos);
        // The start point is the centre of the source bounds.
        startPos[0] += bounds.width / 2;
        startPos[1] += bounds.height / 2;
        if (startPos.length < 2) {
            return;
        }
        // Duration in ms is the share of screen height below the start point times 1000, at least
        // 800: with a 1920 px screen, start y 480 gives 1440*1000/1920 = 750, raised to 800; start
        // y 0 gives 1000.
        long duration = Math.max(
                (tintImage.getContext().getResources().getDisplayMetrics().heightPixels - startPos[1])
                        * 1000
                        / tintImage.getContext().getResources().getDisplayMetrics().heightPixels,
                800);
        // When any offsets are given, offsets[0] and offsets[1] are both read as dp shifts for x
        // and y, subtracted from both start and end, so callers pass none or two.
        ObjectAnimator animX = ObjectAnimator.ofFloat(tintImage, "x",
                offsets.length == 0 ? startPos[0] : startPos[0] - DensityUtils.dpToPx(tintImage.getContext(), offsets[0]),
                offsets.length == 0 ? endPos[0] : endPos[0] - DensityUtils.dpToPx(tintImage.getContext(), offsets[0])
        );

        ObjectAnimator animY = ObjectAnimator.ofFloat(tintImage, "y",
                offsets.length == 0 ? startPos[1] : startPos[1] - DensityUtils.dpToPx(tintImage.getContext(), offsets[1]),
                offsets.length == 0 ? endPos[1] : endPos[1] - DensityUtils.dpToPx(tintImage.getContext(), offsets[1])
        );
        // nextInt(3) indexes one of the three interpolators.
        animY.setInterpolator(interpolators[random.nextInt(3)]);
        animX.setDuration(duration);
        animY.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(tintImage);
        animatorSet.playTogether(animX, animY);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Taking the icon out of the frame at the end keeps finished flights from leaving
                // icons behind.
                contentFrame.removeView(tintImage);
                tintImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                tintImage.setVisibility(View.VISIBLE);
            }
        });
        // Cancelling the earlier flight fires its end listener, which removes the shared icon from
        // contentFrame before it is re-added below.
        if (flightAnimator != null) {
            flightAnimator.cancel();
        }
        if (tintImage.getParent() != null) { //动画未结束，又有动画添加
            ((ViewGroup)tintImage.getParent()).removeView(tintImage);
        }
        // The icon is placed at the start point before the animator runs, so its first frame
        // matches the animation's start value.
        contentFrame.addView(tintImage);
        tintImage.setX(offsets.length == 0 ? startPos[0] : startPos[0] - DensityUtils.dpToPx(tintImage.getContext(), offsets[0]));
        tintImage.setY(offsets.length == 0 ? startPos[1] : startPos[1] - DensityUtils.dpToPx(tintImage.getContext(), offsets[1]));
        animatorSet.setStartDelay(160);
        flightAnimator = animatorSet;
        animatorSet.start();
    }

    public Runnable getCurrentClickRunnable() {
        return currentClickRunnable;
    }

    /**
     * Replaces any listener set through setFABClickListener.
     */
    public void setCurrentClickRunnable(Runnable currentClickRunnable) {
        this.currentClickRunnable = currentClickRunnable;
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayingFabController.this.currentClickRunnable.run();
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Chooses the hook by view type: ObservableListView is checked before ListView, both get one
     * OnScrollListener that also forwards to the listener from setOnScrollListener,
     * ObservableScrollView gets scroll callbacks, and any other type is left without a handler.
     */
    public void setOnScrollHandler(ViewGroup listView) {
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            // -1 means no baseline has been recorded yet.
            private int lastFirstItemTop = -1;
            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The first callback only records a baseline; with no child at position 0 it stays
                // -1 and the next callback tries again.
                if (lastFirstItemTop == -1) {
                    lastFirstItemTop = (view.getChildAt(0) != null ? view.getChildAt(0).getTop() : -1);
                    lastFirstVisibleItem = firstVisibleItem;
                } else {
                    int top = view.getChildAt(0) == null ? 0 : view.getChildAt(0).getTop();
                    // Same first item: compare its top edge, so moving up by more than 5 px hides
                    // (top -20 to -30 is -10) and moving down by more than 5 px shows; smaller
                    // changes do nothing.
                    if (firstVisibleItem == lastFirstVisibleItem) {
                        if (top - lastFirstItemTop > 5) {
                            showFAB(true);
                        } else if (top - lastFirstItemTop < -5)
                            hideFAB(true);
                    } else if (firstVisibleItem > lastFirstVisibleItem) {
                        // A later first item means the list moved toward its end.
                        hideFAB(true);
                    } else {
                        showFAB(true);
                    }
                    // The baseline moves on every callback, so the 5 px thresholds compare
                    // consecutive events, not the total movement.
                    lastFirstItemTop = top;
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }

        };
        if (listView instanceof ObservableListView) {
            ((ObservableListView) listView).setOnScrollListener(listener);
        } else if (listView instanceof ListView) {
            ((ListView) listView).setOnScrollListener(listener);
        } else if (listView instanceof ObservableScrollView) {
            ((ObservableScrollView) listView).addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                // -1 until the first callback records a position.
                int lastScrollY = -1;

                @Override
                public void onScrolled(int scrollY, boolean firstScroll, boolean dragging, boolean scrolledByTouch) {
                    if (lastScrollY == -1) {
                        lastScrollY = scrollY;
                    } else {
                        // Scrolling toward the end makes diff negative: scrollY 100 to 110 gives
                        // -10, which hides; a change of 5 px or less does nothing.
                        int diff = lastScrollY - scrollY;
                        if (diff < -5) {
                            hideFAB(true);
                        } else if (diff > 5) {
                            showFAB(true);
                        }
                        lastScrollY = scrollY;
                    }
                }

                @Override
                public void onDownMotionEvent() {

                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                }
            });
        }
    }

    /**
     * Captures window location and size once at construction; later moves or resizes of the view
     * are not reflected.
     */
    public static class ViewBounds {
        public int x;
        public int y;
        public int width;
        public int height;

        public ViewBounds(View v) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            x = location[0];
            y = location[1];
            width = v.getWidth();
            height = v.getHeight();
        }
    }
}
