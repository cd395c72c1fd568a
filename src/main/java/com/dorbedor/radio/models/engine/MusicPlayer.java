/*
 * Plays one track at a time through a single MediaPlayer and publishes its state (current track,
 * status code, buffering percent, position, duration) through replaying subjects that observers
 * receive on the Android main thread. Choosing a track resets the player and prepares it
 * asynchronously, and the prepared callback starts playback. play and pause wrap start and pause
 * in short volume fades timed by the inner fader. The status field gates most actions: play runs
 * only from 1, pause fades only from 0, seeking works only from 0 or 1, and a track chosen while
 * playing is prepared only after a fade-out ends. Audio focus, a partial wake lock, a position
 * timer kept alive by a subscriber count, and system volume changes are handled alongside.
 */
package com.dorbedor.radio.models.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import com.dorbedor.radio.models.core.MusicPlayer.PlayerView;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.RemoteControlHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.Emitter;
import rx.Observable;
import rx.Subscription;

/**
 * Registers itself as every MediaPlayer listener in the constructor, so all playback callbacks
 * land here and drive the status codes listed below.
 */
public class MusicPlayer extends Binder implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        PlayerView {

    // 当前播放状态
    // 0 - 播放中
    // 1 - 暂停
    // 2 - 初始
    // 3 - 播放结束
    // 4 - 缓冲中
    // 5 - 错误
    int status = 2;
    /**
     * When set, remote tracks load from normal_url with the TV User-Agent headers instead of from
     * getPlayUrl with the default headers; it is read only when a track is prepared.
     */
    private boolean isTv = false;
    private NMusic currentMusic;
    int position;

    private Subscription positionTimer;
    /**
     * Created on the first non-null track and reused afterwards; it stays null until then, so
     * play, pause and a track switch while playing depend on a track having been set before.
     */
    private VolumeFader volumeFader;

    /**
     * Length of each fade in milliseconds and its tick spacing; read when the fader is built and
     * as the divisor in every tick, so a 500 ms fade with 50 ms ticks gives about ten volume
     * steps.
     */
    private int fadeDuration = 500;
    private int fadeInterval = 50;

    /**
     * Behavior subjects replay their latest value, so a new observer at once gets the current
     * track, status, buffering, position or duration.
     */
    private final rx.subjects.BehaviorSubject<NMusic> musicSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Integer> statusSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Integer> bufferingSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Integer> positionSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Integer> durationSubject = rx.subjects.BehaviorSubject.create();

    private Observable<Integer> positionObservable;

    private Context context;
    private AudioManager audioManager;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;


    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> tvHeaders = new HashMap<>();

    private MediaPlayer mediaPlayer;
    int bufferingRatio;
    int duration;
    private boolean loop = false;
    /**
     * Number of live subscriptions to positionObservable; the position timer stops when it drops
     * to zero.
     */
    private int refCount;

    public MusicPlayer(Context context) {
        this.context = context;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        // The partial wake lock keeps the CPU running during playback; it is acquired in
        // onPrepared and released on pause, error and end of track.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        headers.put("User-Agent", "IM_ANDROID");
        tvHeaders.put("User-Agent", "IM_ANDROID_TV");
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Keeps the player volume tied to the system music volume; see VolumeChangeReceiver.
        this.context.registerReceiver(new VolumeChangeReceiver(), filter);

        // Status is still 2 here, so this runs prepareMusic(null): the player is reset, zeros are
        // published for duration, buffering and position, and a null track is emitted, giving
        // observers a defined starting state.
        setCurrentMusic(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Observers see 5 and then 2: clearing the track while status is 5 makes setCurrentMusic
        // prepare null at once, which resets the player and sets status 2.
        setPlayStatus(5);
        setCurrentMusic(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer p) {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // Set directly, without emitting, so the play check below passes. play
        // then emits 0, so observers never see this 1.
        status = 1;
        updateDuration(mediaPlayer.getDuration());
        play();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer p, int percent) {
        // Values above 95 are reported as 100, e.g. 96 becomes 100, so the last few percent show
        // as fully buffered.
        if (percent > 95) {
            percent = 100;
        }
        setBufferingRatio(percent);
    }

    @Override
    public void onCompletion(MediaPlayer p) {
        // Looping re-prepares the same track; onPrepared then starts it again from the beginning,
        // with status passing through 2, 4 and then 0.
        if (loop) {
            prepareMusic(currentMusic);
        } else {
            setPlayStatus(3);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        // Publishes the new position at once instead of waiting up to a second for the position
        // timer.
        updatePosition(mediaPlayer.getCurrentPosition());
    }

    @Override
    public NMusic getCurrentMusic() {
        return currentMusic;
    }

    @Override
    public void setIsTv(boolean isTv) {
        this.isTv = isTv;
    }

    @Override
    public void setCurrentMusic(NMusic music) {
        // The field is assigned before any fade starts, so when the fade-out below finishes,
        // VolumeFader.onFinish prepares this new track rather than the old one.
        this.currentMusic = music;

        if (this.currentMusic != null && volumeFader == null) {
            volumeFader = new VolumeFader();
        }

        // While playing, the switch is deferred: fadeOut(true) lowers the volume, pauses, then
        // calls prepareMusic. In any other status the track is prepared at once, and a null track
        // just resets the player.
        if (status == 0) {
            volumeFader.fadeOut(true);
        } else {
            prepareMusic(this.currentMusic);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    private void updateDuration(int duration) {
        this.duration = duration;
        durationSubject.onNext(this.duration);
    }

    @Override
    public Observable<Integer> observeDuration() {
        // Duration observers also receive the zero published whenever a track is prepared, before
        // the real length arrives in onPrepared.
        return durationSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NMusic> observeMusic() {
        return musicSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Each change is both stored and emitted; observeStatus drops consecutive duplicates, so two
     * calls with 3 give each observer a single event.
     */
    public void setPlayStatus(int status) {
        this.status = status;
        statusSubject.onNext(status);
    }

    @Override
    public Observable<Integer> observeStatus() {
        return statusSubject.asObservable().distinctUntilChanged().onBackpressureDrop().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void setBufferingRatio(int ratio) {
        this.bufferingRatio = ratio;
        bufferingSubject.onNext(ratio);
    }

    @Override
    public Observable<Integer> observeBuffer() {
        return bufferingSubject.asObservable().distinctUntilChanged().onBackpressureDrop().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observePosition() {
        // Starts the one-second timer on every call, including after the last subscriber left and
        // stopped it; the observable itself is built once and shared.
        startPositionTimer();
        if (positionObservable == null) {
            // the position timer is stopped once the last subscriber leaves
            positionObservable = positionSubject.asObservable()
                    .doOnSubscribe(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            // Counts each subscription so the unsubscribe hook below knows when
                            // none remain.
                            refCount++;
                        }
                    })
                    .doOnUnsubscribe(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            refCount--;
                            // At zero the timer is stopped and cleared, so the next
                            // observePosition call creates a fresh one.
                            if (refCount <= 0 && positionTimer != null && !positionTimer.isUnsubscribed()) {
                                positionTimer.unsubscribe();
                                positionTimer = null;
                            }
                        }
                    })
                    .onBackpressureDrop()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }

        return positionObservable;
    }

    @Override
    public void play() {
        // Acts only from status 1, set either by onPrepared or by pause. Audio focus is
        // requested before start, so focus callbacks reach onAudioFocusChange.
        if (status == 1) {
            requestFocus(this);
            volumeFader.fadeIn();
            mediaPlayer.start();
            setPlayStatus(0);
        }
    }

    @Override
    public void pause() {
        // Only the status changes at once; the fader lowers the volume over the fade time and
        // calls mediaPlayer.pause when it ends, so the player keeps sounding for up to 500 ms.
        if (status == 0) {
            setPlayStatus(1);
            volumeFader.fadeOut(false);
        }
        // The wake lock is released even when the player was not playing.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void togglePlay() {
        // Chooses by the MediaPlayer's own playing flag, not by status; play still acts only from
        // status 1.
        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void changeVolume(int step) {
        // Scales the player's own volume against the stream volume index; the system volume is not
        // changed here. For step -1 with index 8 of 15 the player goes to 7/15, about 0.47, and
        // for -2 to 9/15 = 0.6, clamped to 0 and 1 at the ends.
        int currentIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxIndex = getMaxVolume();
        // A non-negative step acts only when it exceeds the maximum index, setting full volume;
        // smaller steps, and negatives other than -1 and -2, leave the volume as it is.
        if (step >= 0) {
            if (step > maxIndex) {
                mediaPlayer.setVolume(1, 1);
            }
        } else if (step == -1) {
            if (currentIndex - 1 < 0) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(((float) currentIndex - 1) / (float) maxIndex,
                        ((float) currentIndex - 1) / (float) maxIndex);
            }
        } else if (step == -2) {
            if (currentIndex + 1 > maxIndex) {
                mediaPlayer.setVolume(1, 1);
            } else {
                mediaPlayer.setVolume(((float) currentIndex + 1) / (float) maxIndex,
                        ((float) currentIndex + 1) / (float) maxIndex);
            }
        }
    }

    @Override
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public Observable<Integer> observeVolume() {
        // Each subscription builds its own ContentObserver over all system settings and emits the
        // music stream volume only when it differs from the last value sent.
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> emitter) {
                // new Handler() binds to the subscribing thread's Looper, so subscription must
                // happen on a thread that has one.
                final ContentObserver observer = new ContentObserver(new Handler()) {
                    int lastVolume = audioManager.getStreamVolume(
                            AudioManager.STREAM_MUSIC);

                    {
                        // Runs while the observer is constructed, so the current volume is emitted
                        // before registration and before any change.
                        emitter.onNext(lastVolume);
                    }

                    @Override
                    public boolean deliverSelfNotifications() {
                        return super.deliverSelfNotifications();
                    }

                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);

                        int currentVolume = audioManager.getStreamVolume(
                                AudioManager.STREAM_MUSIC);
                        int delta = lastVolume - currentVolume;
                        if (delta != 0) {
                            lastVolume = currentVolume;
                            emitter.onNext(currentVolume);
                        }
                    }
                };

                context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);

                // Unsubscribing removes the content observer, which ends its callbacks.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        context.getContentResolver().unregisterContentObserver(observer);
                    }
                });
            }
        }, Emitter.BackpressureMode.DROP).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setCurrentTime(int time) {
        // Seeking is allowed only while playing or paused. The target is capped at the
        // track duration.
        if (status == 0 || status == 1) {
            // Example: with a duration of 180000 ms, a request for 200000 seeks to 180000;
            // onSeekComplete then publishes the new position.
            mediaPlayer.seekTo(Math.min(time, mediaPlayer.getDuration()));
        }
    }

    private void prepareMusic(NMusic music) {

        // stop and reset return the player to its idle state so a new data source can be set;
        // status goes to 2, then to 4 while the asynchronous prepare runs, and onPrepared
        // continues from there.
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            setPlayStatus(2);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (music != null) {
                // Downloaded tracks are opened by file path without headers; other tracks are
                // opened by URI with a User-Agent header chosen by isTv.
                if (music.isDownloaded()) {
                    mediaPlayer.setDataSource(music.getPlayUrl());
                } else {
                    mediaPlayer.setDataSource(context, isTv ? Uri.parse(music.normal_url) : Uri.parse(music.getPlayUrl()), isTv ? tvHeaders : headers);
                }

                mediaPlayer.prepareAsync();
                setPlayStatus(4);
            }

            // Reached only when nothing above threw, so after an error the previous duration,
            // buffering and position stay published.
            updateDuration(0);
            setBufferingRatio(0);
            updatePosition(0);
        } catch (IllegalStateException e) {
            setPlayStatus(5);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setPlayStatus(5);
            e.printStackTrace();
        } catch (IOException e) {
            // the local file could not be read, so drop it
            File localFile = new File(music.getPlayUrl());
            if (localFile.exists()) {
                localFile.delete();
            }
            setPlayStatus(5);
            e.printStackTrace();
        } catch (Exception e) {
            // Other exceptions are only logged, and the status is left as it was.
            e.printStackTrace();
        }

        // The track is emitted on every path, errors included, so observers see the selection even
        // when it failed to load.
        musicSubject.onNext(music);
    }

    private void startPositionTimer() {
        if (positionTimer == null) {
            // Ticks once a second on the main thread; the position is read only when a track is
            // set and the player is actually playing, so paused time emits nothing.
            positionTimer = Observable.interval(1L, TimeUnit.SECONDS).onBackpressureDrop()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {

                            if (currentMusic != null && mediaPlayer.isPlaying()) {
                                updatePosition(mediaPlayer.getCurrentPosition());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

        }
    }


    private void updatePosition(int position) {
        this.position = position;
        positionSubject.onNext(this.position);
    }

    private void requestFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

        }
    }

    /**
     * Remembers the last focus event: -1 permanent loss, -2 transient loss, -3 duck, 1 after gain,
     * -10 before any change. -1 and -2 are recorded only if music was playing at the time.
     */
    private int audioFocusState = -10;

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both kinds of loss pause only from status 0; only a transient loss marks the player for
        // resuming.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {

            if (status == 0) {
                pause();
                audioFocusState = -1;
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

            if (status == 0) {
                pause();
                audioFocusState = -2;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {

            // Ducking keeps playing at a tenth of full player volume, whatever the status.
            mediaPlayer.setVolume(0.1f, 0.1f);
            audioFocusState = -3;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // On regaining focus, a duck is undone by restoring the stream ratio, e.g. index 10 of
            // 15 gives about 0.67, and a transient loss resumes playback, since pause left status
            // at 1, which play requires.
            if (audioFocusState == -3) {
                mediaPlayer.setVolume(
                        (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                );
            } else if (audioFocusState == -2) {
                play();
            }
            audioFocusState = 1;

            RemoteControlHelper.registerClient();
        }
    }

    /**
     * Ramps the player volume over fadeDuration in fadeInterval ticks, scaled by the current
     * stream volume ratio; one instance is reused, and each fade cancels the one before it.
     */
    class VolumeFader extends CountDownTimer {
        public static final int MODE_FADE_IN = 0;
        public static final int MODE_FADE_OUT = 1;

        private int mode;
        private boolean pauseOnFinish = false;

        VolumeFader() {
            super(fadeDuration, fadeInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mode == MODE_FADE_IN) {
                // Example: 250 ms left of 500 with stream index 10 of 15 gives 0.5 × 10/15 ≈ 0.33;
                // a fade-out uses the remaining fraction directly, going from the stream ratio
                // toward zero.
                float volume = (1 - ((float) millisUntilFinished) / (float) fadeDuration);
                volume = volume * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
            } else if (mode == MODE_FADE_OUT) {
                float volume = ((float) millisUntilFinished) / (float) fadeDuration;
                volume = volume * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
            }
        }

        @Override
        public void onFinish() {

            if (mode == MODE_FADE_IN) {
                float volume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
            } else if (mode == MODE_FADE_OUT) {
                // The fade ends at 0.1 rather than 0 before pausing, the same level fadeIn starts
                // from.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.pause();

                // Set by setCurrentMusic while playing: once the old track is quiet and paused,
                // the newly chosen track is prepared.
                if (pauseOnFinish) {
                    prepareMusic(currentMusic);
                }
            }
        }

        public void fadeIn() {
            // Drops to 0.1 at once so playback begins quiet before the first tick.
            mediaPlayer.setVolume(0.1f, 0.1f);
            // Cancelling before start lets a new fade replace a running one, so two timers never
            // drive the volume at once.
            cancel();
            mode = MODE_FADE_IN;
            start();
        }

        public void fadeOut(boolean shouldPause) {

            pauseOnFinish = shouldPause;
            cancel();
            mode = MODE_FADE_OUT;
            start();
        }
    }


    private void applyLogVolume() {
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A log-shaped curve of the music stream index: with max 15 and index 5, 1 − ln10/ln15 ≈ 1
        // − 0.85 = 0.15; index 0 gives 0.
        float v0 = 1.0f - (float) (Math.log(maxVol - currentVol) / Math.log(maxVol));

        mediaPlayer.setVolume(v0, v0);
    }


    class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each system volume change the player volume follows the stream ratio, e.g. 6 of
            // 15 gives 0.4; this also overrides a duck, and a running fade's next tick overwrites
            // it.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                float volume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }
}
