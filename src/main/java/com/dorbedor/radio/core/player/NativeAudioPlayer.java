/*
 * Wraps an Android MediaPlayer behind the controller interface and forwards its events to one
 * registered listener. init must run first, since it creates the player and attaches this object
 * as its completion, buffering, prepared and error listener. play resets the player and prepares
 * the url asynchronously. onPrepared then starts playback and begins a one-second polling loop on
 * the UpdateProgress handler, which samples the position into mProgress and reports it. The
 * isPrepare flag is set in onPrepared and cleared by play, stop, errors and completion, and it
 * gates seeking, resuming and the progress value.
 */
package com.dorbedor.radio.core.player;

import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;

import com.dorbedor.radio.core.DownloadProxy;
import com.dorbedor.radio.helper.WeakHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NativeAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, AudioPlayerControllerInterface {

    private AudioPlayerListenerInterface mPlayerListener;

    private MediaPlayer mMediaPlayer;
    private long mDuration = 0;
    private long mProgress = 0;
    private int mBufferingPercent = 0;
    private boolean isPrepare = false;

    private Map<String, String> headerMap = new HashMap<>();

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Cleared so that seek, resume and getProgress stop acting on a player that has failed.
        isPrepare=false;
        // Only an I/O failure in the extra code reaches the listener; other errors are not
        // reported from here.
        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            mPlayerListener.onError();
        }
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepare=true;
        // Playback starts as soon as preparation ends, and the duration is then read in
        // milliseconds for the progress math.
        mMediaPlayer.start();
        mDuration = mMediaPlayer.getDuration();
        mPlayerListener.onPlay();
        // Starts the polling loop; the first sample arrives one delay interval (1000 ms) later.
        mUpdateProgress.sendEmptyMessageDelayed(SHOW_PROGRESS, mUpdateProgress.mUpdatedelayMillis);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Once an update of 100 is stored, later updates are ignored until play resets the value
        // to 0.
        if (mBufferingPercent != 100) {
            mBufferingPercent = percent;
            mPlayerListener.onBuffing(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only report completion when playback got within 3 seconds of the end
        isPrepare=false;
        // An mProgress of 0 means no poll sample was taken. Example: a duration of 180000 ms and a
        // last sample of 178500 ms give 1500 * 0.001 = 1.5 s, which is under 3, so onComplete
        // fires and polling stops.
        if (mProgress != 0 && Math.abs(mDuration - mProgress) * 0.001 < 3) {
            mPlayerListener.onComplete();
            mUpdateProgress.removeMessages(SHOW_PROGRESS);
        }
    }

    @Override
    public void seekTo(int percent) {
        if (isPrepare) {
            // Maps a 0-100 percent onto milliseconds: a duration of 200000 and a percent of 25
            // seek to 50000. The call is ignored until the player is prepared.
            mMediaPlayer.seekTo((int) (mMediaPlayer.getDuration() * percent / 100.0f));
        }

    }

    @Override
    public void stop() {
        if (isPrepare) {
            // Cleared before stopping so that toggle cannot restart the stopped player; nothing
            // happens if the player was never prepared.
            isPrepare = false;
            mMediaPlayer.stop();
            mUpdateProgress.removeMessages(SHOW_PROGRESS);
            mPlayerListener.onStop();
        }
    }

    @Override
    public void toggle() {
        // A paused or stopped player resumes only while isPrepare holds, and each branch also
        // starts or cancels the polling loop.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayerListener.onToggle(false);
            mUpdateProgress.removeMessages(SHOW_PROGRESS);
        } else if (isPrepare) {
            mMediaPlayer.start();
            mPlayerListener.onToggle(true);
            mUpdateProgress.sendEmptyMessageDelayed(SHOW_PROGRESS, mUpdateProgress.mUpdatedelayMillis);
        }
    }

    @Override
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // reset returns the player to idle, which setDataSource requires, even while a
                // previous track is playing.
                isPrepare = false;
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
                // Counters are zeroed only after prepareAsync returns; if a call above throws, the
                // old values remain.
                mDuration = 0;
                mProgress = 0;
                mBufferingPercent=0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mPlayerListener.onError();
            } catch (SecurityException e) {
                e.printStackTrace();
                mPlayerListener.onError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPlayerListener.onError();
            } catch (IOException e) {
                // Before an I/O failure is reported, the url is passed to
                // DownloadProxy.deleteLocalMusic.
                DownloadProxy.deleteLocalMusic(url);
                e.printStackTrace();
                mPlayerListener.onError();
            } catch (Exception e) {
                e.printStackTrace();
                mPlayerListener.onError();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepare() {
        return isPrepare;
    }

    @Override
    public int getProgress() {
        // Integer percent computed in long arithmetic: 45000 of 180000 ms gives 4500000 / 180000 =
        // 25. Returns 0 before preparation or while the duration is 0.
        return isPrepare && 0 != mDuration ? (int) (mProgress * 100 / mDuration) : 0;
    }

    @Override
    public int getBufferingProgress() {
        return mBufferingPercent;
    }

    /**
     * Must be called before any other method, because mMediaPlayer is null until then.
     */
    public void init() {
        initMediaPlayer();
    }

    private static final int SHOW_PROGRESS = 0;

    /**
     * 解决handler的内存泄露
     */
    private static class UpdateProgress extends WeakHandler<NativeAudioPlayer> {
        /**
         * Interval in ms used both for the first poll and for each re-post.
         */
        private long mUpdatedelayMillis = 1000L;

        public UpdateProgress(NativeAudioPlayer fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NativeAudioPlayer playerController = getOwner();
            // If the owner is gone, the message is dropped and no further poll is posted.
            if (playerController != null) {
                switch (msg.what) {
                    case SHOW_PROGRESS:
                        // Clearing first keeps at most one poll queued, even if onPrepared or
                        // toggle queued another.
                        removeMessages(SHOW_PROGRESS);
                        playerController.mProgress = playerController.mMediaPlayer.getCurrentPosition();
                        // While the duration is unknown or no listener is registered, polling
                        // continues without telling the listener.
                        if (playerController.mDuration != 0 && playerController.mPlayerListener != null) {
                            // Unlike getProgress, this value is a 0-1 fraction: 45000 / 180000 =
                            // 0.25.
                            float percent = (float) playerController.mProgress / playerController.mDuration;
                            playerController.mPlayerListener.onProgress(percent, playerController.mDuration);
                        }
                        sendEmptyMessageDelayed(SHOW_PROGRESS, mUpdatedelayMillis);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * One handler serves all callbacks and controls, so removeMessages anywhere cancels any
     * pending poll.
     */
    private final UpdateProgress mUpdateProgress = new UpdateProgress(this);

    private void initMediaPlayer() {
        headerMap.put("User-Agent", "IM_ANDROID");
        // This object receives all four MediaPlayer callbacks.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);

    }

    public void registerListener(AudioPlayerListenerInterface listener) {
        // Holds one listener and replaces any previous one. Callbacks other than the poll call it
        // without a null check, so register before playing.
        mPlayerListener = listener;
    }

    public void unregisterListener(AudioPlayerListenerInterface listener) {
        // The argument is not compared, so whichever listener is held is cleared.
        mPlayerListener = null;
    }
}
