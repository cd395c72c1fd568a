/*
 * Shows one musician's page: a header with a blurred cover, nick and subscribe button, tag counts,
 * a short music list, playlists, a profile with current topics, a photo pager and shows.
 * onViewCreated makes the pager square and tracks the app bar state, then initData picks the
 * author uid from the bundle fields or the currently playing music, animates the header and starts
 * loadMusician. loadMusician swaps in a loading layer, then either a retry layer or the content,
 * and on success stores musician and runs the fill methods that inflate rows into their
 * containers. Most click handlers do nothing until musician is set and then open router nodes.
 * holders lets the playing track be highlighted.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.PlaylistNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.ShowListNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.adapter.ShowListAdapter;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.message.UserActivitisNode;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.fragment.radio.AffectIntroNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.ScrollObservables;
import com.dorbedor.radio.ui.widget.SubscribeButton;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.functions.Action0;
import rx.functions.Action1;

@RouteTarget(name="MusicianInner")
public class MusicianFragment extends BaseFragment {
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.top_bar_layout)
    CollapsingToolbarLayout mTopBarLayout;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.musician_subscribe)
    SubscribeButton mSubscribeBtn;
    @BindView(R.id.nick_mask)
    ImageView mNickMaskIv;
    @BindView(R.id.nick_mask_layout)
    View mNickBg;
    @BindView(R.id.music_list)
    LinearLayout mListLayout;
    @BindView(R.id.music_list_more)
    View mMusicListMore;
    @BindView(R.id.profile_name)
    TextView mProfileName;
    @BindView(R.id.profile_location)
    TextView mProfileLoc;
    @BindView(R.id.profile_style)
    TextView mProfileStyle;
    @BindView(R.id.profile_content)
    TextView mProfileContent;
    @BindView(R.id.profile_more)
    View mProfileMore;
    @BindView(R.id.photo_view_pager)
    ViewPager mPhotoPager;
    @BindView(R.id.page_indicate)
    TextView mIndicate;
    @BindView(R.id.nick)
    TextView mNickTv;

    @BindView(R.id.top_bar_bg)
    ImageView mTopBarBg;

    @BindView(R.id.top_bar_right_option_ic)
    ImageView mRightOptionIc;

    @BindView(R.id.top_bar_right_option)
    View mRightOption;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scroll_content)
    LinearLayout mScrollContent;
    @BindView(R.id.music_model)
    View mMusicModel;
    @BindView(R.id.profile_model)
    View mProfileModel;
    @BindView(R.id.photo_model)
    View mPhotoModel;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.playlist_model)
    View mPlaylistMode;
    @BindView(R.id.playlist_content)
    LinearLayout mPlaylistContent;
    @BindView(R.id.playlist_more)
    View mPlaylistMore;
    @BindView(R.id.profile_now_content)
    LinearLayout mNowContent;
    @BindView(R.id.show_model)
    View mShowModel;
    @BindView(R.id.show_list)
    LinearLayout mShowContent;
    @BindView(R.id.show_more)
    View mShowMore;
    @BindView(R.id.music_model_gap)
    View mMusicModelGap;

    @BindView(R.id.tag_group)
    View tagGroup;
    @BindView(R.id.tag1_count)
    TextView tag1Count;
    /**
     * The first tag reuses the music list handler, so it opens the paged list of the author's
     * songs.
     */
    @OnClick(R.id.tag1)
    public void musicTag(View view) {
        onMusicListMoreClick(view);
    }

    @BindView(R.id.tag2_count)
    TextView tag2Count;
    @OnClick(R.id.tag2)
    public void mattersTag(View view) {
        // Nothing happens before loadMusician has delivered a musician; the node is built from the
        // author object.
        if (musician != null) {
            assert musician.author != null;
            Routers.getInstance().open(new UserActivitisNode(musician.author));
        }
    }

    @BindView(R.id.tag3_count)
    TextView tag3Count;
    @OnClick(R.id.tag3)
    public void affectTag(View view) {
        // The musician check only gates the tap; the opened node receives no musician data.
        if (musician != null)
            Routers.getInstance().open(new AffectIntroNode());
    }

    /**
     * Stays null until loadMusician succeeds. Every handler that dereferences it checks for null
     * first, so taps during loading or after a failed load are ignored.
     */
    private NMusician musician;
    /**
     * A null value means no data has arrived, and the download and play-all buttons then show the
     * no-network tip; an empty list shows the no-works tip. The field is set from
     * musician.music_list by fillMusicList and fillPhotos, and cleared when a load fails.
     */
    private ArrayList<NMusic> musicList;
    /**
     * Reflects the server's follow state as last known. It is set from each load and flipped only
     * after a follow or unfollow request returns HTTP 200.
     */
    private boolean subscribed;
    /**
     * Holds the music rows built by fillMusicList (at most ten); highlightPlaying walks this list.
     */
    private List<ViewHolder> holders;
    private PhotoPagerAdapter photoAdapter;
    /**
     * The loading and retry layers are inflated lazily once and reused. Each is shown by inserting
     * it as the first child of mScrollContent, which is how the show methods recognise and remove
     * it.
     */
    private LinearLayout loadingView;
    private LinearLayout retryView;

    /**
     * The nick is used as the fading title when the app bar reports state 0. It comes from
     * initData and is replaced by the loaded musician's nick.
     */
    private String nick;
    /**
     * Set when initData already loaded a blurred header from a preset cover, so that loadMusician
     * does not load the background a second time.
     */
    private boolean hasCover;
    /**
     * The preset fields decide, in initData, where authorUid, the cover and the nick come from.
     */
    @Nullable @BundleField NMusician presetMusician;
    @Nullable @BundleField NUser presetUser;
    @BundleField int presetUid;
    @BundleField boolean openFromRoute;

    private int authorUid;

    @OnClick(R.id.top_bar_right_option)
    public void onShareClick(final View v) {
        if (musician == null) return;
        // The share node gets the whole loaded musician together with the constant 1.
        Routers.getInstance().open(new ShareNode(1, musician));
    }

    @OnClick(R.id.musician_subscribe)
    public void onSubscribeClick(View view) {
        if (musician == null) return;
        // The toggle is wrapped in a Runnable handed to Routers.FakeNodeLogin rather than run
        // directly. subscribed is read when the Runnable runs, not when the button is tapped.
        Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
            @Override
            public void run() {
                if (subscribed) {
                    // Unfollowing asks for confirmation through a dialog first, while following
                    // below sends its request straight away.
                    DialogHelper.showUnsubscribeDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // bindToLifecycle ties the request to the fragment's lifecycle, so a
                            // response arriving after teardown does not reach the handlers that
                            // touch mSubscribeBtn.
                            ModelFacade.getRelationRepository().unfollowUser(musician.author.uid).compose(bindToLifecycle()).subscribe(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                    // Only HTTP 200 changes the button and the flag; any other
                                    // code leaves both untouched, and a thrown error only shows
                                    // the offline toast. Button state 0 is unsubscribed and 1 is
                                    // subscribed, matching loadMusician.
                                    if (response.code() == 200) {
                                        mSubscribeBtn.setCurrentState(0);
                                        subscribed = false;
                                        UmengManager.trackEventByIndex(5, MusicianEvent.class);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ToastUtils.shortShowText(R.string.common_offline_can_not_unsubscribe);
                                }
                            });
                        }
                    });
                } else {
                    ModelFacade.getRelationRepository().followUser(musician.author.uid).compose(bindToLifecycle()).subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            if (response.code() == 200) {
                                mSubscribeBtn.setCurrentState(1);
                                subscribed = true;
                                UmengManager.trackEventByIndex(4, MusicianEvent.class);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.shortShowText(R.string.common_offline_can_not_subscribe);
                        }
                    });
                }
            }
        }));
    }

    @OnClick(R.id.download)
    public void onDownloadClick(View view) {
        // A null list means the musician has not loaded, which is reported as no network. An empty
        // list is a musician with no works. Only a non-empty list is queued for offline download.
        if (musicList == null) {
            ToastUtils.shortShowText(getString(R.string.no_net_tip));
        } else if (musicList.size() == 0) {
            ToastUtils.shortShowText(getString(R.string.fragment_musician_no_works));
        } else {
            DownloadUtils.addToOffline(musicList, getActivity());
            UmengManager.trackEventByIndex(0, MusicianEvent.class);
        }
    }

    @OnClick(R.id.play_all)
    public void onPlayAllClick(View view) {
        if (musicList == null) {
            ToastUtils.shortShowText(getString(R.string.no_net_tip));
        } else if (musicList.size() == 0) {
            ToastUtils.shortShowText(getString(R.string.fragment_musician_no_works));
        } else {
            // Queues every song in musicList and passes the player's result and the tapped view to
            // handlePlayerEvent.
            handlePlayerEvent(ModelFacade.getPlayer().playMusics(musicList), view);
            UmengManager.trackEventByIndex(2, MusicianEvent.class);
        }
    }

    @OnClick(R.id.profile_more)
    public void onProfileMoreClick(View view) {
        if (musician == null) return;
        // An encyclopedia link, when present, takes priority and opens in a web view titled with
        // the nick. Without one, a non-empty intro is expanded in place by lifting the line limit
        // and hiding the more button for good.
        if (!TextUtils.isEmpty(musician.musician_baike_url)) {
            Routers.getInstance().open(new WebViewNode(musician.musician_baike_url, musician.author.nick, false));
        } else {
            if (!TextUtils.isEmpty(musician.musician_intro)) {
                mProfileContent.setMaxLines(Integer.MAX_VALUE);
                mProfileMore.setVisibility(View.GONE);
                UmengManager.trackEventByIndex(8, MusicianEvent.class);
            }
        }
    }

    @OnClick(R.id.music_list_more)
    public void onMusicListMoreClick(View view) {
        if (musician == null) return;
        // Opens the full paged list for the author; the page itself shows at most ten songs.
        Routers.getInstance().open(new MusicListWithPagingNode(musician.author));
        UmengManager.trackEventByIndex(6, MusicianEvent.class);
    }

    @OnClick(R.id.playlist_more)
    public void onPlaylistMoreClick(View view) {
        if (musician == null) return;
        // The playlist screen gets mode 2 with the author's uid and nick.
        Routers.getInstance().open(new PlaylistNode(2, musician.author.uid, musician.author.nick));
    }

    @OnClick(R.id.show_more)
    public void onShowMoreClick(View view) {
        if (musician == null) return;
        // The event is tracked before navigation, unlike the music-list handler which tracks after
        // opening.
        UmengManager.trackEventByIndex(12, MusicianEvent.class);
        Routers.getInstance().open(new ShowListNode(false, musician.author));
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_musician;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header starts with the player-style mask background and the share icon, before any
        // data arrives.
        mTopBar.setBackgroundResource(R.drawable.player_page_top_mask);
        mRightOptionIc.setImageResource(R.drawable.ic_action_share);
        // Posted so it runs after the view is attached; the null check covers the case where the
        // views were unbound before the post ran. The pager is made square with each side equal to
        // the screen width, so a 1080 px wide screen gives a 1080 × 1080 pager.
        view.post(new Runnable() {
            @Override
            public void run() {
                if(mPhotoPager != null){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoPager.getLayoutParams();
                    lp.height = DensityUtils.getScreenWidth(getActivity());
                    lp.width = lp.height;
                    mPhotoPager.setLayoutParams(lp);
                }
            }
        });
        // App bar state 0 hides the tag group, fades in the nick as the title and shows the
        // floating button; state 1 does the reverse. Any other value changes nothing.
        ScrollObservables.observeAppBarState(mAppBarLayout).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 0) {
                    tagGroup.setVisibility(View.INVISIBLE);
                    setTitleFade(nick);
                    if(fabHelper!=null)fabHelper.showFAB(true);
                } else if (integer == 1) {
                    tagGroup.setVisibility(View.VISIBLE);
                    setTitleFade("");
                    if(fabHelper!=null)fabHelper.hideFAB(true);
                }
            }
        });
        // initData runs last, so the layout, the pager size and the app bar observer are set up
        // before loading starts.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed on every resume; bindToLifecycle called in onResume ends the subscription at
        // the matching pause, so resubscribing does not stack observers.
        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic lastPlaying) {
                // A null emission leaves the current highlight as it is.
                if (lastPlaying != null) highlightPlaying(lastPlaying.mid);
            }
        });
    }

    private void initData() {
        String cover = null;
        // There are four cases. With no presets, the uid, cover and nick come from the currently
        // playing music. A preset musician alone, or a preset user alone, supplies all three. Any
        // other combination, such as both presets or only presetUid, sets just the uid and leaves
        // the cover null.
        try {
            if (presetMusician == null && presetUser == null && presetUid == 0) {
                authorUid = ModelFacade.getPlayer().getCurrentMusic().author.uid;
                cover = ModelFacade.getPlayer().getCurrentMusic().big_cover;
                nick = ModelFacade.getPlayer().getCurrentMusic().author.nick;
            } else if (presetMusician != null && presetUser == null) {
                authorUid = presetMusician.author.uid;
                cover = presetMusician.author.big_cover;
                nick = presetMusician.author.nick;
            } else if (presetMusician == null && presetUser != null) {
                authorUid = presetUser.uid;
                cover = presetUser.big_cover;
                nick = presetUser.nick;
            }else{
                authorUid = presetUid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must follow the uid selection, because animateHeader compares authorUid with the
        // current user.
        animateHeader(openFromRoute);
        if (nick != null) {
            mNickTv.setText(nick);
        }

        // A known cover is blurred into the header right away; hasCover tells loadMusician not to
        // repeat this.
        if (cover != null) {
            ImageHelper.loadBlurredBackground(DensityUtils.getCoverUrl(getActivity(), cover), mTopBarBg, mNickMaskIv);
            hasCover = true;
        }else{
            hasCover = false;
        }
        // Each page change updates the "n / total" indicator from photoAdapter, which fillPhotos
        // creates once the musician has loaded.
        mPhotoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicate.setText(photoAdapter.getPageTitle(position));
                UmengManager.trackEventByIndex(9, MusicianEvent.class);
            }
        });

        loadMusician();
    }

    private void animateHeader(final boolean animate) {
        // On the user's own page the subscribe button is GONE. Otherwise it is INVISIBLE until the
        // delayed step shows it, and that step uses GONE to tell the two cases apart.
        if (ModelFacade.getUserManager().getCurrentUser().uid == authorUid) {
            mSubscribeBtn.setVisibility(View.GONE);
        } else {
            mSubscribeBtn.setVisibility(View.INVISIBLE);
        }
        if (animate) {
            mNickBg.setVisibility(View.INVISIBLE);
        }
        // Delayed by 100 ms, and skipped if the fragment has lost its activity or been detached in
        // the meantime.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !isDetached()) {
                    if (animate) {
                        // When opened from a route, the nick block slides up over 300 ms from 144
                        // dp below its place.
                        TranslateAnimation ta = new TranslateAnimation(0, 0, DensityUtils.dp2px(getActivity(), 144), 0);
                        ta.setDuration(300);
                        mNickBg.startAnimation(ta);
                        mNickBg.setVisibility(View.VISIBLE);
                        if (mSubscribeBtn.getVisibility() != View.GONE) {
                            mSubscribeBtn.show();
                            mSubscribeBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mSubscribeBtn.getVisibility() != View.GONE) {
                            mSubscribeBtn.show();
                            mSubscribeBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, 100);
    }

    private void loadMusician() {
        // The chain runs in order: doOnSubscribe swaps in the loading layer, doOnError swaps in
        // the retry layer, and doOnNext restores the content before the subscriber fills it. The
        // retry button calls this method again.
        ModelFacade.getMusicSettings().getMusician(authorUid).compose(bindToLifecycle()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoadingLayer();
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showNetState(true);
            }
        }).doOnNext(new Action1<NMusician>() {
            @Override
            public void call(NMusician music) {
                showNetState(false);
            }
        }).subscribe(new Action1<NMusician>() {
            @Override
            public void call(NMusician musician) {
                mRightOption.setVisibility(View.VISIBLE);
                // The subscribe state is taken from the server on every successful load,
                // overriding any earlier local toggle.
                subscribed = musician.is_subscribe;
                mSubscribeBtn.setCurrentState(subscribed ? 1 : 0);
                nick = musician.author.nick;
                mNickTv.setText(nick);
                // Falls back to the loaded author's cover only when initData had no preset cover.
                if(!hasCover) ImageHelper.loadBlurredBackground(DensityUtils.getCoverUrl(getActivity(), musician.author.big_cover), mTopBarBg, mNickMaskIv);
                // Assigned before the fill methods, which all read the field rather than the
                // callback parameter.
                MusicianFragment.this.musician = musician;

                // tag1 shows the music count, tag2 the post count and tag3 the affect value.
                tag3Count.setText(String.valueOf(MusicianFragment.this.musician.affect));
                tag1Count.setText(String.valueOf(MusicianFragment.this.musician.music_count));
                tag2Count.setText(String.valueOf(MusicianFragment.this.musician.post_count));

                // The order matters for musicList: fillMusicList sets it only when songs exist,
                // and fillPhotos later assigns it from music_list in every case.
                fillMusicList();
                fillPlaylists();
                fillProfile();
                fillPhotos();
                fillShows();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Besides the retry layer added in doOnError, this empties musicList and blanks
                // the location and style texts.
                throwable.printStackTrace();
                ToastUtils.longShowText(R.string.no_net_tip);
                if (musicList != null) musicList.clear();
                mProfileLoc.setText("");
                mProfileStyle.setText("");
            }
        });
    }

    private void showLoadingLayer() {
        // Any earlier loading or retry layer sits at index 0, so it is removed before the rest of
        // the children are hidden and a fresh overlay is inserted.
        if (mScrollContent.getChildAt(0) == loadingView || mScrollContent.getChildAt(0) == retryView) {
            mScrollContent.removeViewAt(0);
        }

        KeyboardUtils.invisibleAllChild(mScrollContent);

        if (loadingView == null) {
            // Inflated against mScrollContent without attaching it, then given a fixed height of
            // 88 dp and full width.
            loadingView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.widget_loading_layer, mScrollContent, false);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 88)));
        }
        mScrollContent.addView(loadingView, 0);
    }

    private void showNetState(boolean hasNet) {
        // hasNet is true on the error path: the existing overlay is removed, and false makes the
        // content children visible again while true inserts the retry layer.
        if (mScrollContent.getChildAt(0) == loadingView || mScrollContent.getChildAt(0) == retryView) {
            mScrollContent.removeViewAt(0);
        }

        if (!hasNet) {
            KeyboardUtils.visibleAllChild(mScrollContent);
        } else {
            if (retryView == null) {
                // Inflated with no parent, so the layout params are set explicitly before it is
                // added.
                retryView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.widget_no_net_retry_layer, null);
                retryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 88)));
            }

            mScrollContent.addView(retryView, 0);

            // The click listener is set again on each failure, replacing the previous one, and
            // retries the whole load.
            ButterKnife.findById(retryView, R.id.operation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMusician();
                }
            });
        }
    }

    private void fillProfile() {
        if (musician == null || musician.author == null) return;
        mProfileLoc.setText(musician.author.location);
        mProfileName.setText(musician.author.nick);
        mProfileStyle.setText(musician.author.genre_text);
        mProfileContent.setText(musician.musician_intro);
        // The more button is hidden when the intro has fewer than 8 lines and there is no
        // encyclopedia link to open. An empty intro hides both the text and the button.
        if (mProfileContent.getLineCount() < 8 && TextUtils.isEmpty(musician.musician_baike_url)) {
            mProfileMore.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(musician.musician_intro)) {
            mProfileContent.setVisibility(View.GONE);
            mProfileMore.setVisibility(View.GONE);
        }

        // With no current topics, the section is hidden and a visible more button gets 16 dp of
        // bottom padding instead.
        if (musician.topic_list.size() == 0) {
            mNowContent.setVisibility(View.GONE);
            if (mProfileMore.getVisibility() == View.VISIBLE) {
                mProfileMore.setPadding(0, 0, 0, DensityUtils.dp2px(getActivity(), 16));
            }
        } else {
            for (NTopicShortCut shortcut : musician.topic_list) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_past_list, mNowContent, false);
                KeyboardUtils.setBackgroundCompat(item, ContextCompat.getDrawable(getActivity(), R.drawable.selector_list_item));
                ImageHelper.loadUrlBlurred(DensityUtils.getCoverUrl(getActivity(), shortcut.big_cover, true), (ImageView) item.findViewById(R.id.item_left_image));
                ((TextView) item.findViewById(R.id.item_past_list_title)).setText(shortcut.title);
                ((TextView) item.findViewById(R.id.item_past_list_time)).setText(getString(R.string.fragment_musician_now));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped topic is found by the item's index among mNowContent's
                        // children. This relies on that container holding exactly these items, in
                        // topic_list order.
                        Routers.getInstance().open(new RadioDetailNode(3, musician.topic_list.get(KeyboardUtils.indexOfChild(mNowContent, view)).topic_id, true, false));
                    }
                });
                mNowContent.addView(item);
            }
        }
    }

    private void fillPlaylists() {
        // A missing or empty created list hides the whole playlist section.
        if (musician == null || musician.created_list == null || musician.created_list.size() == 0) {
            mPlaylistMode.setVisibility(View.GONE);
            return;
        }
        // The more link is hidden when the author has at most two created playlists and no
        // favoured ones, for example 2 created and 0 favoured.
        if (musician.created_list_count <= 2 && musician.favour_list_count == 0) {
            mPlaylistMore.setVisibility(View.GONE);
        }

        for (int i = 0; i < musician.created_list.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_playlist_clear, mPlaylistContent, false);
            ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(musician.created_list.get(i).cover,
                    1),
                    (ImageView) ButterKnife.findById(view, R.id.bg_image));
            ((TextView) ButterKnife.findById(view, R.id.playlist_name)).setText(musician.created_list.get(i).name);
            TextView label = (TextView) ButterKnife.findById(view, R.id.gene_label);
            label.setText(musician.created_list.get(i).genre_text);
            if (TextUtils.isEmpty(musician.created_list.get(i).genre_text)) {
                label.setVisibility(View.GONE);
            }

            // Each card is half the screen width tall, so a 1080 px screen gives 540 px cards. The
            // second card gets a half-margin top gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenWidth(getActivity()) / 2);
            if (i == 1) {
                lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.common_margin_half), 0, 0);
            }
            view.setLayoutParams(lp);

            mPlaylistContent.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with topics, the playlist is found by child index, so the cards must be
                    // the container's only children, in list order.
                    Routers.getInstance().open(new PlaylistDetailNode(musician.created_list.get(KeyboardUtils.indexOfChild(mPlaylistContent, view)), false, 0));
                }
            });
        }
    }


    private void fillMusicList() {
        // At most ten rows are built. The more link is hidden when music_count is 10 or less, so
        // 25 songs give ten rows and a visible link.
        if (musician.music_list == null || musician.music_list.size() == 0) {
            mMusicModel.setVisibility(View.GONE);
        } else {
            musicList = musician.music_list;
            if (musician.music_count <= 10) {
                mMusicListMore.setVisibility(View.GONE);
            }
            holders = new ArrayList<>();
            for (int i = 0; i < 10 && i < musicList.size(); i++) {
                final NMusic music = musicList.get(i);

                ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_fav_listview, mListLayout, false));

                viewHolder.musicName.setText(music.mediaName);
                viewHolder.music = music;
                viewHolder.musicGenre.setText(music.genre_text);
                // The flag shows only for songs already downloaded; highlightPlaying later tints
                // its icon.
                viewHolder.downloadFlag.setVisibility(music.isDownloaded() ? View.VISIBLE : View.GONE);

                viewHolder.moreMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Routers.getInstance().open(new MusicMoreNode(music, 2));
                        UmengManager.trackEventByIndex(7, MusicianEvent.class);
                    }
                });
                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row plays just that song as a one-item list.
                        handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(music)), view);
                        UmengManager.trackEventByIndex(3, MusicianEvent.class);
                    }
                });

                mListLayout.addView(viewHolder.root);

                holders.add(viewHolder);
            }

            // Without a more link below it, the last row's separator is hidden.
            if (mMusicListMore.getVisibility() == View.GONE) {
                mListLayout.getChildAt(mListLayout.getChildCount() - 1).findViewById(R.id.separator).setVisibility(View.GONE);
            }

            // Highlighting with 0 when nothing is loaded resets every row, unless a song's mid is
            // 0.
            if (ModelFacade.getPlayer().getLoadedMusic() != null) {
                highlightPlaying(ModelFacade.getPlayer().getLoadedMusic().mid);
            } else {
                highlightPlaying(0);
            }
        }
    }

    private void fillShows() {
        // An empty shows list also hides the gap view. The loop adds at most five shows, indexes 0
        // to 4, and skips a null list.
        if (musician.activities == null || musician.activities.size() == 0) {
            mShowModel.setVisibility(View.GONE);
            mMusicModelGap.setVisibility(View.GONE);
        }
        List<NShow> shows = musician.activities;
        for (int i = 0; shows != null && i < shows.size() && i <= 4; i++) {
            ShowListAdapter.ViewHolder holder = new ShowListAdapter.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_show_list, mShowContent, false));
            holder.bind(shows.get(i),false);
            View root = holder.itemView;
            mShowContent.addView(root);
        }
    }

    private void fillPhotos() {
        // The photo section is hidden when there are no photos, but an adapter over an empty list
        // is still set on the pager.
        if (musician.musician_photo_list == null || musician.musician_photo_list.size() == 0) {
            mPhotoModel.setVisibility(View.GONE);
        }
        photoAdapter = new PhotoPagerAdapter(musician.musician_photo_list != null ? musician.musician_photo_list : new ArrayList<String>());
        mIndicate.setText(photoAdapter.getPageTitle(0));
        mPhotoPager.setAdapter(photoAdapter);

        musicList = musician.music_list;
    }

    private void highlightPlaying(int mid) {
        // Every row is first reset to the normal background, tint and text color, and only the row
        // whose mid matches is then switched to the highlight colors.
        if (holders == null || holders.size() == 0) return;

        for (ViewHolder holder : holders) {
            holder.root.setBackgroundResource(R.drawable.selector_list_item);
            holder.downloadFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(),
                    R.color.dorbedor));
            holder.musicGenre.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_font_color_gray));

            if (mid == holder.music.mid) {
                holder.root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dorbedor));
                holder.downloadFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(), R.color.white));
                holder.musicGenre.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    /**
     * Public entry point for moving the photo pager; it is ignored once the fragment is detached.
     */
    public void setViewPagerItem(int position) {
        if (!isDetached()) {
            mPhotoPager.setCurrentItem(position);
        }
    }

    /**
     * One music row bound through ButterKnife. The constructor makes the divider visible, and
     * fillMusicList may hide the last one.
     */
    static class ViewHolder {
        @BindView(R.id.music_name)
        TextView musicName;
        @BindView(R.id.flag)
        ImageView downloadFlag;
        @BindView(R.id.musician_name)
        TextView musicGenre;
        @BindView(R.id.more_menu)
        FrameLayout moreMenu;
        @BindView(R.id.item_root)
        View root;
        @BindView(R.id.separator)
        View divider;

        /**
         * The song shown in this row, compared by mid in highlightPlaying.
         */
        NMusic music;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            divider.setVisibility(View.VISIBLE);
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> titles;
        private final Drawable leftArrow;
        private final Drawable rightArrow;

        public PhotoPagerAdapter(List<String> titles) {
            // The cast requires an ArrayList at runtime; fillPhotos passes either the musician's
            // list or a new ArrayList.
            this.titles = (ArrayList) titles;
            // mutate() gives this drawable its own state, so the tint below does not change other
            // users of the same resource. Bounds are set because an ImageSpan draws a drawable at
            // its bounds, and the top of -3 shifts it up 3 px.
            leftArrow = ContextCompat.getDrawable(getActivity(),R.drawable.bg_tip_arrow_left).mutate();
            leftArrow.setBounds(0, -3, leftArrow.getIntrinsicWidth(), leftArrow.getIntrinsicHeight());
            DrawableCompat.setTint(DrawableCompat.wrap(leftArrow), ContextCompat.getColor(getActivity(),R.color.common_font_color_gray));
            rightArrow = ContextCompat.getDrawable(getActivity(),R.drawable.bg_tip_arrow_right).mutate();
            rightArrow.setBounds(0, -3, rightArrow.getIntrinsicWidth(), rightArrow.getIntrinsicHeight());
            DrawableCompat.setTint(DrawableCompat.wrap(rightArrow), ContextCompat.getColor(getActivity(),R.color.common_font_color_gray));
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the gallery at the tapped page with the full list of photo URLs and
                    // the author's nick.
                    Routers.getInstance().open(new GalleryNode(null, position, musician.author.nick, titles));
                    UmengManager.trackEventByIndex(10, MusicianEvent.class);
                }
            });
            view.setTag(position);
            container.addView(view);

            ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(titles.get(position), 1), view);

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A single photo gives "1 / 1" with no arrows. Otherwise the text has two leading and
            // two trailing spaces, and the arrows replace the first or last space: for 5 photos,
            // page 0 gives "  1 / 5  " with a right arrow, page 4 gives "  5 / 5  " with a left
            // arrow, and page 2 gives "  3 / 5  " with both.
            if (position == 0 && titles.size() == 1) {
                return "1 / 1";
            }
            SpannableString str;
            if ((position + 1) == titles.size()) {
                str = new SpannableString(String.format(Locale.getDefault(), "  %d / %d  ", titles.size(), titles.size()));
                str.setSpan(new ImageSpan(leftArrow,  ImageSpan.ALIGN_BASELINE), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (position == 0) {
                str = new SpannableString(String.format(Locale.getDefault(), "  1 / %d  ", titles.size()));
                str.setSpan(new ImageSpan(rightArrow, ImageSpan.ALIGN_BASELINE), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = new SpannableString(String.format(Locale.getDefault(), "  %d / %d  ", position + 1, titles.size()));
                ImageSpan iconRight = new ImageSpan(rightArrow, ImageSpan.ALIGN_BASELINE);
                str.setSpan(new ImageSpan(leftArrow, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(iconRight, str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return str;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the ImageView created in instantiateItem, so it is removed
            // directly.
            container.removeView((ImageView) object);
        }
    }
}
