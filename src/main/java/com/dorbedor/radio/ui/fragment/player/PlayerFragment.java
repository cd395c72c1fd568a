/*
 * Portrait player page on top of PlayerLandscapeFragment. It shows the cover pager, a bottom
 * operator bar and a drag-down close handle. A gesture detector on the covers handles taps and
 * flings: a single tap shows lyrics and a fast downward fling closes the host. Tapping a cover
 * scales it up before the musician page opens. The bar's callbacks open the playlist, comment, pay
 * and more pages, or toggle the current track's favorite state. In onStart, lifecycle-bound
 * subscriptions to the player's radio type, current, loading and loaded music streams enable or
 * disable the bar, refresh lyrics and show or hide a no-network stub. Several paths cast
 * getActivity() to PlayerActivity, so the fragment expects that host.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.datacollection.collect.BehaviorCollection;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.dorbedor.radio.ui.activity.other.GuideNode;
import com.dorbedor.radio.ui.adapter.PlayerMusicCoverAdapter;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.fragment.popmenu.MusicPayNode;
import com.dorbedor.radio.ui.fragment.radio.local.EditLikeListNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.PlayerPageBottomOperator;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LyricsEvent;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayerFragment extends PlayerLandscapeFragment implements ViewPager.OnPageChangeListener, PlayerPageBottomOperator.OpsClickListener {
    /**
     * Created lazily by the first toggleLyrics call; while it is null, onUpdateInfo does nothing.
     */
    private LyricsPanel lyricsView;

    @BindView(R.id.rootview)
    ViewGroup mRLRootView;

    @BindView(R.id.no_net_loader)
    ViewStub mVsNoNetLoader;

    @BindView(R.id.player_bottom_layout)
    FrameLayout mPlayerBottomLayout;
    @BindView(R.id.bottom_operator)
    PlayerPageBottomOperator mBottomOperator;

    @BindView(R.id.empty_view)
    View mCoverEmptyView;

    @BindView(R.id.pager_layout)
    ViewGroup mPlayerPageLayout;


    @BindView(R.id.close_handle)
    FrameLayout mCloseHandle;

    /**
     * 播放页打开后触摸close_handle的位置
     */
    private int touchDownY;
    /**
     * 播放页打开后第一次触摸close_handle的位置，用于判断是否点击过此视图
     */
    private int touchDownX;
    /**
     * 用来辅助判断滑动距离的，记录上次响应的y坐标
     */
    private int lastTouchY;
    /**
     * 用来辅助判断滑动距离的，记录初始高度
     */
    private int originalCloseHandleHeight;

    /**
     * Filled in onViewCreated from the platform's scaled minimum and used, multiplied by 15, as
     * the fling threshold.
     */
    private int minFlingVelocity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than at construction because it needs a Context from the attached
        // fragment.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        GestureDetectorCompat detector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //单击切换歌词
                toggleLyrics();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityY means downward. Only a fast, mostly vertical downward fling
                // reaches finishWithReveal: more than 15 times the minimum velocity down and less
                // than that sideways. This is the same host call the close handle makes, and it
                // assumes the host is PlayerActivity.
                if (velocityY > minFlingVelocity * 15 && Math.abs(velocityX) < minFlingVelocity * 15) {
                    ((PlayerActivity) getActivity()).finishWithReveal();
                }
                return true;
            }
        });
        // The adapter receives the gesture detector so cover touches feed tap and fling handling,
        // and a click listener that starts the cover exit animation.
        coverAdapter = new PlayerMusicCoverAdapter(getActivity().getLayoutInflater(), (ViewGroup) view, mVPMusicCover
                , 1, detector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCoverExitAnimation();
            }
        });
        mVPMusicCover.setAdapter(coverAdapter);
        mVPMusicCover.addOnPageChangeListener(this);
        // The flag defaults to enabled and is closed before the guide opens, so the guide is shown
        // only the first time this check finds it enabled.
        if (FeatureFlags.isEnabled("guide_to_newer", true)) {
            FeatureFlags.closeFeature("guide_to_newer");
            Routers.getInstance().open(new GuideNode(0));
        }
        mBottomOperator.setOpsOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the like button with the current track each time the page resumes; null music
        // leaves the button unchanged.
        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic music) {
                if (music != null) {
                    mBottomOperator.likeOrDislike(music.isInLike());
                }
            }
        });
    }

    /**
     * Tracks one gesture on the close handle. DOWN records screen coordinates and the handle's
     * starting height. MOVE stretches the handle by the vertical movement, never below its
     * original height. UP decides between closing and snapping back. Returning true for every
     * event, DOWN included, keeps the MOVE and UP events of the gesture coming here.
     */
    @OnTouch(R.id.close_handle)
    public boolean onCloseTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getRawY();
            touchDownX = (int) event.getRawX();
            // Uses view-relative Y, unlike the raw values above, because only the step since the
            // last event is needed to grow the height.
            lastTouchY = (int) event.getY();
            originalCloseHandleHeight = mCloseHandle.getLayoutParams().height;
        } else {

            // Growth stops once the height passes the original plus 70dp. For example, with a
            // 100px original and 70dp equal to 210px, moves keep growing the handle until it
            // exceeds 310px; one last step can overshoot that bound.
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && mCloseHandle.getLayoutParams().height + (event.getY() - lastTouchY) >= originalCloseHandleHeight
                    && mCloseHandle.getLayoutParams().height <= originalCloseHandleHeight + DensityUtils.dp2px(getActivity(), 70.0F)) {
                ViewGroup.LayoutParams params = mCloseHandle.getLayoutParams();
                // The compound assignment narrows the float sum back to int, dropping any fraction
                // of a pixel.
                params.height += (event.getY() - lastTouchY);
                mCloseHandle.requestLayout();
                lastTouchY = (int) event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // An UP within 10px of the DOWN point on both axes counts as a tap and closes the
                // page.
                if (Math.abs(touchDownY - event.getRawY()) < 10 && Math.abs(touchDownX - event.getRawX()) < 10) {
                    ((PlayerActivity) getActivity()).finishWithReveal();
                } else if (touchDownY - event.getRawY() < -DensityUtils.dp2px(getActivity(), 70.0F) && touchDownX - event.getRawX() > -DensityUtils.dp2px(getActivity(), 20.0F)) {
                    ((PlayerActivity) getActivity()).finishWithReveal();
                } else {
                    // Neither condition held, so the recorded points are cleared and the handle
                    // snaps back to the height saved on DOWN.
                    touchDownX = 0;
                    touchDownY = 0;
                    lastTouchY = 0;
                    mCloseHandle.getLayoutParams().height = originalCloseHandleHeight;
                    mCloseHandle.requestLayout();
                }
            }
        }
        return true;
    }

    @Override
    public void onPlaylistClick() {
        Routers.getInstance().open(new MusicListForPlayerNode());
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[17], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

    }

    @Override
    public void onLikeClick() {
        // Branches on the track's current like state. The button, behavior record and event change
        // only when the DownloadUtils call reports success.
        NMusic music = ModelFacade.getPlayer().getCurrentMusic();
        if (music.isInLike()) {
            if (DownloadUtils.addToUnFavorite(music)) {
                mBottomOperator.likeOrDislike(false);
                BehaviorCollection.recordBehavior("favorite_remove", music.mid);
                UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[11], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));
            }
        } else {
            if (DownloadUtils.addToFavorite(music)) {
                mBottomOperator.likeOrDislike(true);
                BehaviorCollection.recordBehavior("favorite_add", music.mid);
                UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[10], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

                // The first successful favorite, as far as this flag records it, shows a dialog
                // whose action opens the like-list editor; later ones only show a toast.
                if (FeatureFlags.isEnabled("fist_add_to_favor", true)) {
                    FeatureFlags.closeFeature("fist_add_to_favor");
                    DialogHelper.showFirstFavorDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            Routers.getInstance().open(new EditLikeListNode(-1));
                        }
                    }, null, null);
                } else {
                    ToastUtils.shortShowText(R.string.tip_add_to_favor);
                }
            }
        }
    }

    @Override
    public void onCommentClick() {

        Routers.getInstance().open(new CommentListNode(ModelFacade.getPlayer().getCurrentMusic(), null, null, true));
        getActivity().overridePendingTransition(R.anim.activity_android_default_in, R.anim.stay_still);
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[21], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

    }

    @Override
    public void onPayClick() {
        Routers.getInstance().open(new MusicPayNode(ModelFacade.getPlayer().getCurrentMusic()));
    }

    @Override
    public void onMoreClick() {
        Routers.getInstance().open(new MusicMoreNode(ModelFacade.getPlayer().getCurrentMusic(), 0));
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[19], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

    }

    /**
     * 播放界面主播page退出动画
     */
    public void startCoverExitAnimation() {
        // Nothing happens without a current track, which also protects the author lookup in
        // openMusicianPage.
        if (ModelFacade.getPlayer().getCurrentMusic() == null) {
            return;
        }
        // View overlays only exist from API 18 (JELLY_BEAN_MR2), so older devices open the
        // musician page at once, without the animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            openMusicianPage(false);
            return;
        }

        ImageView currentCoverView = coverAdapter.getCurrentCoverView();


        // A pivot at the top center makes the cover grow downward and evenly to both sides.
        currentCoverView.setPivotY(0);
        currentCoverView.setPivotX(getResources().getDisplayMetrics().widthPixels / 2);
        currentCoverView.invalidate();


        // Adding the cover to the root's overlay takes it out of the pager, so it can be drawn
        // above all other views and past the pager's bounds while it scales.
        viewRef.get().getOverlay().add(currentCoverView);

        // Both axes scale by screen height over cover height. For example, a 640px cover on a
        // 1920px-high screen ends at 3x, which fills the screen height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(currentCoverView, "scaleY", 1f, (float) getResources().getDisplayMetrics().heightPixels / (float) currentCoverView.getHeight()).setDuration(400);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(currentCoverView, "scaleX", 1f, (float) getResources().getDisplayMetrics().heightPixels / (float) currentCoverView.getHeight()).setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener sits on one animator, not the set. Both run for 400 ms, so it ends together
        // with the set and then opens the page as coming from the player page.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openMusicianPage(true);
            }
        });
        set.start();
    }

    /**
     * 选择歌词错误时展示dialog
     */
    public void showLrcErrorRequest(int msgType) {

        // msgType picks the menu: 0, 2 and 3 each have their own menu, and any other value, 1
        // included, keeps the text-error menu.
        int menu = R.menu.menu_lrc_text_request;
        switch (msgType) {
            case 0:
                menu = R.menu.menu_lrc_not_text_request;
                break;
            case 2:
                menu = R.menu.menu_lrc_lrc_err_request;
                break;
            case 3:
                menu = R.menu.menu_lrc_pure_request;
                break;
            default:
                break;
        }
        new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(menu).setOnItemClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NMusic music = ModelFacade.getPlayer().getCurrentMusic();
                if (music != null) {
                    int lrcMsgType = 0;
                    switch (which) {
                        case R.id.pure_music:
                            //修改为纯音乐
                            lrcMsgType = 5;
                            UmengManager.trackEventByIndex(8, LyricsEvent.class);
                            break;
                        case R.id.not_pure_music:
                            //修改为歌词模式
                            lrcMsgType = 4;
                            UmengManager.trackEventByIndex(9, LyricsEvent.class);
                            break;
                        case R.id.text_error:
                            //文字错误
                            lrcMsgType = 1;
                            UmengManager.trackEventByIndex(6, LyricsEvent.class);

                            break;
                        case R.id.roll:
                            //滚动有问题
                            lrcMsgType = 3;
                            UmengManager.trackEventByIndex(7, LyricsEvent.class);
                            break;
                        case R.id.time_line:
                            //时间轴错乱
                            lrcMsgType = 2;
                            UmengManager.trackEventByIndex(10, LyricsEvent.class);
                            break;
                    }
                    // The request is bound to the fragment lifecycle. Success shows a toast and an
                    // error is dropped without any message.
                    ModelFacade.getMusicSettings().requestLyrics(music.mid, lrcMsgType).compose(bindToLifecycle()).subscribe(new Action1<NObject>() {
                        @Override
                        public void call(NObject nObject) {
                            ToastUtils.shortShowText(getString(R.string.lyrics_error_send));

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                }
            }
        }).show();

    }


    /**
     * Finishes the host activity first, then routes to the current track author's page. The flag
     * tells that page whether it was reached through the cover animation.
     */
    private void openMusicianPage(boolean isFromPlayerPage) {
        getActivity().finish();
        Routers.getInstance().open(new MusicianNode(isFromPlayerPage, null, ModelFacade.getPlayer().getCurrentMusic().author, 0));
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[5], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

    }

    @BindView(R.id.music_lyrics_stub)
    ViewStub mVsMusicLyricsStub;

    /**
     * 展示歌词
     */
    public void toggleLyrics() {
        // On the first call, making the stub visible inflates it, and the inflated music_lyrics
        // view is then wrapped once; later calls reuse the same panel.
        if (lyricsView == null) {
            mVsMusicLyricsStub.setVisibility(View.VISIBLE);
            lyricsView = new LyricsPanel(this, getView().findViewById(R.id.music_lyrics));
        }
        // Every call with a current track shows the panel and reloads its info; nothing in this
        // method hides it.
        if (ModelFacade.getPlayer().getCurrentMusic() != null) {
            lyricsView.show();
            lyricsView.setMusicInfo(ModelFacade.getPlayer().getCurrentMusic());
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[0], PlayerPageEvent.class, PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType()));

        }
    }

    /**
     * Called after the 300 ms delay in onStart; it only updates a panel that already exists.
     */
    public void onUpdateInfo(NMusic music) {
        if (lyricsView != null) {
            lyricsView.setMusicInfo(music);
        }
    }

    /**
     * Shows the no-network stub only when nothing is loaded and the device is offline, and hides
     * it once music is loaded. An empty player with a connection leaves the stub as it is. The
     * click listeners are set again each time the stub is shown.
     */
    private void updateNoNetView(boolean musicEmpty) {
        if (musicEmpty && !NetworkHelper.isConnected()) {
            mVsNoNetLoader.setVisibility(View.VISIBLE);
            mRLRootView.findViewById(R.id.no_net_page).findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            mRLRootView.findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry: asks the player to play and runs the wifi animation for 3 s, then
                    // stops it and shows a toast if the device is still offline.
                    ModelFacade.getPlayer().play();
                    ImageView wifiAnim = (ImageView) mRLRootView.findViewById(R.id.wifi_anim);
                    wifiAnim.setImageResource(R.drawable.widget_wifi);
                    ((AnimationDrawable) wifiAnim.getDrawable()).start();
                    mRLRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // unbind clears mRLRootView, so this check skips the work if the view
                            // went away during the 3 s delay.
                            if (mRLRootView != null) {
                                ImageView wifiAnim = (ImageView) mRLRootView.findViewById(R.id.wifi_anim);
                                if (wifiAnim != null) {
                                    wifiAnim.setImageResource(R.drawable.widget_wifi);
                                    ((AnimationDrawable) wifiAnim.getDrawable()).stop();
                                }
                                if (!NetworkHelper.isConnected()) {
                                    ToastUtils.shortShowText(R.string.no_net_tip);
                                }
                            }
                        }
                    }, 3000);
                }
            });
        } else if (!musicEmpty) {
            mVsNoNetLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the bar's radio-type state in step with the player for as long as the fragment is
        // started.
        ModelFacade.getPlayer().observeRadioType().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                mBottomOperator.changeRadioType(type);
            }
        });

        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(final NMusic music) {
                // Without a track, the bar's buttons are disabled and the empty cover view is
                // shown; a track re-enables them and fills in its comment count.
                if (music == null) {
                    mBottomOperator.disableChildClicks();
                    if (mCoverEmptyView != null) {
                        mCoverEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBottomOperator.enableChildClicks();
                    mCoverEmptyView.setVisibility(View.GONE);
                    mBottomOperator.setCommentCount(music.total_comment_count);
                    if (getView() != null) {
                        // The lyrics refresh waits 300 ms and is skipped if the fragment has been
                        // detached by then.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDetached()) {
                                    onUpdateInfo(music);
                                }
                            }
                        }, 300);
                    }
                }
            }
        });

        // distinctUntilChanged ignores repeated identical states, and observeOn moves the view
        // work to the main thread.
        ModelFacade.getPlayer().observeLoading().compose(bindToLifecycle()).distinctUntilChanged().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLoading) {
                // Acts only while the no-network stub is showing and loading has started: it swaps
                // in the loading text and color and restarts the wifi animation.
                if (mVsNoNetLoader != null && mVsNoNetLoader.getVisibility() == View.VISIBLE && isLoading) {

                    ((TextView) mRLRootView.findViewById(R.id.loading)).setText(R.string.player_page_loading_tip);
                    mRLRootView.findViewById(R.id.loading).setBackgroundColor(getResources().getColor(R.color.player_page_no_net));
                    ImageView wifiAnim = (ImageView) mRLRootView.findViewById(R.id.wifi_anim);
                    //先换成其他图片再设回widget_wifi动画
                    wifiAnim.setImageResource(R.drawable.widget_playing_tip);
                    wifiAnim.setImageResource(R.drawable.widget_wifi);
                    ((AnimationDrawable) wifiAnim.getDrawable()).start();
                    // Making the retry view unclickable keeps further taps from starting another
                    // play while loading is under way.
                    mRLRootView.findViewById(R.id.loading).setClickable(false);
                    progressBar.toggle(2);

                }
            }
        });

        ModelFacade.getPlayer().observeLoadedMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic music) {
                // A null loaded track marks the player empty and drives the no-network stub.
                musicEmpty = music == null;
                updateNoNetView(musicEmpty);
            }
        });

    }

    /**
     * Starts as true, so the player counts as empty until the first loaded-music value arrives.
     */
    private boolean musicEmpty = true;

}
