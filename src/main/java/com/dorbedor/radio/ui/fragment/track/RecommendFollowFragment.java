/*
 * Shows users in one of two modes chosen by the showType bundle field. Tracking mode (showType 1)
 * pages through followed users 20 at a time, with pull-to-refresh and load-more driving loadData.
 * Guess mode (any other value) fetches recommended users and shows five random picks plus a search
 * row, with a top-bar swap action. FollowAdapter holds the list for each mode. The page counter
 * that loadData moves is rolled back when a request fails.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.SearchNode;
import com.dorbedor.radio.ui.adapter.RecomItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so the tracking mode's PullRefreshLayout and LoadMoreHelper
 * call back into loadData through onRefresh and onLoadMore.
 */
@RouteTarget(name = "RecommendFollow")
public class RecommendFollowFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {
    public static final int SHOW_TYPE_GUESS = 0;
    public static final int SHOW_TYPE_TRACKING = 1;
    public static final String SHOW_TYPE_ARG = "show_type";

    @BindView(R.id.top_bar_right_text)
    TextView topRightText;
    @BindView(R.id.top_bar_right_option)
    View rightAction;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout leeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set from the route bundle by RecommendFollowNode.bind; only SHOW_TYPE_TRACKING selects
     * tracking mode, and every other value falls through to guess mode.
     */
    @BundleField
    int showType;

    private FollowAdapter adapter;
    private LoadMoreHelper loadMoreHelper;
    /**
     * page is the last page the list settled on and is 0 before the first load; totalPage stays -1
     * until a response supplies total_page.
     */
    private int page = 0;
    private int totalPage = -1;

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_follow;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FollowAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayout.VERTICAL));

        // The branch runs once per view creation, and the adapter reads showType on every call, so
        // the mode is fixed for the life of the view.
        if (showType == SHOW_TYPE_TRACKING) {
            setupTrackingMode();
        } else {
            setupGuessMode();
        }
    }

    /**
     * loadMoreHelper is created only here, and loadData uses it without a null check, so loadData
     * must only run after this setup.
     */
    private void setupTrackingMode() {
        setTitle(R.string.fragment_track_tracking_people);
        loadMoreHelper = new LoadMoreHelper(this);
        loadMoreHelper.with(recyclerView);

        refreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(), refreshLayout));
        refreshLayout.setOnRefreshListener(this);

        loadData(true);
    }

    /**
     * A refresh resets paging to page 1 and totalPage to -1; a load-more advances page by one
     * before requesting. Both ask the relation repository for 20 users on that page.
     */
    private void loadData(final boolean refresh) {
        // A one-element array lets the lambdas record the page that last succeeded. For example,
        // at page 2 a load-more requests page 3; if that fails, the error handler puts page back
        // to 2 so the next load-more asks for 3 again.
        final int[] settledPage = {page};
        if (refresh) {
            totalPage = -1;
            page = 1;
        } else {
            page++;
        }

        ModelFacade.getRelationRepository()
                .fetchFollowing(page, 20)
                .compose(bindToLifecycle())
                .doOnTerminate(() -> {
                    refreshLayout.setRefreshing(false);
                    loadMoreHelper.onLoadFinished();
                })
                .subscribe((NUserList list) -> {
                    // A result flagged as cached turns the refresh spinner back on; doOnTerminate
                    // switches it off when the stream ends.
                    if (list.isCache) {
                        refreshLayout.setRefreshing(true);
                    }
                    // A null author_list shows the empty state without touching the adapter, so
                    // rows from earlier pages stay in place.
                    if (list.author_list == null) {
                        leeLayout.showEmptyRes(R.string.fragment_tracked_people_empty, 0);
                        loadMoreHelper.setState(3);
                    } else if (list.author_list.size() == 0 && page == 1) {
                        adapter.onRefresh(list.author_list);
                        leeLayout.showEmptyRes(R.string.fragment_tracked_people_empty, 0);
                        loadMoreHelper.setState(3);
                    } else {
                        leeLayout.hide();

                        // The rows are replaced on a refresh, or when page 1 was requested and
                        // page 1 came back; otherwise they are appended. For example, a load-more
                        // for page 3 appends, while a pull-to-refresh replaces.
                        if (refresh || (page == 1 && page == list.page)) {
                            adapter.onRefresh(list.author_list);
                        } else {
                            adapter.appendFollows(list.author_list);
                        }
                        // Paging follows the server's numbers: total_page 4 with page 2 sets
                        // helper state 1, and page 4 of 4 sets state 2.
                        totalPage = list.total_page;
                        page = list.page;
                        if (totalPage > page) {
                            loadMoreHelper.setState(1);
                        } else {
                            loadMoreHelper.setState(2);
                        }
                    }
                    // Records the page that just succeeded as the roll-back point for the next
                    // request.
                    settledPage[0] = page;
                }, (Throwable e) -> {
                    //加载失败了
                    page = settledPage[0];
                    // With rows already shown, a failure leaves the list visible; with none, the
                    // no-network view appears and its retry does a full refresh.
                    if (adapter.getFollows().size() != 0) {
                        leeLayout.hide();
                    } else {
                        leeLayout.setStateToNoNet(view -> {
                            loadData(true);
                        });
                    }
                    // Only a failed load-more puts the helper back to state 0; a failed refresh
                    // leaves its state as it was.
                    if (!refresh) {
                        loadMoreHelper.setState(0);
                    }
                    // The toast appears only when more than one row is showing.
                    if (adapter.getItemCount() > 1) {
                        ToastUtils.shortShowText(R.string.no_net_tip);
                    }
                });
    }

    /**
     * Reveals the swap action and tints its text, then fetches recommended users. The retry on
     * failure calls this method again, which sets the click listener again and refetches.
     */
    private void setupGuessMode() {
        setTitle(R.string.fragment_tracking_guess_no_comma);
        rightAction.setVisibility(View.VISIBLE);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dorbedor));
        rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.shuffleMusicians();
            }
        });
        topRightText.setText(R.string.fragment_track_swap);
        ModelFacade.getRelationRepository().getRecommendUsers()
                .compose(bindToLifecycle())
                .subscribe((NUserList list) -> {
                    leeLayout.hide();
                    adapter.setMusicianList(list.author_list);
                }, e -> {
                    leeLayout.setStateToNoNet(view -> {
                        setupGuessMode();
                    });
                });
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * musicians holds every recommended user for guess mode and follows holds the followed users
     * for tracking mode. displayOrder holds the indices into musicians chosen for display.
     * headCount is the number of user rows and footerCount is the single search row.
     */
    private class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_USER = 0;
        private static final int VIEW_TYPE_SEARCH = 1;

        private final List<NUser> musicians = new ArrayList<>();
        private final List<NUser> follows = new ArrayList<>();

        private final List<Integer> displayOrder = new ArrayList<>(5);
        /**
         * headCount is recalculated on every getItemCount call; getItemViewType reads whatever
         * value was set last.
         */
        private int headCount = 5;
        private int footerCount = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // User rows use the shared recommend-item holder, and the search row inflates
            // item_track_search; any other type yields null.
            if (viewType == VIEW_TYPE_USER) {
                return RecomItemUtil.createRecommendItemHolder(parent, inflater);
            } else if (viewType == VIEW_TYPE_SEARCH) {
                return new SearchViewHolder(inflater.inflate(R.layout.item_track_search, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
            int itemViewType = _holder.getItemViewType();
            if (itemViewType == VIEW_TYPE_USER) {
                // In tracking mode the position indexes follows directly, because that mode has no
                // header or footer rows.
                if (showType == SHOW_TYPE_TRACKING) {
                    RecomItemUtil.bindRecommendItem((RecomItemUtil.RecommendItem) _holder, follows.get(position), null, null, getActivity());
                } else {
                    /**
                     * DisplayOrder: 存放的是已经选择好用于显示的user的真实index
                     */
                    final NUser user = musicians.get(displayOrder.get(position));
                    final RecomItemUtil.RecommendItem holder = (RecomItemUtil.RecommendItem) _holder;

                    // Passing null for the first user argument and the recommended user for the
                    // second binds a recommended card. Its follow click marks the user as
                    // subscribed locally and redraws the row at the holder's current adapter
                    // position, which still points at the right row if it has moved.
                    RecomItemUtil.bindRecommendItem(
                            holder, null, user,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengManager.simpleEvent("recommend_track");
                                    ModelFacade.getRelationRepository().followUser(user.uid)
                                            .compose(bindToLifecycle())
                                            .subscribe(response -> {
                                                user.is_subscribe = true;
                                                notifyItemChanged(holder.getAdapterPosition());
                                            }, e -> {
                                                ToastUtils.showNoNetToast();
                                            });
                                }
                            }
                            , getActivity());
                }
            } else if (itemViewType == VIEW_TYPE_SEARCH) {
                // The search row gets its click listener on each bind and opens the search screen.
                _holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManager.simpleEvent("recommend_search");
                        Routers.getInstance().open(new SearchNode());
                    }
                });
            }

        }

        /**
         * In guess mode with 8 musicians, headCount becomes 5 and there are 6 rows: positions 0–4
         * are users and 5 is search. With 5 or fewer musicians, headCount becomes 0 and only the
         * search row shows. Tracking mode shows follows.size() rows and no footer.
         */
        @Override
        public int getItemCount() {
            int result = 0;

            if (showType == SHOW_TYPE_GUESS) {
                if (musicians.size() <= 5) {
                    headCount = 0;
                    result = footerCount;
                } else {
                    headCount = 5;
                    result = headCount + footerCount;
                }
            } else {
                if (follows.size() != 0) {
                    result = follows.size();
                }
            }

            return result;
        }

        @Override
        public int getItemViewType(int position) {
            // Every tracking row is a user row; a guess-mode position at or beyond headCount is
            // the search row.
            return (showType == SHOW_TYPE_GUESS && position >= headCount) ? VIEW_TYPE_SEARCH : VIEW_TYPE_USER;
        }

        /**
         * A null list is treated as empty. With fewer than 5 users the swap action is hidden, and
         * the display indices are then picked again from the new list.
         */
        public void setMusicianList(List<NUser> users) {
            musicians.clear();
            if (users != null) {
                musicians.addAll(users);
            }
            if (users == null || users.size() < 5) {
                rightAction.setVisibility(View.GONE);
                topRightText.setVisibility(View.GONE);
            }
            RecomItemUtil.pickRandomIndices(musicians, displayOrder);
            notifyDataSetChanged();
        }

        /**
         * Does nothing when there are no musicians; otherwise it picks new indices and redraws
         * every row except the footer. With 8 musicians that is getItemCount() 6 minus 1, so
         * positions 0–4 are redrawn.
         */
        public void shuffleMusicians() {
            if (musicians.size() == 0) return;
            UmengManager.simpleEvent("recommend_swap");
            RecomItemUtil.pickRandomIndices(musicians, displayOrder);
            notifyItemRangeChanged(0, getItemCount() - footerCount);
        }

        /**
         * Replaces all tracked rows; the list must not be null, because addAll throws on null.
         */
        public void onRefresh(List<NUser> list) {
            follows.clear();
            follows.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Notifies only the new range. For example, 20 existing rows plus 20 new ones inserts 20
         * items starting at position 20.
         */
        public void appendFollows(List<NUser> list) {
            int oldSize = follows.size();
            follows.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
        }

        /**
         * Returns the adapter's own list, which loadData's error path reads to decide whether rows
         * are showing.
         */
        public List<NUser> getFollows() {
            return follows;
        }
    }


    /**
     * Plain holder for the search row; its click handling is attached in onBindViewHolder.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder {

        public SearchViewHolder(View itemView) {
            super(itemView);
        }
    }
}
