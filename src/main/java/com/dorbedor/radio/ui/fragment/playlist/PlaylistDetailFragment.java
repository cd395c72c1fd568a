/*
 * Shows one playlist: a header with cover, name and genre, a song list, a footer about the author,
 * and buttons for share, favor or edit, comment, offline and play. onViewCreated works out what to
 * load: a bundled NPlaylist, or playlistId, which a "pid" argument can override. It draws a
 * provisional header from the bundled playlist, then loadPlaylistById fetches the full detail. The
 * first result goes to initContent, which builds the adapter, description header and footer; later
 * results go to showPlaylistDetail, which only refreshes the data. playlistDetail, adapter,
 * favorState and musicCount are shared by the click handlers, the adapter and the event streams.
 * All subscriptions are bound to the fragment lifecycle.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.MoreTextView;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistDetailEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@RouteTarget(name = "PlaylistDetailInner")
public class PlaylistDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String displayModeKey = "display_mode";

    @BindView(R.id.top_bar_right_option_ic)
    TintImageView topBarRightOptionIc;
    @BindView(R.id.top_bar_right_option)
    FrameLayout topBarRightOption;
    @BindView(R.id.playlist_name)
    TextView playlistName;
    @BindView(R.id.gene_label)
    TextView geneLabel;
    @BindView(R.id.playlist_detail_favor_ic)
    TintImageView playlistDetailFavorIc;
    @BindView(R.id.comment_count_ic)
    CommentCountIcon commentCountIcon;
    @BindView(R.id.content_view)
    ObservableListView contentView;
    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;
    @BindView(R.id.top_bar)
    View topBarBg;

    /**
     * When present, this supplies the header before the network call and its id is used instead of
     * playlistId.
     */
    @Nullable
    @BundleField
    NPlaylist playlist;

    /**
     * Passed as the extra value of every analytics event. It is set only in initContent, so it
     * stays 0 before the first load and does not change when the user toggles favor.
     */
    private int favorState;

    /**
     * Null until the first successful load; onPlay and the loaded-music stream check for that.
     */
    private PlaylistMusicAdapter adapter;

    /**
     * When false, the name loses its compound drawables and gets 4dp side padding in
     * onViewCreated.
     */
    @BundleField
    boolean hotTag;

    @OnClick(R.id.top_bar_right_option)
    public void onShare(View view) {
        Routers.getInstance().open(new ShareNode(7, playlistDetail.share));
        // Analytics indices are distinct per action in this class: 0 share, 1 comment, 2 edit, 3
        // offline, 4 play, 5 description, 6 song tap, 7 song menu, 8 favored, 9 unfavored.
        UmengManager.trackEventByIndex(0, PlaylistDetailEvent.class, favorState);
    }

    /**
     * The song count the server last confirmed. A swipe-delete sends updatePlaylist only when the
     * adapter count differs from it.
     */
    private int musicCount;

    @OnClick(R.id.playlist_detail_favor)
    public void onFavor(View view) {
        // On someone else's playlist this button toggles the favorite; on the user's own playlist,
        // where updateFavorIcon shows an edit icon, it opens the editor.
        if (playlistDetail.user.uid != ModelFacade.getUserManager().getCurrentUser().uid) {
            (playlistDetail.is_favoured ? ModelFacade.getPlaylistRepository().unfavorPlaylist(playlistDetail) : ModelFacade.getPlaylistRepository().favorPlaylist(playlistDetail))
                    .compose(bindToLifecycle()).subscribe(new Action1<Response>() {
                @Override
                public void call(Response response) {
                    // This branches on is_favoured as it reads when the response arrives: false
                    // shows the hollow icon and logs event 9, true shows the success toast and the
                    // filled icon and logs event 8.
                    if (!playlistDetail.is_favoured) {
                        playlistDetailFavorIc.setImageResource(R.drawable.ic_common_favorite);
                        UmengManager.trackEventByIndex(9, PlaylistDetailEvent.class, favorState);
                    } else {
                        ToastUtils.shortShowText(R.string.playlist_favor_success);
                        playlistDetailFavorIc.setImageResource(R.drawable.ic_common_favorited);
                        UmengManager.trackEventByIndex(8, PlaylistDetailEvent.class, favorState);
                    }

                }
            }, new HttpErrorAction() {
                @Override
                public void call(Throwable throwable) {
                    super.call(throwable);
                    // If isChineseMessage reports true, the error action's errorMessage is shown;
                    // otherwise the fixed offline text matches the direction that was attempted.
                    if (isChineseMessage()) {
                        ToastUtils.shortShowText(errorMessage);
                    } else {
                        ToastUtils.shortShowText(playlistDetail.is_favoured ? R.string.common_offline_can_not_unfavor : R.string.common_offline_can_not_favor);
                    }
                }
            });
        } else {
            // Editing needs a connection; offline the user gets a toast and no analytics event is
            // logged.
            if (NetworkHelper.isConnected()) {
                UmengManager.trackEventByIndex(2, PlaylistDetailEvent.class, favorState);
                Routers.getInstance().open(new CreatePlaylistNode(playlistDetail, 1));
            } else {
                ToastUtils.shortShowText(R.string.common_offline_can_not_edit_playlist);
            }
        }

    }

    @OnClick(R.id.playlist_detail_comment)
    public void onComment(View view) {
        Routers.getInstance().open(new CommentListNode(null, playlistDetail, null, false));
        UmengManager.trackEventByIndex(1, PlaylistDetailEvent.class, favorState);
    }

    @OnClick(R.id.playlist_detail_download)
    public void onCache(View view) {
        UmengManager.trackEventByIndex(3, PlaylistDetailEvent.class, favorState);
        DownloadUtils.addToOffline(playlistDetail.music_list, getActivity());
    }

    @OnClick(R.id.playlist_detail_play)
    public void onPlay(View view) {
        // Ignored until the list is built, and when it holds no songs.
        if (adapter != null && adapter.getCount() != 0) {
            // Passing null as the starting song plays the list from the player's default start,
            // whereas onItemClick passes the tapped song.
            handlePlayerEvent(ModelFacade.getPlayer().playPlaylistMusic(playlistDetail.music_list, null, playlistDetail.playlist_id, playlistDetail.name), view);
            UmengManager.trackEventByIndex(4, PlaylistDetailEvent.class, favorState);
        }
    }

    private NPlaylistDetail playlistDetail;

    @BundleField
    int playlistId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist_detail;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBarBg.setBackgroundResource(R.drawable.player_page_top_mask);

        // A "pid" argument, when present, replaces the bundled playlistId.
        playlistId = getArguments().getInt("pid", playlistId);

        // With neither a playlist nor an id there is nothing to load, so the fragment keeps its
        // layout defaults and never subscribes to events.
        if (playlist == null && playlistId == 0) {
            return;
        }

        playlistName.setSelected(true);
        if (!hotTag) {
            // 4dp is converted to pixels for the current screen density before it is used as
            // padding.
            int leftPadding = DensityUtils.dp2px(getActivity(), 4.0f);
            playlistName.setPadding(leftPadding, 0, leftPadding, 0);
            playlistName.setCompoundDrawablePadding(0);
            playlistName.setCompoundDrawables(null, null, null, null);
        }

        zoomHeadView.setHeadLayoutHideOnScroll(false);

        // A bundled playlist takes priority: its header is drawn at once, and its own playlist_id
        // is fetched rather than the playlistId field.
        if (playlist != null) {
            showHeader(playlist.cover, playlist.name, playlist.genre_text);
            loadPlaylistById(playlist.playlist_id);
        } else {
            loadPlaylistById(playlistId);

        }

        // The event streams are subscribed only after a load has started, because their handlers
        // rely on adapter and playlistDetail once those exist.
        subscribeEvents();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first list positions are header views, so the tap position is shifted into song
        // indices. With two header views, row 2 becomes song 0. Negative results and footer rows
        // fall outside 0..count-1 and are ignored.
        position = position - ((ObservableListView) parent).getHeaderViewsCount();
        if (position < adapter.getCount() && position >= 0) {
            handlePlayerEvent(ModelFacade.getPlayer().playPlaylistMusic(playlistDetail.music_list, adapter.getMusic(position), playlistDetail.playlist_id, playlistDetail.name), view);
            UmengManager.trackEventByIndex(6, PlaylistDetailEvent.class, favorState);
        }
    }

    /**
     * Shows loading on subscribe. doOnNext decides between the empty state and the finished state
     * before the subscriber sees the result. The subscriber then sends the first result to
     * initContent and later ones to showPlaylistDetail. On error it shows a message and a retry
     * that reloads the same source.
     */
    private void loadPlaylistById(int playlistId) {
        ModelFacade.getPlaylistRepository().getPlaylistDetail(playlistId)
                .compose(bindToLifecycle())
                .doOnNext(new Action1<NPlaylistDetail>() {
                    @Override
                    public void call(final NPlaylistDetail nPlaylistDetail) {
                        // Only an empty playlist owned by the current user gets the empty state
                        // with an import-from-favorites action; an empty playlist owned by someone
                        // else simply finishes loading.
                        if (nPlaylistDetail.music_list.size() == 0 && nPlaylistDetail.user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
                            zoomHeadView.showError(getString(R.string.playlist_detail_empty_add), getString(R.string.playlist_import_favor), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Offline, the import button does nothing.
                                    if (NetworkHelper.isConnected())
                                        Routers.getInstance().open(new ChooseFavorImportNode(nPlaylistDetail));
                                }
                            });
                        } else {
                            zoomHeadView.onLoadFinish();
                        }
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        zoomHeadView.showLoading();
                    }
                })
                .subscribe(new Action1<NPlaylistDetail>() {
                       @Override
                       public void call(NPlaylistDetail nPlaylistDetail) {
                           // playlistDetail is still null until initContent has run, so a retry
                           // after a failed first load still builds the content. A reload after a
                           // failed delete refreshes the data in place.
                           if (playlistDetail != null) {
                               showPlaylistDetail(nPlaylistDetail);
                           } else {
                               initContent(nPlaylistDetail);
                           }
                       }
                   }

                        , new HttpErrorAction() {
                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                                showErrorMessage();
                                zoomHeadView.onLoadError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry reads the same fields onViewCreated used, so a
                                        // "pid" override, already written into playlistId, is
                                        // kept.
                                        if (playlist != null) {
                                            loadPlaylistById(playlist.playlist_id);
                                        } else {
                                            loadPlaylistById(PlaylistDetailFragment.this.playlistId);
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * Refreshes the existing adapter in place and needs initContent to have run first. Both
     * callers guarantee this, because playlistDetail is set before the adapter is built. The
     * empty-state check is repeated here because the playlist-change stream reaches this method
     * without going through doOnNext. favorState is not recomputed, and the header and footer
     * views are not rebuilt.
     */
    private void showPlaylistDetail(NPlaylistDetail nPlaylistDetail) {
        playlistDetail = nPlaylistDetail;
        adapter.setDataList(playlistDetail.music_list);
        // musicCount is reset to the refreshed size, so the next delete is compared against the
        // server's list.
        musicCount = adapter.getCount();
        adapter.notifyDataSetChanged();
        showHeader(nPlaylistDetail.cover, nPlaylistDetail.name, nPlaylistDetail.genre_text);
        updateFavorIcon(playlistDetail);
        if (nPlaylistDetail.music_list.size() == 0 && nPlaylistDetail.user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
            zoomHeadView.showError(getString(R.string.playlist_detail_empty_add), getString(R.string.playlist_import_favor), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkHelper.isConnected())
                        Routers.getInstance().open(new ChooseFavorImportNode(nPlaylistDetail));
                }
            });
        } else {
            zoomHeadView.onLoadFinish();
        }
    }

    private void showHeader(String cover, String playlistName, String geneText) {
        zoomHeadView.loadHeadImageWithCallback(DensityUtils.buildImageUrl(getActivity(), cover), true, 0, true);
        this.playlistName.setVisibility(View.VISIBLE);
        this.playlistName.setText(playlistName);
        // An empty or null genre hides the label instead of leaving a blank row.
        if (TextUtils.isEmpty(geneText)) {
            geneLabel.setVisibility(View.GONE);
        } else {
            geneLabel.setVisibility(View.VISIBLE);
            geneLabel.setText(geneText);
        }
    }

    private void initContent(final NPlaylistDetail nPlaylistDetail) {
        // 0: someone else's playlist, 1: own playlist, 2: favoured playlist
        favorState = 0;
        // The favorite flag is checked first, so a playlist that is both favored and owned by the
        // user gets state 2.
        if (nPlaylistDetail.is_favoured) {
            favorState = 2;
        } else if (nPlaylistDetail.user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
            favorState = 1;
        }

        // The header is skipped only when a bundled playlist exists and an earlier detail matches
        // on cover, name and genre. The subscriber calls this method only while playlistDetail is
        // null, so on that path the fetched values are always drawn.
        if (playlist == null || playlistDetail == null || !playlistDetail.cover.equals(nPlaylistDetail.cover) || !playlistDetail.name.equals(nPlaylistDetail.name) || !playlistDetail.genre_text.equals(nPlaylistDetail.genre_text)) {
            showHeader(nPlaylistDetail.cover, nPlaylistDetail.name, nPlaylistDetail.genre_text);
        }

        // This must be assigned before the adapter fills rows, because fillValues reads
        // playlistDetail.user.
        playlistDetail = nPlaylistDetail;
        topBarRightOptionIc.setImageResource(R.drawable.ic_action_share);
        topBarRightOption.setVisibility(View.VISIBLE);
        updateFavorIcon(nPlaylistDetail);
        // The adapter, description header and footer are created once per fragment, here; later
        // refreshes reuse them.
        adapter = new PlaylistMusicAdapter(getActivity());
        adapter.setDataList(nPlaylistDetail.music_list);
        contentView.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.separator, null));
        contentView.hasDummyHead(true);
        contentView.setAdapter(adapter);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // fabHelper comes from the base fragment and may be absent, in which case scrolling is not
        // linked to it.
        if (fabHelper != null) {
            fabHelper.setOnScrollHandler(contentView);
        }
        contentView.setOnItemClickListener(this);
        //Description
        if (!TextUtils.isEmpty(nPlaylistDetail.desc)) {
            // Inflating with the list as parent but not attaching it lets the header take the
            // list's layout params.
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.item_playlist_head, contentView, false);
            MoreTextView moreTextView = ButterKnife.findById(head, R.id.more_tv);
            contentView.addHeaderView(head);
            moreTextView.setText(nPlaylistDetail.desc, 3, getString(R.string.playlist_profile_more));
            moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap opens the full description only when the text is shown truncated;
                    // otherwise it does nothing.
                    if (((MoreTextView) v).isTruncated()) {
                        Routers.getInstance().open(new PlaylistDescNode(nPlaylistDetail));
                        UmengManager.trackEventByIndex(5, PlaylistDetailEvent.class, favorState);
                    }
                }
            });
        }
        //Footer
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_playlist_footer, contentView, false);
        ImageView picIv = ButterKnife.findById(footer, R.id.playlist_author_pic);
        ImageHelper.loadUrlBlurred(DensityUtils.buildImageUrl(getActivity(), nPlaylistDetail.user.cover), picIv);

        TextView nameTv = ButterKnife.findById(footer, R.id.playlist_author_name);
        nameTv.setText(nPlaylistDetail.user.nick);

        final View musicFlag = ButterKnife.findById(footer, R.id.playlist_musician_flag);

        final TextView subscribeTxt = ButterKnife.findById(footer, R.id.subscribe_txt);
        subscribeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following is offered only for other users. A successful follow relabels the
                // button as subscribed, and any error shows the no-network toast.
                if (nPlaylistDetail.user.uid != ModelFacade.getUserManager().getCurrentUser().uid) {
                    Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                        @Override
                        public void run() {
                            ModelFacade.getRelationRepository().followUser(nPlaylistDetail.user.uid)
                                    .compose(bindToLifecycle())
                                    .subscribe(new SimpleSubscriber<Response>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showNoNetToast();
                                        }

                                        @Override
                                        public void onNext(Response response) {
                                            subscribeTxt.setText(R.string.mine_menu_subscribed_name);
                                        }
                                    });
                        }
                    }));
                }
            }
        });
        // For musicians the flag is shown and a tap anywhere on the footer opens their page.
        // Non-musicians get no follow button and no musician icon.
        if (nPlaylistDetail.user.is_musician) {
            musicFlag.setVisibility(View.VISIBLE);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new MusicianNode(false, null, nPlaylistDetail.user, 0));
                }
            });
        } else {
            subscribeTxt.setVisibility(View.GONE);
            nameTv.setCompoundDrawables(null, null, null, null);//removeMusicianIcon
        }
        // The footer is added as not selectable, so it is not routed through onItemClick; its
        // divider is also turned off.
        contentView.addFooterView(footer, null, false);
        contentView.setFooterDividersEnabled(false);

        // A null music_list counts as 0. setDataList ignores null, so the adapter stays empty in
        // that case too.
        musicCount = nPlaylistDetail.music_list == null ? 0 : nPlaylistDetail.music_list.size();
    }

    private void updateFavorIcon(NPlaylistDetail nPlaylistDetail) {
        // The owner always sees the edit icon, whatever the favorite flag says, which matches
        // onFavor's branch to the editor.
        if (nPlaylistDetail.user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
            playlistDetailFavorIc.setImageResource(R.drawable.ic_common_edit);
        } else {
            playlistDetailFavorIc.setImageResource(nPlaylistDetail.is_favoured ? R.drawable.ic_common_favorited : R.drawable.ic_common_favorite);
        }
        commentCountIcon.setCommentCount(nPlaylistDetail.total_comment_count);
    }

    private void subscribeEvents() {
        // Each newly loaded song redraws the rows so the highlight moves to it. Delivery is moved
        // to the main thread because redrawing touches views.
        ModelFacade.getPlayer().observeLoadedMusic()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic nMusic) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        ModelFacade.getPlaylistRepository().observePlaylistChanges()
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NPlaylist>() {
                    @Override
                    public void onNext(NPlaylist playlist) {
                        // Only changes with action_type 4 that carry a full NPlaylistDetail for
                        // the playlist on screen are applied; events that arrive before the first
                        // load are ignored.
                        if (playlist.action_type == 4 && playlist instanceof NPlaylistDetail
                                && playlistDetail != null && playlist.playlist_id == playlistDetail.playlist_id) {
                            showPlaylistDetail((NPlaylistDetail) playlist);
                        }
                    }
                });
    }


    /**
     * Each row is a swipe layout whose swipe reveals the delete and more menus. Swiping is turned
     * off when the playlist is not the current user's.
     */
    class PlaylistMusicAdapter extends BaseSwipeAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<NMusic> musicList = new ArrayList<>();
        private final Drawable checkIcon;

        public PlaylistMusicAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            checkIcon = ContextCompat.getDrawable(context,
                    R.drawable.ic_common_check_filled).mutate();
        }

        /**
         * A null list keeps the previous one. The list is stored by reference, so a removal here
         * also shortens playlistDetail.music_list, which onPlay and updatePlaylist then use.
         */
        public void setDataList(List<NMusic> data) {
            if (data != null) {
                musicList = data;
            }
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.item_root;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            return inflater.inflate(R.layout.item_fav_listview_swipe, null);
        }

        @Override
        public void fillValues(final int position, View convertView) {
            if (playlistDetail.user.uid != ModelFacade.getUserManager().getCurrentUser().uid) {
                ((SwipeLayout) convertView).setSwipeEnabled(false);
            }
            ((SwipeLayout) convertView).setShowMode(SwipeLayout.ShowMode.PullOut);
            ((SwipeLayout) convertView).setClickToClose(true);
            View bg = convertView.findViewById(R.id.bg_root);
            FrameLayout moreMenu = (FrameLayout) convertView.findViewById(R.id.more_menu);
            TextView musicName = (TextView) convertView.findViewById(R.id.music_name);
            TextView musicianName = (TextView) convertView.findViewById(R.id.musician_name);
            final ImageView flagIv = (ImageView) convertView.findViewById(R.id.flag);
            View deleterMenu = convertView.findViewById(R.id.delete_menu);
            final NMusic music = getMusic(position);
            // The row for the song the player has loaded is highlighted, with white musician text.
            boolean isCurrent = music.equals(ModelFacade.getPlayer().getLoadedMusic());
            if (isCurrent) {
                bg.setBackgroundResource(R.color.dorbedor);
                musicianName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                bg.setBackgroundResource(R.drawable.selector_list_item);
                musicianName.setTextColor(context.getResources().getColor(R.color.music_name_color));
            }

            // Downloaded songs show a check tinted white on the highlighted row and in the brand
            // color elsewhere.
            if (music.isDownloaded()) {
                flagIv.setVisibility(View.VISIBLE);

                if (isCurrent) {
                    flagIv.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled,
                            (FragmentActivity) context, R.color.white));
                } else {
                    flagIv.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled,
                            (FragmentActivity) context, R.color.dorbedor));
                }

            } else {
                flagIv.setVisibility(View.GONE);
            }

            musicName.setText(music.mediaName);
            musicianName.setText(music.author.nick);

            // Listeners are reassigned on every fill because row views are recycled and must
            // capture the current position and song.
            moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new MusicMoreNode(music, 1));
                    UmengManager.trackEventByIndex(7, PlaylistDetailEvent.class, favorState);
                }
            });

            deleterMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the delete tap does nothing, so the local list never diverges from
                    // the server's without a save attempt.
                    if(NetworkHelper.isConnected())
                    {
                        // The song is removed locally first and then saved. Example: with 10 songs
                        // and musicCount 10, one delete leaves a count of 9, which differs from
                        // 10, so the 9 remaining songs are sent. On success musicCount becomes the
                        // returned size; on failure a toast is shown and a reload restores the
                        // server list and musicCount.
                        musicList.remove(position);
                        PlaylistMusicAdapter.this.notifyDataSetChanged();
                        // Open swiped rows are closed, so the row that now sits at this position
                        // does not keep showing its menu.
                        PlaylistMusicAdapter.this.closeAllItems();
                        if (adapter != null && playlistDetail != null) {
                            if (adapter.getCount() != musicCount) {
                                ModelFacade.getPlaylistRepository().updatePlaylist(playlistDetail.name, null, adapter.musicList, Integer.valueOf(playlistDetail.playlist_id), null, null)
                                        .compose(bindToLifecycle())
                                        .subscribe(new Action1<NPlaylistDetail>() {
                                            @Override
                                            public void call(NPlaylistDetail nPlaylistDetail) {
                                                musicCount = nPlaylistDetail.music_list.size();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                ToastUtils.showNoNetToast();
                                                loadPlaylistById(playlistDetail.playlist_id);
                                            }
                                        });
                            }
                        }
                    }

                }
            });
        }

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public Object getItem(int position) {
            return getMusic(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change after a delete and are not stable per
            // song.
            return position;
        }

        public NMusic getMusic(int position) {
            return musicList.get(position);
        }
    }


}
