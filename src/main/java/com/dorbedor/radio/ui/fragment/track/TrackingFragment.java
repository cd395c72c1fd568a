/*
 * Shows a feed of comments in a RecyclerView, with header rows above it (subscription count, empty
 * notice, recommended users or a closable tip). Which header rows appear depends on login state,
 * the comment count and a subscription count. onViewCreated wires the list, decorations,
 * pull-to-refresh and load-more, and subscribes to playlist, show and player streams that patch
 * the adapter. loadData serves both refresh and load-more: it moves the page counters, picks a
 * comment observable, and on a first fill zips the track count and recommended users before the
 * comments. Success, error and termination are handled by three callbacks that loadData builds.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.ShowDetailNode;
import com.dorbedor.radio.ui.adapter.BaseMsgAdapter;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.adapter.RecomItemUtil;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.musician.GalleryNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentMorePopup;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Pull-to-refresh and load-more both end in loadData, differing only in the refresh flag.
 */
public class TrackingFragment extends BaseViewPagerFragment implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout leeLayout;

    private LoadMoreHelper loadMoreHelper;

    /**
     * Starts at 0, is set to 1 by every refresh, is raised by one for each load-more, and is
     * overwritten with the server's page after a successful response.
     */
    private int page = 0;
    /**
     * Stays -1 until a successful non-empty response supplies total_page.
     */
    private int totalPage = -1;
    /**
     * Mirrors total_comment_count from the last response and is pushed into the adapter's own
     * totalCount.
     */
    private int totalCount;
    private TrackingAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tracking;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning true lets the animator run change animations on the existing holder rather
        // than a second copy, so in-place updates rebind the same row.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator(){
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }};
        recyclerView.setItemAnimator(itemAnimator);

        // Every callback opens a route node through Routers; the first four also log a
        // UmengManager event before navigating.
        adapter = new TrackingAdapter(new MattersItemUtil.MatterActionListener() {
            @Override
            public void onGotoMusician(NUser musician) {
                //友邻足迹模块_点击进入主播页
                UmengManager.simpleEvent("tracking_musician");
                Routers.getInstance().open(new MusicianNode(false, null, musician, 0));
            }

            @Override
            public void onGotoPlaylist(NPlaylist playlist) {
                //友邻足迹模块_点击查看歌单
                UmengManager.simpleEvent("tracking_playlist");
                Routers.getInstance().open(new PlaylistDetailNode(playlist, false, 0));
            }

            @Override
            public void onGotoShow(NShow show) {
                //友邻足迹模块_点击查看演出
                UmengManager.simpleEvent("tracking_show");
                Routers.getInstance().open(new ShowDetailNode(show, 0));
            }

            @Override
            public void onPlayMusic(NMusic music, View toAnimateView) {
                //友邻足迹模块_点击播放
                UmengManager.simpleEvent("tracking_play");
                // Plays a one-item list, and handlePlayerEvent receives the view that was tapped.
                handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(music)), toAnimateView);
            }

            @Override
            public void onGotoTopic(NTopicShortCut shortCut) {
                Routers.getInstance().open(new RadioDetailNode(shortCut.typeStringToInt(), shortCut.topic_id, true, true));
            }

            @Override
            public void onGotoGallery(NComment comment, int index) {
                Routers.getInstance().open(new GalleryNode(comment, index, null, null));
            }

            @Override
            public void onTotalClick() {
                Routers.getInstance().open(new TrackingPeopleNode());
            }
        });

        adapter.setDisplayType(0);

        recyclerView.addItemDecoration(new RecomItemUtil.SkipTypesItemDecoration(getActivity(), 1));
        // Draws dividers only for rows whose view type the filter accepts (closable tip, empty
        // notice and recommend group), so comment rows get no divider from this decoration.
        recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(getActivity())
                .color(R.color.black)
                .orientation(1)
                .size(getResources().getDimensionPixelSize(R.dimen.list_black_gap))
                .margin(0)
                .filter(new DividerDecoration.DecorationFilter() {
                    @Override
                    public boolean accept(int type) {
                        return type == TrackingAdapter.TYPE_TRACK_CLOSABLE || type == TrackingAdapter.TYPE_EMPTY || type== TrackingAdapter.TYPE_RECOMMEND_GROUP;
                    }
                })
                .build());

        recyclerView.setAdapter(adapter);

        // The helper watches the recycler view and calls back onLoadMore on this fragment.
        loadMoreHelper = new LoadMoreHelper(this);
        loadMoreHelper.with(recyclerView);
        pullRefreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(), pullRefreshLayout));
        pullRefreshLayout.setOnRefreshListener(this);

        // The next two streams forward only action types 0 and 1, and bindToLifecycle ends each
        // subscription with the fragment's lifecycle.
        ModelFacade.getPlaylistRepository().observePlaylistChanges()
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NPlaylist>() {
                    @Override
                    public void onNext(NPlaylist playlist) {
                        if ((playlist.action_type == 0 || playlist.action_type == 1) && adapter != null) {
                            adapter.notifyFavorChange(playlist);
                        }
                    }
                });
        ModelFacade.getCityRepository().observeShowActions()
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NShow.Action>() {
                    @Override
                    public void onNext(NShow.Action action) {
                        if ((action.action_type == 0 || action.action_type == 1) && adapter != null) {
                            adapter.notifyFavorChange(action);
                        }
                    }
                });
        ModelFacade.getPlayer()
                .observeCurrentMusic()
                .compose(bindToLifecycle())
                .subscribe(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic music) {
                        adapter.notifyCurrentMusic(music);
                    }
                });
        ModelFacade.getPlayer()
                .observePlayStatus()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        adapter.notifyPlayState(integer);
                    }
                });

        // The shared popup is attached to this list; commentMenu is the listener that
        // showCommentMenu hands to it.
        CommentMorePopup.getInstance().withRecyclerView(recyclerView);
        commentMenu = new CommentMorePopup.CommentActionListener(this);
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    @Override
    public void initToLoadData(View rootView) {
        // The first load is a full refresh, so it resets the counters and goes through the
        // first-fill branch while the adapter has no content.
        loadData(true);
    }


    /**
     * On refresh the repository is refreshed and the counters are reset to page 1. On load-more
     * the page is raised before the request, and errorAction lowers it again if the request fails.
     * For example, page 2 becomes 3, and a failure returns it to 2.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            ModelFacade.getCommentRepository().refresh();
        }
        if (refresh) {
            totalCount = 0;
            totalPage = -1;
            page = 1;
        } else {
            page++;
        }

        // Runs on the main thread for each emitted list; a cached list may come first and be
        // followed by a later one.
        final Action1<NCommentList> commentsAction = new Action1<NCommentList>() {
            @Override
            public void call(NCommentList commentList) {
                // A cached result switches the refresh indicator on, and finallyAction switches it
                // off when the stream terminates.
                if (commentList.isCache) {
                    pullRefreshLayout.setRefreshing(true);
                }
                totalCount = commentList.total_comment_count;
                adapter.setTotalCount(totalCount);

                // A null list leaves the comments unchanged and only hides the overlay and redraws
                // the rows.
                if (commentList.comment_list == null) {
                    leeLayout.hide();
                    adapter.notifyDataSetChanged();
                } else if (commentList.comment_list.size() == 0 && page == 1) {
                    adapter.onRefresh(commentList.comment_list);
                    if (adapter.getItemCount() == 0) {
                        leeLayout.showEmptyRes(R.string.fragment_tracking_empty_2, R.string.fragment_tracking_empty_1);
                    } else {
                        leeLayout.hide();
                    }
                    loadMoreHelper.setState(3);
                } else {
                    leeLayout.hide();
                    // Rows are replaced when refreshing, or when page 1 was both asked for and
                    // returned. Otherwise they are appended; for example, a load-more that asks
                    // for page 3 and gets page 3 appends.
                    if (refresh || (page == 1 && page == commentList.page)) {
                        adapter.onRefresh(commentList.comment_list);
                    } else {
                        adapter.appendMessageComment(commentList.comment_list);
                    }
                    // The local page follows the server's page. For example, with totalPage 4,
                    // page 3 leaves load-more in state 1, while page 4 sets state 2.
                    totalPage = commentList.total_page;
                    page = commentList.page;
                    if (totalPage > page) {
                        loadMoreHelper.setState(1);
                    } else {
                        loadMoreHelper.setState(2);
                    }
                }
            }
        };

        // The base HttpErrorAction handles the throwable first. Rows that are already shown stay
        // visible, and an empty list gets the no-network overlay, whose retry starts a full
        // refresh.
        final HttpErrorAction errorAction = new HttpErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                if (adapter.getComments().size() != 0) {
                    leeLayout.hide();
                } else {
                    //没有网络连接
                    leeLayout.setStateToNoNet(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
                // Only a failed load-more resets the load-more helper to state 0, and its page is
                // asked for again on the next load-more.
                if (!refresh) {
                    page--;
                    loadMoreHelper.setState(0);
                }

                // The toast appears only when more than one row is on screen.
                if (adapter.getItemCount() > 1) {
                    ToastUtils.shortShowText(R.string.no_net_tip);
                }
            }
        };

        // Attached with doOnTerminate, so it runs once the stream completes or fails, and the
        // refresh indicator and load-more helper are released either way.
        final Action0 finallyAction = new Action0() {
            @Override
            public void call() {
                pullRefreshLayout.setRefreshing(false);
                loadMoreHelper.onLoadFinished();
            }
        };

        Observable<NCommentList> commentsObservable;

        //没获取到userInfo
        if (ModelFacade.getUserManager().getCurrentUser().uid == 0) {
            // No request is made in this case; NCommentList.EMPTY goes through the same success
            // callback.
            commentsObservable = Observable.just(NCommentList.EMPTY);
        } else {
            // The third argument is true only while the adapter holds no comments.
            commentsObservable = ModelFacade.getCommentRepository().
                    getFilteredCommentList(page, 0, adapter.getComments().size() == 0);
        }

        // Binds to the lifecycle only when the base class's dataLoaded flag is set; otherwise this
        // observable is used unbound.
        if (dataLoaded) {
            commentsObservable = commentsObservable.compose(bindToLifecycle());
        }

        // On a first fill the track count and recommended users are fetched together and stored in
        // the adapter, and flatMap then switches to the comment observable. This way the header
        // data is in place before commentsAction redraws.
        if (adapter.hasNoContent()) {
            final Observable<NCommentList> commentsCapture = commentsObservable;
            Observable.zip(ModelFacade.getRelationRepository().fetchTrackCount(), ModelFacade.getRelationRepository().getRecommendUsers(),
                    new Func2<NTrackCount, NUserList, Object>() {
                        @Override
                        public Object call(NTrackCount count, NUserList recommend) {
                            adapter.updateRecommend(recommend.author_list, count);
                            return null;
                        }
                    })
                    .flatMap(new Func1() {
                        @Override
                        public Object call(Object o) {
                            // Any zipped value is ignored; only the comment stream captured above
                            // continues.
                            return commentsCapture;
                        }
                    })
                    .doOnTerminate(finallyAction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commentsAction, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            errorAction.call(throwable);
                            // After a failed first fill the adapter is cleared, so hasNoContent is
                            // true again and the next load retries the zip.
                            adapter.reset();
                        }
                    });

        } else {
            // Once content exists, only the comment stream is requested.
            commentsObservable.doOnTerminate(finallyAction).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsAction, errorAction);
        }
    }


    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    private CommentMorePopup.CommentActionListener commentMenu;
    /**
     * Called from a comment row's more button with the holder's adapter position at click time, so
     * rows inserted after binding don't shift the lookup. viewRef comes from the base fragment.
     */
    private void showCommentMenu(View toView, int adapterPos) {
        NComment model = adapter.getCommentAt(adapterPos);
        CommentMorePopup.getInstance().show(toView, viewRef.get(), model, commentMenu);
    }


    /**
     * Row layout depends on loggedIn, whether comments is empty, subscribeCount against the
     * threshold 5, and isRecommendTipVisible(). getItemCount, getItemViewType and getCommentAt
     * must apply the same rules, or positions map to the wrong comment.
     */
    private class TrackingAdapter extends BaseMsgAdapter {

        /**
         * Used by getItemViewType, onCreateViewHolder, onBindViewHolder and the divider filter.
         */
        static final int TYPE_SUBSCRIPTION = 1;
        static final int TYPE_EMPTY = 2;
        static final int TYPE_RECOMMEND_GROUP = 3;
        static final int TYPE_MATTER = 4;
        static final int TYPE_TRACK_CLOSABLE = 5;
        static final int TYPE_PICTURE_MATTER = 6;

        /**
         * Marks that observeFollowingCount has not emitted yet.
         */
        private final int initialFavorCount = -1;
        /**
         * Compared against the threshold 5 in every layout rule. It is set by updateRecommend from
         * the track count, by onRefresh from favorCountCache once that has been received, and set
         * to 0 by reset.
         */
        private int subscribeCount;
        private int favorCountCache = initialFavorCount;
        /**
         * Read only when binding the recommend group, to choose the number passed as mostTag.
         */
        private int totalCount = 0;

        /**
         * Always non-null; setRecommendList copies into it instead of replacing it.
         */
        private List<NUser> recommendUsers;

        private List<NComment> comments;

        /**
         * A snapshot of whether the user id is non-zero. It is taken at construction and on each
         * onRefresh, and reset sets it to false.
         */
        private boolean loggedIn;

        public TrackingAdapter(MattersItemUtil.MatterActionListener listener) {
            super(listener);

            comments = new ArrayList<>();
            loggedIn = ModelFacade.getUserManager().getCurrentUser().uid != 0;
            recommendUsers = new ArrayList<>();

            // Bound to the fragment's lifecycle. It only caches the count, which takes effect at
            // the next onRefresh.
            ModelFacade.getRelationRepository().observeFollowingCount()
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer count) {
                            favorCountCache = count;
                        }
                    });
        }

        public void setTotalCount(final int totalCount) {
            this.totalCount = totalCount;
        }

        public List<NComment> getComments() {
            return comments;
        }

        /**
         * Stores the header data without notifying; the redraw comes from commentsAction, which
         * runs after this in the zip chain.
         */
        public void updateRecommend(List<NUser> recommendUsers, NTrackCount count) {
            subscribeCount = count.subscribe_count;
            setRecommendList(recommendUsers);
        }

        /**
         * 重置所有数据
         */
        public void reset() {
            // Clears every input of getItemCount, so the list counts 0 rows until data is loaded
            // again.
            subscribeCount = 0;
            setRecommendList(null);
            loggedIn = false;
            recommendUsers.clear();
            comments.clear();
        }

        /**
         * The inserted range is measured from the row count before and after. For example, with
         * subscribeCount 3 and 5 comments there are 7 rows; adding 10 gives 17, which notifies 10
         * rows from position 7.
         */
        public void appendMessageComment(List<NComment> commentList) {
            int before = getItemCount();
            comments.addAll(commentList);
            notifyItemRangeInserted(before, getItemCount() - before);
        }

        /**
         * Applies the cached following count, if received, and re-reads login state before
         * replacing the comments, so the layout rules see fresh values when the list redraws.
         */
        public void onRefresh(List<NComment> commentList) {
            if (favorCountCache != initialFavorCount) {
                subscribeCount = favorCountCache;
            }
            loggedIn = ModelFacade.getUserManager().getCurrentUser().uid != 0;
            comments.clear();
            comments.addAll(commentList);
            notifyDataSetChanged();
        }

        /**
         * 返回true代表没有内容需要显示
         */
        public boolean hasNoContent() {
            // True only when both lists are empty; this check selects the first-fill branch in
            // loadData.
            return (recommendUsers == null || recommendUsers.size() == 0) &&
                    (comments == null || comments.size() == 0);
        }

        /**
         * When logged out, there are always 2 rows and comments are not counted. When logged in
         * with no comments, there are 2 rows for a subscribeCount of 0, 3 for 1 to 4, and 2 for 5
         * or more. With comments, a subscribeCount under 5 gives 2 plus the comments; otherwise 1,
         * plus 1 for a visible tip, plus the comments. For example, a count of 7, a visible tip
         * and 10 comments make 12 rows.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            if (recommendUsers.size() == 0 && comments.size() == 0) {
                return count;
            }

            if (!loggedIn) {
                count += 2;
            } else {
                if (comments.size() == 0) {
                    if (subscribeCount < 5) {
                        if (subscribeCount == 0) {
                            count += 2;
                        } else {
                            count += 3;
                        }
                    } else {
                        count += 2;
                    }
                } else {
                    if (subscribeCount < 5) {
                        count += 2;
                        count += comments.size();
                    } else {
                        if (ModelFacade.getRelationRepository().isRecommendTipVisible()) {
                            ++count;
                        }
                        ++count;
                        count += comments.size();
                    }
                }
            }
            return count;
        }

        /**
         * Mirrors getItemCount branch by branch. Comment rows are offset by the number of header
         * rows, 2 or 1, and split into picture and plain types.
         */
        @Override
        public int getItemViewType(int position) {
            if (!loggedIn) {
                switch (position) {
                    case 0:
                        return TYPE_EMPTY;
                    case 1:
                        return TYPE_RECOMMEND_GROUP;
                }
            } else {
                if (comments.size() == 0) {
                    if (subscribeCount < 5) {
                        if (subscribeCount == 0) {
                            switch (position) {
                                case 0:
                                    return TYPE_EMPTY;
                                case 1:
                                    return TYPE_RECOMMEND_GROUP;
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    return TYPE_SUBSCRIPTION;
                                case 1:
                                    return TYPE_EMPTY;
                                case 2:
                                    return TYPE_RECOMMEND_GROUP;
                            }
                        }
                    } else {
                        switch (position) {
                            case 0:
                                return TYPE_SUBSCRIPTION;
                            case 1:
                                return TYPE_EMPTY;
                        }
                    }
                } else {
                    if (subscribeCount < 5) {
                        switch (position) {
                            case 0:
                                return TYPE_SUBSCRIPTION;
                            case 1:
                                return TYPE_RECOMMEND_GROUP;
                        }
                        return comments.get(position - 2).isPictureType() ? TYPE_PICTURE_MATTER : TYPE_MATTER;
                    } else {
                        if (ModelFacade.getRelationRepository().isRecommendTipVisible()) {
                            switch (position) {
                                case 0:
                                    return TYPE_SUBSCRIPTION;
                                case 1:
                                    return TYPE_TRACK_CLOSABLE;
                            }
                            return comments.get(position - 2).isPictureType() ? TYPE_PICTURE_MATTER : TYPE_MATTER;
                        } else {
                            switch (position) {
                                case 0:
                                    return TYPE_SUBSCRIPTION;
                            }
                            return comments.get(position - 1).isPictureType() ? TYPE_PICTURE_MATTER : TYPE_MATTER;
                        }
                    }
                }
            }
            // Reached for positions past the header rows in branches that show no comments.
            return -1;
        }

        @Override
        public int findMusicPosition(@Nullable NMusic music) {
            if (music == null) {
                music = ModelFacade.getPlayer().getCurrentMusic();
                if (music == null) {
                    return -1;
                }
            }
            int result = -1;
            NComment comment;
            // Header rows return null from getCommentAt and are skipped by the null check.
            for (int i = 0, l = getItemCount(); i < l; i++) {
                comment = getCommentAt(i);
                if (comment != null && comment.isMusicType() && comment.music_info.equals(music)) {
                    result = i;
                    break;
                }
            }
            return result;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A type that matches none of these cases leaves the holder null.
            switch (viewType) {
                case TYPE_SUBSCRIPTION:
                    holder = createSubscriptionHolder(parent, inflater);
                    break;
                case TYPE_EMPTY:
                    holder = RecomItemUtil.createEmptyListHolder(parent, inflater);
                    break;
                case TYPE_MATTER:
                    holder = createMatterHolder(parent);
                    break;
                case TYPE_RECOMMEND_GROUP:
                    holder = RecomItemUtil.RecommendGroup.create(inflater, parent);
                    break;
                case TYPE_TRACK_CLOSABLE:
                    holder = RecomItemUtil.TrackClosable.create(inflater, parent);
                    break;
                case TYPE_PICTURE_MATTER:
                    holder = createPicMatterHolder(parent);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Delegates with null payloads, so full binds and partial binds share one path.
            onBindViewHolder(holder, position, null);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            int mostTag;
            NComment comment = null;
            final int viewType = holder.getItemViewType();
            // Looked up for every row; it is null for header rows, and only the two comment types
            // use it.
            comment = getCommentAt(position);
            switch (viewType) {
                case TYPE_SUBSCRIPTION:
                    ((SubscriptionHolder) holder).refreshCount();
                    break;
                case TYPE_EMPTY:
                    RecomItemUtil.bindEmptyList((RecomItemUtil.EmptyListItem) holder, R.string.fragment_tracking_empty_1, R.string.fragment_tracking_empty_2);
                    break;
                case TYPE_RECOMMEND_GROUP:
                    // With totalCount 12 and subscribeCount 2 this passes 3; once totalCount is 0
                    // or subscribeCount reaches 5, it passes 5.
                    mostTag = totalCount > 0 && subscribeCount < 5 ? 3 : 5;
                    ((RecomItemUtil.RecommendGroup) holder).bind(recommendUsers, mostTag, TrackingFragment.this, this, payloads);
                    break;
                case TYPE_TRACK_CLOSABLE:
                    ((RecomItemUtil.TrackClosable) holder).bind(this);
                    break;
                case TYPE_MATTER:
                    // The listener reads getAdapterPosition when clicked rather than using the
                    // bound position, so it stays correct after later inserts.
                    bindMatter(holder, comment);
                    ((MattersItemUtil.MatterHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            showCommentMenu(v, pos);
                        }
                    });
                    break;
                case TYPE_PICTURE_MATTER:
                    bindPicMatter(holder, comment);
                    ((MattersItemUtil.PicMatterHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            showCommentMenu(v, pos);
                        }
                    });
                    break;
            }
        }

        /**
         * Uses the same offsets as getItemViewType. It returns null when logged out, when there
         * are no comments, for header rows or out of range. For example, with subscribeCount 6 and
         * the tip hidden, position 1 maps to the first comment.
         */
        public NComment getCommentAt(final int position) {
            NComment comment = null;
            if (loggedIn) {
                if (comments.size() != 0) {
                    if (subscribeCount < 5) {
                        if (position >= 2 && position < comments.size() + 2) {
                            comment = comments.get(position - 2);
                        }
                    } else {
                        if (ModelFacade.getRelationRepository().isRecommendTipVisible()) {
                            if (position >= 2 && position < comments.size() + 2) {
                                comment = comments.get(position - 2);
                            }
                        } else {
                            if (position >= 1 && position < comments.size() + 1) {
                                comment = comments.get(position - 1);
                            }
                        }
                    }
                }
            }
            return comment;
        }

        /**
         * Updates only the first matching comment's model and makes no notify call, so the row
         * shows the change when it is next bound.
         */
        public void notifyFavorChange(NPlaylist playlist) {
            for (NComment comment : comments) {
                if (comment.isPlayListType() && comment.playlist_info.playlist_id == playlist.playlist_id) {
                    comment.playlist_info.is_favoured = playlist.is_favoured;
                    break;
                }
            }
        }

        public void notifyFavorChange(NShow.Action action) {
            for (NComment comment : comments) {
                if (comment.isShowType() && comment.activity_info.aid == action.aid) {
                    // Only action types 0 and 1 reach here: 0 marks the show favoured and 1 clears
                    // the flag.
                    comment.activity_info.favoured = action.action_type == 0;
                    break;
                }
            }
        }

        /**
         * Null or an empty list leaves recommendUsers empty.
         */
        public void setRecommendList(List<NUser> list) {
            recommendUsers.clear();
            if (list != null && list.size() != 0) {
                recommendUsers.addAll(list);
            }
        }
    }
}
