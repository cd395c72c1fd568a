/*
 * Drives a lyrics overlay inside the player screen. It fades a root view in and out, fills the
 * song title, author and lyrics from an NMusic, and shows the lyrics, an instrumental notice or a
 * request-lyrics box depending on whether the track has lyrics and is instrumental. The
 * constructor wires every click handler and subscribes the lyrics view to the player's position
 * stream, so the lyrics follow playback for the owning fragment's lifecycle. setMusicInfo must be
 * called for each new track, and it also rebinds the request button to that track. show and hide
 * keep a visible flag that guards repeated calls and drives the optional VisibilityListener.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.fragment.lyrics.LyricsSelectNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.lrc.IMLrcView;
import com.dorbedor.radio.ui.widget.lrc.LrcTextUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.functions.Action0;
import rx.functions.Action1;

public class LyricsPanel {

    /**
     * Report types that the error button hands to PlayerFragment.showLrcErrorRequest; which one is
     * sent depends on which content box is showing.
     */
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_WRONG_LYRICS = 1;
    public static final int TYPE_WRONG_TIMING = 2;
    public static final int TYPE_INSTRUMENTAL = 3; // 伴奏

    /**
     * Supplies the lifecycle bindings for subscriptions, and must be a PlayerFragment because the
     * error click handler casts it.
     */
    private RxFragment fragment;
    private View rootView;
    private ImageView lyricsBackground;

    private TextView musicName;
    private TextView authorName;
    private IMLrcView lyricsView;
    private TextView shareView;
    private LinearLayout requestBox;
    private LinearLayout requestedBox;
    private TextView instrumentalBox;
    private TextView requestButton;
    private View errorView;

    /**
     * True from show until hide; hide's animation-end callback reads it, so a show during the
     * fade-out keeps the view on screen.
     */
    private boolean visible;
    /**
     * Id of the track whose background last loaded successfully; lrcCallback resets it to 0 after
     * a failed load, so the next setMusicInfo retries.
     */
    private int currentMusicId;
    private VisibilityListener listener;

    public LyricsPanel(RxFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.initViews();
    }

    private void initViews() {
        // Starts hidden to match visible being false, so the first show has something to fade in.
        rootView.setVisibility(View.GONE);
        lyricsBackground = (ImageView) rootView.findViewById(R.id.music_lyrics_background);
        musicName = (TextView) rootView.findViewById(R.id.music_name);
        authorName = (TextView) rootView.findViewById(R.id.author_name);
        lyricsView = (IMLrcView) rootView.findViewById(R.id.lyrics_text);
        shareView = (TextView) rootView.findViewById(R.id.lyrics_share);
        requestBox = (LinearLayout) rootView.findViewById(R.id.lyrics_request_box);
        requestedBox = (LinearLayout) rootView.findViewById(R.id.lyrics_requested_box);
        instrumentalBox = (TextView) rootView.findViewById(R.id.lyrics_instrumental_box);
        requestButton = (TextView) rootView.findViewById(R.id.lyrics_request_btn);
        errorView = rootView.findViewById(R.id.lyrics_error);

        musicName.setSelected(true);
        lyricsView.setFirstHint(lyricsView.getContext().getString(R.string.lyrics_first_hint));
        // Tapping the lyrics, the background or the requested-confirmation button all dismiss the
        // panel.
        lyricsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(); // 点歌词隐藏
            }
        });
        lyricsBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        rootView.findViewById(R.id.lyrics_requested_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Opens the lyrics selection screen for whatever the player is playing now, passing the
        // lyrics from the view; does nothing when no track is current.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NMusic music = ModelFacade.getPlayer().getCurrentMusic();
                if (music != null) {
                    Routers.getInstance().open(new LyricsSelectNode(music, lyricsView.getNorLrc()));
                }
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setMusicInfo at most one of these three is visible, so one type is sent:
                // request when lyrics are missing, instrumental for instrumental tracks, and for
                // shown lyrics wrong-timing if isLrcVisible is true, else wrong-lyrics. While the
                // requested box is showing, nothing matches and nothing is sent.
                if (requestBox.getVisibility() == View.VISIBLE) {
                    ((PlayerFragment) fragment).showLrcErrorRequest(TYPE_REQUEST);
                }
                if (instrumentalBox.getVisibility() == View.VISIBLE) {
                    ((PlayerFragment) fragment).showLrcErrorRequest(TYPE_INSTRUMENTAL);
                }
                if (lyricsView.getVisibility() == View.VISIBLE) {
                    ((PlayerFragment) fragment).showLrcErrorRequest(lyricsView.isLrcVisible()
                            ? TYPE_WRONG_TIMING
                            : TYPE_WRONG_LYRICS);
                }
            }
        });

        // Tapping the time-line hint bar seeks the player to that time, narrowed from long to int,
        // and calls play only when getPlayStatus returns 1.
        this.lyricsView.setTimeLineListener(new IMLrcView.HintBarClickListener() {
            @Override
            public void onHintBarClick(long time) {
                ModelFacade.getPlayer().setCurrentTime((int) time);
                if (ModelFacade.getPlayer().getPlayStatus() == 1) {
                    ModelFacade.getPlayer().play();
                }
            }
        });
        // Each position update scrolls the lyrics to match; bindToLifecycle ends the subscription
        // with the fragment.
        ModelFacade.getPlayer().observePosition().compose(fragment.<Integer>bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer time) {
                        lyricsView.seekLrcToTime(time);
                    }
                });
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 显示歌词
     */
    public void show() {
        // Repeated calls are ignored, so the fade and onShow run once per transition.
        if (visible)
            return;
        rootView.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 400 ms, after a 150 ms delay.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        animation.setStartOffset(150);
        rootView.startAnimation(animation);
        visible = true;
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * 隐藏歌词
     */
    public void hide() {
        if (!isVisible())
            return;
        // The view becomes GONE only when the 400 ms fade ends, and only if visible is still false
        // by then.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!visible) {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);
        // Logs an analytics event, keyed by the current radio type, on each hide that actually
        // runs.
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[1], PlayerPageEvent.class,
                PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));
        visible = false;
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * 设置要显示歌词的音乐信息
     *
     * @param music 要显示歌词的音乐信息
     */
    public void setMusicInfo(final NMusic music) {
        // music and music.author must be non-null. The background reloads only while the panel is
        // showing and the track differs from the last loaded one: currentMusicId 42 with mid 42
        // skips it, while a failed load resets the id to 0 and allows a retry.
        if (visible && currentMusicId != music.mid) {
            ImageHelper.loadLrcBackground(lyricsBackground, music, lrcCallback);
        }
        this.musicName.setText(music.mediaName);
        this.authorName.setText(music.author.nick);
        // Exactly one of three outcomes: with lyrics, the lyrics and share views show; with no
        // lyrics and is_instrumental, the instrumental box shows; otherwise the request box shows.
        // The requested box is always reset to hidden.
        this.lyricsView.setVisibility(!TextUtils.isEmpty(music.lyrics) ? View.VISIBLE : View.GONE);
        this.shareView.setVisibility(!TextUtils.isEmpty(music.lyrics) ? View.VISIBLE : View.GONE);
        this.instrumentalBox.setVisibility(music.is_instrumental && TextUtils.isEmpty(music.lyrics) ? View.VISIBLE : View.GONE);
        this.requestBox.setVisibility(TextUtils.isEmpty(music.lyrics) && !music.is_instrumental ? View.VISIBLE : View.GONE);
        this.requestedBox.setVisibility(View.GONE);
        // With empty lyrics, nothing is loaded; the view keeps its old content but stays hidden.
        if (!TextUtils.isEmpty(music.lyrics)) {
            this.lyricsView.loadLrcIfChanged(music.lyrics, new LrcTextUtils(), music.mid);
        }
        // The listener is replaced on each call, so it always requests lyrics for the track passed
        // in last.
        this.requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[2], PlayerPageEvent.class,
                        PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));
                // On completion the request box is swapped for the requested box. The subscription
                // ends when the fragment pauses, so a pause before completion leaves the request
                // box showing.
                ModelFacade.getMusicSettings().requestLyrics(music.mid, 0)
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                requestBox.setVisibility(View.GONE);
                                requestedBox.setVisibility(View.VISIBLE);
                            }
                        })
                        .compose(fragment.bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.PAUSE))
                        .subscribe(new SimpleSubscriber());
            }
        });
    }

    private final ImageHelper.MusicLoadCallback lrcCallback = new ImageHelper.MusicLoadCallback() {
        @Override
        public void onSuccess(NMusic music) {
            currentMusicId = music.mid;
        }

        @Override
        public void onFail(NMusic music) {
            currentMusicId = 0;
        }
    };

    /**
     * Sets the listener for both onShow and onHide; null turns both callbacks off.
     */
    public void setHideListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * 1. 显示状态
     * 2. 隐藏状态
     */
    public interface VisibilityListener {
        void onShow();

        void onHide();
    }
}
