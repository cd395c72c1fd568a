/*
 * Shows one song card built from two stacked layers, each with a spinning round cover, a
 * play/pause icon, a name and an author, and one layer visible at a time. Each layer's tag holds
 * the NMusic it shows and is compared by reference, so binding the same object again skips the
 * reload, and updatePlayState can find the layer that holds a song. Each cover spins through an
 * endless rotation animator wrapped in CoverAnimator, which saves the play time at pause so
 * spinning resumes where it stopped.
 */
package com.dorbedor.radio.ui.widget.musictipsnav;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.CircleImageView;

/**
 * 播放歌曲预览View
 */

public class MusicTipView extends FrameLayout {
    private CircleImageView coverOne;
    private CircleImageView coverTwo;
    private ImageView playPauseOne;
    private ImageView playPauseTwo;
    private TextView nameOne;
    private TextView authorOne;
    private TextView nameTwo;
    private TextView authorTwo;
    private VectorDrawableCompat playIcon;
    private VectorDrawableCompat pauseIcon;
    private FrameLayout layerOne;
    private FrameLayout layerTwo;
    private View infoOne;
    private View infoTwo;

    /**
     * One per cover; each keeps the play time reached when it was paused.
     */
    private CoverAnimator spinOne;
    private CoverAnimator spinTwo;

    public MusicTipView(Context context) {
        super(context);
        initViews(context);
    }

    public MusicTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.widget_music_tip, this, true);

        layerOne = (FrameLayout) v.findViewById(R.id.layer1);
        layerTwo = (FrameLayout) v.findViewById(R.id.layer2);

        coverOne = (CircleImageView) v.findViewById(R.id.cover1);
        coverTwo = (CircleImageView) v.findViewById(R.id.cover2);
        playPauseOne = (ImageView) v.findViewById(R.id.play_pause1);
        playPauseTwo = (ImageView) v.findViewById(R.id.play_pause2);
        nameOne = (TextView) v.findViewById(R.id.music_name1);
        nameTwo = (TextView) v.findViewById(R.id.music_name2);
        authorOne = (TextView) v.findViewById(R.id.author1);
        authorTwo = (TextView) v.findViewById(R.id.author2);
        infoOne = v.findViewById(R.id.info1);
        infoTwo = v.findViewById(R.id.info2);

        // Covers start with a plain color placeholder, and layer one shows the app name until a
        // song is bound.
        coverOne.setImageDrawable(new ColorDrawable(Color.parseColor("#4c000000")));
        coverTwo.setImageDrawable(new ColorDrawable(Color.parseColor("#4c000000")));
        nameOne.setText(context.getString(R.string.app_name));
        authorOne.setText(context.getString(R.string.find_new_music));

        playIcon = VectorDrawableCompat.create(getResources(), R.drawable.ve_ic_play, null);
        pauseIcon = VectorDrawableCompat.create(getResources(), R.drawable.ve_ic_pause, null);

        // One full turn every 6 seconds at constant speed, repeating without end.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(coverOne, "rotation", 0.0f, 360.0f)
                .setDuration(6 * 1000);
        oa1.setRepeatCount(ObjectAnimator.INFINITE);
        oa1.setInterpolator(new LinearInterpolator());

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(coverTwo, "rotation", 0.0f, 360.0f)
                .setDuration(6 * 1000);
        oa2.setRepeatCount(ObjectAnimator.INFINITE);
        oa2.setInterpolator(new LinearInterpolator());

        spinOne = new CoverAnimator(oa1);
        spinTwo = new CoverAnimator(oa2);

        // Pivots go to each cover's centre so it turns in place; the sizes are read in a posted
        // runnable rather than during inflation.
        post(new Runnable() {
            @Override public void run() {
                coverOne.setPivotX(coverOne.getWidth() / 2);
                coverOne.setPivotY(coverOne.getHeight() / 2);
                coverTwo.setPivotX(coverTwo.getWidth() / 2);
                coverTwo.setPivotY(coverTwo.getHeight() / 2);
            }
        });
    }

    @Override protected void onDetachedFromWindow() {
        // Stops both spins when the card leaves the window.
        pauseSpinning();
        super.onDetachedFromWindow();
    }

    /**
     * Layer one takes the previous song and layer two the next. A null song, or the same object
     * already tagged, leaves that layer as it is. Both spins are paused first.
     */
    public void bindTwoMusics(@Nullable NMusic prevMusic, @Nullable NMusic nextMusic) {
        spinOne.pause();
        spinTwo.pause();
        if (layerOne.getTag() != prevMusic && prevMusic != null) {
            layerOne.setTag(prevMusic);
            ImageHelper.loadGrayMask(coverOne, DensityUtils.coverUrl(getContext(),
                    prevMusic.big_cover, true), 0, .3F);
            nameOne.setText(prevMusic.mediaName);
            authorOne.setText(prevMusic.author.nick);
        }
        if (layerTwo.getTag() != nextMusic && nextMusic != null) {
            layerTwo.setTag(nextMusic);
            ImageHelper.loadGrayMask(coverTwo, DensityUtils.coverUrl(getContext(),
                    nextMusic.big_cover, true), 0, .3F);
            nameTwo.setText(nextMusic.mediaName);
            authorTwo.setText(nextMusic.author.nick);
        }
    }

    public void setMusicAsActiveTip(NMusic music) {
        spinOne.pause();
        spinTwo.pause();
        // If neither layer holds the song, it is loaded into layer one and layer two's tag is
        // cleared, so the next bindTwoMusics reloads that layer. If a layer already holds the
        // song, that layer is only made visible, with no reload.
        if (layerOne.getTag() != music && layerTwo.getTag() != music) {
            layerOne.setTag(music);
            layerTwo.setTag(null);
            ImageHelper.loadGrayMask(coverOne, DensityUtils.coverUrl(getContext(),
                    music.big_cover, true), 0, .3F);
            nameOne.setText(music.mediaName);
            authorOne.setText(music.author.nick);

            layerOne.setVisibility(VISIBLE);
            layerTwo.setVisibility(INVISIBLE);
        } else if (layerOne.getTag() == music) {
            layerOne.setVisibility(VISIBLE);
            layerTwo.setVisibility(INVISIBLE);
        } else if (layerTwo.getTag() == music) {
            layerOne.setVisibility(INVISIBLE);
            layerTwo.setVisibility(VISIBLE);
        }
    }

    public void showFirstLayer() {
        layerOne.setVisibility(VISIBLE);
        layerTwo.setVisibility(INVISIBLE);
    }

    public void showSecondLayer() {
        layerOne.setVisibility(INVISIBLE);
        layerTwo.setVisibility(VISIBLE);
    }

    public void updatePlayState(int action, NMusic nMusic) {
        // Action 0 means playing: the matching layer shows the pause icon and its cover spins; any
        // other action shows play and stops the spin. If neither layer holds the song, both layers
        // reset to play and stop.
        if (layerOne.getTag() == nMusic) {
            playPauseOne.setImageDrawable(iconFor(action));
            applyPlayState(action, spinOne);
        } else if (layerTwo.getTag() == nMusic) {
            playPauseTwo.setImageDrawable(iconFor(action));
            applyPlayState(action, spinTwo);
        } else {
            playPauseOne.setImageDrawable(playIcon);
            playPauseTwo.setImageDrawable(playIcon);
            spinOne.pause();
            spinTwo.pause();
        }
    }

    private void applyPlayState(int playState, CoverAnimator spin) {
        switch (playState) {
            case 0: // play
                spin.resume();
                break;
            default:
                spin.pause();
                break;
        }
    }

    public void setOnInfoClickListener(View.OnClickListener listener) {
        infoOne.setOnClickListener(listener);
        infoTwo.setOnClickListener(listener);
    }

    public void setOnCoverClickListener(OnClickListener listener) {
        coverOne.setOnClickListener(listener);
        coverTwo.setOnClickListener(listener);
    }

    private Drawable iconFor(int playState) {
        Drawable icon;
        switch (playState) {
            case 0: // play
                icon = pauseIcon;
                break;
            default:
                icon = playIcon;
        }
        return icon;
    }

    public void pauseSpinning() {
        spinOne.pause();
        spinTwo.pause();
    }

    /**
     * Wraps an animator so pausing and resuming keep the cover's angle.
     */
    private static class CoverAnimator {
        private ObjectAnimator animator;
        private long playTime;

        CoverAnimator(@NonNull ObjectAnimator animator) {
            this.animator = animator;
        }

        void resume() {
            // start() begins again from 0, so the saved time is set after it; a pause at 1500 ms
            // resumes a quarter turn in.
            animator.start();
            animator.setCurrentPlayTime(playTime);
        }

        void pause() {
            // Time is saved only while started, so a repeated pause keeps the time from the first
            // one.
            if (animator.isStarted()) {
                playTime = animator.getCurrentPlayTime();
            }
            animator.cancel();
        }
    }
}
