/*
 * Runs a first-launch guide: a welcome step, then a vertical seek bar that the user drags up to
 * pick the artist side or down to pick the fans side. The seek bar listener maps progress to the
 * colour saturation of the two background images and the arrow's alpha. On release, slideToArtist,
 * slideToFans or a snap back to the middle follows. While no side is chosen, a looping animator
 * nudges the bar up and down. After a choice, the close handle, a tap or back press calls
 * resetChoice to undo it, and the exit buttons record the guide as done before opening the next
 * screen.
 */
package com.dorbedor.radio.ui.activity.other;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.BaseActivity;
import com.dorbedor.radio.ui.activity.LoginNode;
import com.dorbedor.radio.ui.activity.MainNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.widget.VerticalSeekBar;
import com.dorbedor.radio.umengstatistics.event.GuideUserToInitialEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

public class GuideUserToInitialActivity extends BaseActivity {

    /**
     * Milliseconds; used for most fade, slide and saturation animations, and slideToFans uses a
     * third of it.
     */
    private static final long ANIMATION_DURATION = 900;


    /**
     * Margin in progress units (0–100) measured from either end; a release inside it commits to
     * that side. onCreate derives it from the thumb height.
     */
    private int progressThreshold = 0;
    private int thumbHeight = 0;
    @BindView(R.id.step_0)
    protected RelativeLayout mRlStep0;
    @BindView(R.id.step_1)
    protected FrameLayout mFlStep1;
    @BindView(R.id.close_handle)
    protected FrameLayout mCloseHandle;
    @BindView(R.id.artist)
    protected LinearLayout mLlArtistBody;
    @BindView(R.id.artist_grey_bg)
    protected ImageView mArtistGreyBg;
    @BindView(R.id.artist_flag)
    protected FrameLayout mFlArtistFlag;
    @BindView(R.id.fans)
    protected LinearLayout mLlFansBody;
    @BindView(R.id.fans_grey_bg)
    protected ImageView mFansGreyBg;
    @BindView(R.id.fans_flag)
    protected FrameLayout mFlFansFlag;
    @BindView(R.id.seek_bar_wrap)
    protected FrameLayout mFlSeekBarWrap;
    @BindView(R.id.seek_bar)
    protected VerticalSeekBar mSeekBar;
    @BindView(R.id.arrow_tip)
    protected ImageView mArrowTip;
    /**
     * Non-null only while the idle up-and-down nudge is running; onStartTrackingTouch checks it to
     * tell whether the bar is currently offset by the pulse.
     */
    private ValueAnimator pulseAnimator;

    /**
     * These hold the close-handle gesture state from ACTION_DOWN, which the MOVE and UP branches
     * read later.
     */
    private int closeHandleStartHeight;
    private int touchDownY;
    private int touchDownRawX;
    private int touchDownRawY;

    /**
     * These stay in step with the filters applied to the grey backgrounds, because
     * animateSaturation reads the current saturation back from them.
     */
    private ColorMatrix artistColorMatrix;
    private ColorMatrix fansColorMatrix;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Progress 50 is neutral. For example, progress 75 gives 1.5, so the artist image gets
            // saturation 0.5 and the arrow alpha 0.5; progress 25 gives 0.5, so the fans image
            // gets saturation 0.5 and the arrow alpha 0.5.
            float saturation = progress / 50f;
            if (progress > 50) {
                artistColorMatrix.setSaturation(saturation - 1);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(artistColorMatrix);
                mArtistGreyBg.setColorFilter(colorFilter);

                mArrowTip.setAlpha(2 - saturation);
            } else if (progress < 50) {
                fansColorMatrix.setSaturation(1 - saturation);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(fansColorMatrix);
                mFansGreyBg.setColorFilter(colorFilter);
                mArrowTip.setAlpha(saturation);
            } else {
                artistColorMatrix.setSaturation(0);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(artistColorMatrix);
                mArtistGreyBg.setColorFilter(colorFilter);
                mArrowTip.setAlpha(1);

                fansColorMatrix.setSaturation(0);
                colorFilter = new ColorMatrixColorFilter(fansColorMatrix);
                mFansGreyBg.setColorFilter(colorFilter);
                mArrowTip.setAlpha(1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            if (pulseAnimator != null) {
                // Turns the pulse's pixel offset into a progress value, so the thumb does not jump
                // when the drag starts. For example, max 100, height 1020 and translation 51 give
                // 50 − 5 = 45.
                mSeekBar.setProgress(50 - (int) (mSeekBar.getMax() * mSeekBar.getTranslationY() / (float) mSeekBar.getHeight()));
                mSeekBar.setTranslationY(0);
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // With threshold 12, a release above 88 picks the artist side, one below 12 picks the
            // fans side, and anything in between goes back to the middle.
            if (seekbar.getProgress() > 100 - progressThreshold) {
                slideToArtist();
            } else if (seekbar.getProgress() < progressThreshold) {
                slideToFans();
            } else {
                // Offsets the view by the pixel distance of the released progress before resetting
                // progress to 50. For example, progress 40 at height 1020 shifts it by 102 px, and
                // then the pulse takes over the translation.
                mSeekBar.setTranslationY((50 - seekbar.getProgress()) * mSeekBar.getHeight() / 100);
                seekbar.setProgress(50);
                startPulse();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_user_to_initial);
        ButterKnife.bind(this);
        // The fans body starts half a screen down, which splits the screen between artist and
        // fans. resetChoice restores this position.
        mLlFansBody.setTranslationY(DensityUtils.getScreenHeight(this) / 2);

        // The thumb's intrinsic height is what the seek bar height, the threshold and the flag
        // sizes below are all derived from.
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.ic_intro_handler);
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        // The bar covers half the screen plus half a thumb. For a 1920 px screen and a 120 px
        // thumb that is 1020 px.
        mSeekBar.getLayoutParams().height = (DensityUtils.getScreenHeight(this) + thumbHeight) / 2;
        // Integer division; with the numbers above it gives 100*120/(1020−60) = 12, about one
        // thumb's length in progress units.
        progressThreshold = 100 * thumbHeight / (mSeekBar.getLayoutParams().height - thumbHeight / 2);

        mSeekBar.setThumb(thumbDrawable);
        mSeekBar.setProgress(50);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // The flags are given the thumb's size so they line up with the thumb at either end.
        mFlArtistFlag.getLayoutParams().width = thumbHeight;
        mFlArtistFlag.getLayoutParams().height = thumbHeight;
        mFlFansFlag.getLayoutParams().width = thumbHeight;
        mFlFansFlag.getLayoutParams().height = thumbHeight;

        artistColorMatrix = new ColorMatrix();
        fansColorMatrix = new ColorMatrix();
        // Both images start fully grey (saturation 0), which matches the neutral progress of 50
        // set above.
        artistColorMatrix.setSaturation(0);
        fansColorMatrix.setSaturation(0);
        ColorMatrixColorFilter artistColorFilter = new ColorMatrixColorFilter(artistColorMatrix);
        ColorMatrixColorFilter fansColorFilter = new ColorMatrixColorFilter(fansColorMatrix);
        mArtistGreyBg.setColorFilter(artistColorFilter);
        mFansGreyBg.setColorFilter(fansColorFilter);
    }

    @Override
    protected void onDestroy() {
        // The pulse repeats forever, so it is cancelled here to stop it from updating the seek bar
        // after destruction.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; with a side chosen (close handle visible)
        // back undoes the choice; otherwise the task is sent to the background rather than
        // finishing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (mCloseHandle.getVisibility() == View.VISIBLE) {
            resetChoice();
        } else {
            moveTaskToBack(true);
        }
    }

    @OnTouch(R.id.close_handle)
    public boolean onCloseTouch(View v, MotionEvent event) {
        // Raw coordinates are kept for the tap and swipe test on release, and the view-relative Y
        // is kept for stretching the handle while it moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownRawY = (int) event.getRawY();
            touchDownRawX = (int) event.getRawX();
            touchDownY = (int) event.getY();
            closeHandleStartHeight = mCloseHandle.getLayoutParams().height;
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The handle grows by the vertical delta only if it would not shrink below its
                // starting height and it is still within 70 dp of that height, so each step can
                // overshoot the limit by at most one move.
                if (mCloseHandle.getLayoutParams().height + (event.getY() - touchDownY) >= closeHandleStartHeight
                        && mCloseHandle.getLayoutParams().height <= closeHandleStartHeight + DensityUtils.dpToPx(this, 70)) {
                    mCloseHandle.getLayoutParams().height += event.getY() - touchDownY;
                    mCloseHandle.requestLayout();
                    // The baseline moves on to the current Y, so the next MOVE adds only the new
                    // delta.
                    touchDownY = (int) event.getY();
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Movement under 10 px on both axes counts as a tap. A downward drag of more than
                // 70 dp that does not drift more than 20 dp to the right also counts as a close
                // gesture.
                if (Math.abs(touchDownRawY - event.getRawY()) < 10 && Math.abs(touchDownRawX - event.getRawX()) < 10) {
                    resetChoice();
                } else if (touchDownRawY - event.getRawY() < -DensityUtils.dpToPx(this, 70) && touchDownRawX - event.getRawX() > -DensityUtils.dpToPx(this, 20)) {
                    resetChoice();
                }
                touchDownRawX = touchDownRawY = 0;
                touchDownY = 0;
                // The handle always returns to its starting height on release, whether or not the
                // choice was reset.
                mCloseHandle.getLayoutParams().height = closeHandleStartHeight;
                mCloseHandle.requestLayout();
            }
        }

        return true;
    }

    @OnClick(R.id.into)
    protected void onJoinDorbedorClick() {
        // Alpha is set to 0 before the view is made visible, so step 1 fades in over 100 ms and
        // does not flash at full opacity.
        mFlStep1.setAlpha(0);
        mFlStep1.setVisibility(View.VISIBLE);
        animateAlpha(mFlStep1, 1, 100);
        UmengManager.trackEventByIndex(0, GuideUserToInitialEvent.class);
        startPulse();
    }

    @OnClick(R.id.learn_more)
    protected void onLearnMoreClick() {
        UmengManager.trackEventByIndex(4, GuideUserToInitialEvent.class);
        // Unlike onImmediatelyClick, this leaves the activity running, so navigating back returns
        // to the guide.
        markGuideShown();
        Routers.getInstance().open(new WebViewNode("https://www.radio-app.example/event/promotion", "", false));
    }

    @OnClick(R.id.has_account)
    protected void onHasAccountClick() {
        UmengManager.trackEventByIndex(5, GuideUserToInitialEvent.class);
        markGuideShown();
        Routers.getInstance().open(new LoginNode());
    }

    @OnClick({R.id.immediately_enter, R.id.immediately_enter_artist})
    protected void onImmediatelyClick(View view) {
        // The same handler serves both buttons, and the view id picks which analytics index is
        // recorded.
        if (view.getId() == R.id.immediately_enter) {
            UmengManager.trackEventByIndex(8, GuideUserToInitialEvent.class);
        } else {
            UmengManager.trackEventByIndex(6, GuideUserToInitialEvent.class);
        }
        markGuideShown();
        Routers.getInstance().open(new MainNode());
        // Finishing removes the guide, so back from the main screen does not return here.
        finish();
    }

    private void resetChoice() {
        // slideToArtist pushes the fans body to full screen height and slideToFans moves it to 0,
        // so a translation past half the screen means the artist side had been chosen.
        if (mLlFansBody.getTranslationY() > DensityUtils.getScreenHeight(this) / 2) {
            UmengManager.trackEventByIndex(3, GuideUserToInitialEvent.class);
        } else {
            UmengManager.trackEventByIndex(7, GuideUserToInitialEvent.class);
        }
        mCloseHandle.setVisibility(View.INVISIBLE);
        animateTranslationY(mLlFansBody, DensityUtils.getScreenHeight(this) / 2, ANIMATION_DURATION);
        // The controls are restored only after the slide back has had ANIMATION_DURATION to play;
        // then the images go grey again and the seek bar is re-enabled at 50 and pulses.
        mLlFansBody.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSaturation(mArtistGreyBg, artistColorMatrix, 0, ANIMATION_DURATION);
                animateAlpha(mFlArtistFlag, 1, ANIMATION_DURATION);
                animateSaturation(mFansGreyBg, fansColorMatrix, 0, ANIMATION_DURATION);
                animateAlpha(mFlFansFlag, 1, ANIMATION_DURATION);

                animateAlpha(mArrowTip, 1, ANIMATION_DURATION);
                mSeekBar.setProgress(50);
                animateAlpha(mFlSeekBarWrap, 1, ANIMATION_DURATION);
                mSeekBar.setEnabled(true);
                startPulse();
            }
        }, ANIMATION_DURATION);
    }

    private void slideToArtist() {
        UmengManager.trackEventByIndex(1, GuideUserToInitialEvent.class);
        // The bar is disabled at once, so no further drag can start during the 500 ms before the
        // fans body slides off the bottom.
        mSeekBar.setEnabled(false);
        animateAlpha(mFlSeekBarWrap, 0, ANIMATION_DURATION);
        animateAlpha(mFlArtistFlag, 0, ANIMATION_DURATION);
        animateAlpha(mArrowTip, 0, ANIMATION_DURATION);
        animateSaturation(mArtistGreyBg, artistColorMatrix, 1, ANIMATION_DURATION);
        mSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAlpha(mFlFansFlag, 0, ANIMATION_DURATION);
                animateTranslationY(mLlFansBody, DensityUtils.getScreenHeight(GuideUserToInitialActivity.this), ANIMATION_DURATION);
                mCloseHandle.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    private void slideToFans() {
        UmengManager.trackEventByIndex(2, GuideUserToInitialEvent.class);
        // Same sequence as slideToArtist, but everything runs at a third of the duration (300 ms),
        // and the fans body moves up to translation 0 instead of down.
        mSeekBar.setEnabled(false);
        animateAlpha(mFlSeekBarWrap, 0, ANIMATION_DURATION / 3);
        animateAlpha(mFlFansFlag, 0, ANIMATION_DURATION / 3);
        animateAlpha(mArrowTip, 0, ANIMATION_DURATION / 3);
        animateSaturation(mFansGreyBg, fansColorMatrix, 1, ANIMATION_DURATION / 3);

        mSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAlpha(mFlArtistFlag, 0, ANIMATION_DURATION);
                animateTranslationY(mLlFansBody, 0, ANIMATION_DURATION);
                mCloseHandle.setVisibility(View.VISIBLE);
            }
        }, ANIMATION_DURATION / 3);
    }

    private void animateSaturation(final ImageView view, final ColorMatrix colorMatrix, @FloatRange(from = 0,
            to = 1) float saturation, long duration) {
        // Starting from the matrix's current saturation lets a reset smoothly reverse a partial
        // state. For example, a red coefficient of 0.6065 gives (0.6065−0.213)/0.787 = 0.5.
        if (view != null) {
            // The current saturation is recovered from the matrix's red coefficient (0.213 + 0.787 * s)
            ValueAnimator valueAnimator = ValueAnimator.ofFloat((colorMatrix.getArray()[0] - 0.213f) / (0.787f), saturation)
                    .setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    colorMatrix.setSaturation(value);
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                    view.setColorFilter(colorMatrixColorFilter);
                }
            });
            valueAnimator.start();
        }
    }

    private void animateAlpha(View view, float alpha, long duration) {
        if (view != null) {
            // animate() returns the view's single property animator, so the duration set here
            // applies to the alpha change queued next.
            view.animate().setDuration(duration);
            view.animate().alpha(alpha);
            view.animate().start();
        }
    }

    private void animateTranslationY(View view, float translationY, long duration) {
        if (view != null) {
            view.animate().setDuration(duration);
            view.animate().translationY(translationY);
            view.animate().start();
        }
    }

    /**
     * Every route that leaves the guide calls this first: it clears two feature flags and stores
     * false under the guide preference key.
     */
    private void markGuideShown() {
        FeatureFlags.closeFeature("is_first_into_choose_radio");
        FeatureFlags.closeFeature("first_launch");
        PreferenceUtils.put("is_show_initial_guide", false);
    }

    private void startPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        // The range is in pixels but uses the progress-unit threshold. With threshold 12 the bar
        // swings between −24 and 24 px every 600 ms, reversing forever until cancelled.
        pulseAnimator = ValueAnimator.ofFloat(-progressThreshold * 2, progressThreshold * 2)
                .setDuration(600);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mSeekBar.setTranslationY((float) animator.getAnimatedValue());
            }
        });
        pulseAnimator.start();
    }
}
