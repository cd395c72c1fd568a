/*
 * Runs the full-screen player page and wraps it in circular reveal animations. onCreate adds
 * PlayerFragment. In portrait it hides the root view and grows it back as a circle from the given
 * point or the FAB corner; in landscape it opens PlayerLandNode instead. Back first pops
 * fragments, then shrinks the page toward the FAB corner and finishes when that animation ends or
 * is cancelled. Each animation uses ViewAnimationUtils from Lollipop on and RevealAnimationUtils
 * before it, with the same centre, radius and 400 ms duration.
 */
package com.dorbedor.radio.ui.activity;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.player.PlayerFragment;
import com.dorbedor.radio.ui.widget.circualreveal.animation.RevealAnimationUtils;
import com.dorbedor.radio.ui.widget.circualreveal.animation.RevealAnimator;

@RouteTarget(name = "Player")
public class PlayerActivity extends BaseActivity {

    /**
     * Single slot: each addRevealOutListener call replaces the previous listener, and null turns
     * notifications off.
     */
    private RevealListener revealListener;
    /**
     * Pixel size of R.dimen.fab_area_height. Half of it is taken off the screen width and height
     * to place the FAB-corner centre.
     */
    private int fabAreaHeight;
    @BundleField
    @Nullable
    int[] pointFs;
    View rootView;
    private Interpolator interpolator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read straight from the intent under PlayerNode.POINT_FS, the key PlayerNode.getBundle
        // writes, so the value is in place before the reveal is scheduled.
        pointFs = getIntent().getIntArrayExtra(PlayerNode.POINT_FS);
        setContentView(R.layout.activity_player_page);
        rootView = findViewById(R.id.root_view);
        if (savedInstanceState == null) {
            Routers.getInstance().addFragment(this, new PlayerFragment(), null);
        }
        // Every orientation except landscape takes this branch. The view stays invisible until the
        // reveal starts. The reveal is posted 50 ms later because a circular reveal needs the view
        // attached, which it is not yet inside onCreate. The runnable also reads fabAreaHeight and
        // interpolator, which are set further down; it runs only after onCreate returns, so both
        // are ready.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            rootView.setVisibility(View.INVISIBLE);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInEffect(pointFs);
                }
            }, 50);
        } else {
            // In landscape the root view is never hidden and no reveal runs.
            Routers.getInstance().open(new PlayerLandNode());
        }

        interpolator = new AccelerateDecelerateInterpolator();
        fabAreaHeight = getResources().getDimensionPixelSize(R.dimen.fab_area_height);
    }

    /**
     * Reached only when the system delivers the change here instead of recreating the activity.
     * Only the switch to landscape is handled, because PlayerLandscapeActivity finishes itself on
     * the switch back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Routers.getInstance().open(new PlayerLandNode());
        }
    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, back pops one as usual. Only when none are left does
        // it run the closing reveal, which finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0)
            super.onBackPressed();
        else finishWithReveal();
    }

    public void addRevealOutListener(RevealListener listener) {
        revealListener = listener;
    }


    /**
     * Reveals the page with a circle growing from the given point,
     * or from the FAB area when no point is given.
     */
    public void showInEffect(int... pF) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: with no point, a 1080 x 1920 screen and fabAreaHeight 112, the division
            // runs first, so the centre is (1080 - 56, 1920 - 56) = (1024, 1864). The radius grows
            // from 0 to the screen height.
            android.animation.Animator animator = ViewAnimationUtils.createCircularReveal(rootView,
                    (pF != null && pF.length == 2) ? pF[0] : getResources().getDisplayMetrics().widthPixels - fabAreaHeight / 2, (pF != null && pF.length == 2) ? pF[1] : getResources().getDisplayMetrics().heightPixels - fabAreaHeight / 2,
                    0,
                    getResources().getDisplayMetrics().heightPixels);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    // The view turns visible only as the clip starts at a zero-size circle, so no
                    // full frame shows first.
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {

                }
            });
            animator.setDuration(400);
            animator.setInterpolator(interpolator);
            animator.start();
        } else {
            // Before Lollipop the same centre, radius, duration, interpolator and start listener
            // are used.
            RevealAnimator stubRevealAnimator = RevealAnimationUtils.createCircularReveal(rootView,
                    (pF != null && pF.length == 2) ? pF[0] : getResources().getDisplayMetrics().widthPixels - fabAreaHeight / 2, (pF != null && pF.length == 2) ? pF[1] : getResources().getDisplayMetrics().heightPixels - fabAreaHeight / 2,
                    0,
                    getResources().getDisplayMetrics().heightPixels);
            stubRevealAnimator.setInterpolator(new LinearInterpolator());
            stubRevealAnimator.addListener(new RevealAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd() {
                }

                @Override
                public void onAnimationCancel() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });
            stubRevealAnimator.setDuration(400);
            stubRevealAnimator.setInterpolator(interpolator);
            stubRevealAnimator.start();
        }
    }

    /**
     * Hides the page with a shrinking circle toward the FAB area, then finishes the activity.
     */
    public void finishWithReveal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reverse of the opening reveal: the circle shrinks from the screen height to 0 around
            // the FAB corner, and pointFs is ignored.
            android.animation.Animator animator = ViewAnimationUtils.createCircularReveal(rootView,
                    getResources().getDisplayMetrics().widthPixels - fabAreaHeight / 2, getResources().getDisplayMetrics().heightPixels - fabAreaHeight / 2,
                    getResources().getDisplayMetrics().heightPixels,
                    0);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    if (revealListener != null)
                        revealListener.onStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (revealListener != null)
                        revealListener.onEnd();
                    // Once a circular reveal ends its clip is removed, so the view is hidden here;
                    // otherwise it would show again in full until finish() takes effect.
                    rootView.setVisibility(View.INVISIBLE);
                    finish();
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    // Cancel takes the same path as the end, so the activity finishes either way.
                    if (revealListener != null)
                        revealListener.onCancel();
                    rootView.setVisibility(View.INVISIBLE);
                    finish();
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {

                }
            });
            animator.setDuration(400);
            animator.setInterpolator(interpolator);
            animator.start();
        } else {
            // Pre-Lollipop counterpart of the branch above, with the same listener calls, hiding
            // and finish.
            RevealAnimator stubRevealAnimator = RevealAnimationUtils.createCircularReveal(rootView,
                    getResources().getDisplayMetrics().widthPixels - fabAreaHeight / 2, getResources().getDisplayMetrics().heightPixels - fabAreaHeight / 2,
                    getResources().getDisplayMetrics().heightPixels,

                    0);
            stubRevealAnimator.setInterpolator(new LinearInterpolator());
            stubRevealAnimator.addListener(new RevealAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {
                    if (revealListener != null)
                        revealListener.onStart();
                }

                @Override
                public void onAnimationEnd() {
                    if (revealListener != null)
                        revealListener.onEnd();
                    rootView.setVisibility(View.INVISIBLE);
                    finish();

                }

                @Override
                public void onAnimationCancel() {
                    if (revealListener != null)
                        revealListener.onCancel();
                    rootView.setVisibility(View.INVISIBLE);
                    finish();
                }

                @Override
                public void onAnimationRepeat() {

                }
            });
            stubRevealAnimator.setDuration(400);
            stubRevealAnimator.setInterpolator(interpolator);
            stubRevealAnimator.start();
        }
    }

    /**
     * Called only by the closing animation in finishWithReveal. showInEffect never notifies it.
     */
    public interface RevealListener {
        void onStart();

        /**
         * Called when the closing animation ends, before the view is hidden and finish() runs.
         */
        void onEnd();

        /**
         * Called instead of onEnd when the closing animation is cancelled; the activity still
         * finishes.
         */
        void onCancel();
    }
}
