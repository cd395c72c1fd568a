/*
 * Shows playlists in a tabbed pager for three page kinds chosen by pageType: a single recommend
 * list, the user's own created and favourite lists, and another user's ("TA") created and
 * favourite lists. onViewCreated fills the shared tabs list, attaches MyPagerAdapter to the
 * ViewPager and TabLayout, and subscribes to playlist change events that refresh, prune or replace
 * rows in the page holders. Each instantiated page gets a PagerViewHolder that owns a
 * PlaylistAdapter, fetches pages of PAGE_SIZE from the playlist repository, and switches its
 * LoadingErrorEmptyLayout between loading, empty and no-network states. Holders push server totals
 * into tab titles through updateTabCount. Long-pressing one of the user's own playlists opens a
 * menu to edit, delete or unfavour it.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.RouteNode;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.PlaylistNode;
import com.dorbedor.radio.ui.adapter.PlaylistItemUtil;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistListEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 我的-歌单页面
 * 推荐-歌单页面
 * 好友-歌单页面
 */
@RouteTarget(name = "PlaylistInner")
public class PlaylistFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    public static final String EXTRA_PLAYLIST_TYPE = "playlist_type";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NICK = "user_nick";

    /**
     * TYPE_RECOMMEND, TYPE_MINE and TYPE_TA pick the page kind held in pageType; the
     * created/favour types label individual tabs in TabData and PagerViewHolder, and
     * TYPE_RECOMMEND is also used as a tab type.
     */
    public static final int TYPE_RECOMMEND = 0;// 歌单推荐列表
    public static final int TYPE_MINE = 1;// 我的
    public static final int TYPE_TA = 2;// "TA"
    public static final int TYPE_MY_CREATED = 3;// 我创建的
    public static final int TYPE_MY_FAVOR = 4;// 我收藏的
    public static final int TYPE_TA_CREATED = 5;// TA 创建的
    public static final int TYPE_TA_FAVOR = 6;// TA 收藏的

    /**
     * State codes for handleEmptyView; any value other than STATE_EMPTY or STATE_NO_NET falls
     * through to the loading display.
     */
    public static final int STATE_EMPTY = 2; // empty

    public static final int STATE_NO_NET = 4;

    public static final int STATE_LOADING = 8;

    /**
     * Number of playlists requested per page by every load in this class.
     */
    private static final int PAGE_SIZE = 20;
    //切换tab bar
    @BindView(R.id.switch_bar)
    protected TabLayout mSwitchTab;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;//右侧可变布局 根据当前页状态，显示不同的图标或文字
    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    /**
     * Created in onViewCreated; the change subscription, onResume and the menu all dereference it,
     * so they assume the view has been created.
     */
    private MyPagerAdapter pagerAdapter;
    @BindView(R.id.empty_view)
    protected LinearLayout mEmptyView;
    @BindView(R.id.null_page)
    protected LinearLayout mNullFlag;
    @BindView(R.id.no_net_retry)
    protected View mNoNetRetry;
    @BindView(R.id.loading_pb)
    protected HistogramProgressBar mLoadingPb;
    @BindView(R.id.top_bar)
    protected RelativeLayout mRlTopBar;
    /**
     * This same list instance is handed to MyPagerAdapter, so adding to or clearing it changes the
     * pager's count directly; the pager must then be told through notifyDataSetChanged.
     */
    private List<TabData> tabs = new ArrayList<>(2);
    /**
     * The default -1 matches none of the three page branches, so no tabs are added and the pager
     * stays empty.
     */
    @BundleField
    int pageType = -1;
    /**
     * Used only by the TA requests, both in loadTabs and in the holders' loadPage.
     */
    @BundleField
    int userId = 0;// TA 的id
    @BundleField
    String userNick;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recommend page: one tab with no prefetched data, so its holder loads page 1 itself; the
        // tab strip and right option are hidden.
        if (pageType == PlaylistFragment.TYPE_RECOMMEND) {
            mSwitchTab.setVisibility(View.GONE);
            mTopBarRightSection.setVisibility(View.GONE);
            setTitle(R.string.playlist_recommend_title);
            tabs.add(new TabData(PlaylistFragment.TYPE_RECOMMEND, null));
        } else if (pageType == PlaylistFragment.TYPE_MINE) {
            setTitle(R.string.mine_menu_playlist_name);
            mSwitchTab.addOnTabSelectedListener(this);
            tabs.add(new TabData(PlaylistFragment.TYPE_MY_CREATED, null));
            tabs.add(new TabData(PlaylistFragment.TYPE_MY_FAVOR, null));
            mTopBarRightSection.setVisibility(View.VISIBLE);
            mIVRightIcon.setVisibility(View.GONE);
            mTvTopBarRightText.setVisibility(View.VISIBLE);
            mTvTopBarRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.dorbedor));
            mTvTopBarRightText.setText(R.string.playlist_top_bar_right_title);
        } else if (pageType == PlaylistFragment.TYPE_TA) {//好友页面
            mTopBarRightSection.setVisibility(View.GONE);
            setTitle(userNick + getString(R.string.playlist_title_suffix));
            loadTabs();
        }

        mRlTopBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg_blur_mask_2));

        //切换tab bar
        pagerAdapter = new MyPagerAdapter(tabs);
        mViewPager.setAdapter(pagerAdapter);
        // Linking the strip to the pager builds the tab labels from getPageTitle.
        mSwitchTab.setupWithViewPager(mViewPager);

        // handle playlist change events.
        ModelFacade.getPlaylistRepository()
                .observePlaylistChanges()
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NPlaylist>() {

                    @Override
                    public void onNext(NPlaylist playlist) {
                        // Codes 0 and 1 act on the favour tab at index 1, codes 2 to 4 on the
                        // created tab at index 0, and code 5 on every holder. The type check keeps
                        // a code from touching a tab of a different kind; for example, index 1 on
                        // a TA page holds TYPE_TA_FAVOR, so code 0 does nothing there.
                        switch (playlist.action_type) {
                            case 0: {
                                // reload the favor tab
                                MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(1);
                                if (holder != null && holder.type == PlaylistFragment.TYPE_MY_FAVOR) {
                                    holder.onRefresh();
                                }
                                break;
                            }

                            case 1: {
                                // drop the playlist from the favor tab
                                MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(1);
                                if (holder != null && holder.type == PlaylistFragment.TYPE_MY_FAVOR) {
                                    // Matches by playlist_id and removes the first match only,
                                    // then stops; if that empties the list, the empty state is
                                    // shown before the redraw.
                                    for (int i = 0; i < holder.adapter.getDataList().size(); i++) {
                                        if (holder.adapter.getDataList().get(i).playlist_id == playlist.playlist_id) {
                                            holder.adapter.getDataList().remove(holder.adapter.getDataList().get(i));
                                            if (holder.adapter.getDataList().size() == 0) {
                                                holder.handleEmptyView(PlaylistFragment.STATE_EMPTY);
                                            }
                                            holder.adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                break;
                            }

                            case 2: {
                                // reload the created tab
                                MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(0);
                                if (holder != null && holder.type == PlaylistFragment.TYPE_MY_CREATED) {
                                    holder.onRefresh();
                                }
                                break;
                            }

                            case 3: {
                                // drop the playlist from the created tab
                                MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(0);
                                if (holder != null && holder.type == PlaylistFragment.TYPE_MY_CREATED) {
                                    // Removing during the for-each loop is followed straight away
                                    // by break, so the iterator is never advanced after the list
                                    // changes.
                                    for (NPlaylist nPlaylist : holder.adapter.getDataList()) {
                                        if (nPlaylist.playlist_id == playlist.playlist_id) {
                                            holder.adapter.getDataList().remove(nPlaylist);
                                            if (holder.adapter.getDataList().size() == 0) {
                                                holder.handleEmptyView(PlaylistFragment.STATE_EMPTY);
                                            }
                                            holder.adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                break;
                            }

                            case 4: {
                                // replace the edited playlist in the created tab
                                MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(0);
                                if (holder != null && holder.type == PlaylistFragment.TYPE_MY_CREATED) {
                                    for (int i = 0; i < holder.adapter.getDataList().size(); i++) {
                                        if (holder.adapter.getDataList().get(i).playlist_id == playlist.playlist_id) {
                                            // Removing and then inserting at i puts the edited
                                            // playlist object in the row the old one held, so the
                                            // order is kept.
                                            holder.adapter.getDataList().remove(holder.adapter.getDataList().get(i));
                                            holder.adapter.getDataList().add(i, playlist);
                                            holder.adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                break;
                            }

                            case 5:
                                // reload every tab
                                for (MyPagerAdapter.PagerViewHolder nPagerViewHolder : pagerAdapter.holders) {
                                    nPagerViewHolder.onRefresh();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the favour list when the pager holds a single tab, that tab is the favour tab,
        // and its holder exists with an empty list; the result arrives through onPlaylistsLoaded.
        if (pageType == PlaylistFragment.TYPE_MINE) {
            if (pagerAdapter.getCount() == 1 && pagerAdapter.tabs.get(0).type == PlaylistFragment.TYPE_MY_FAVOR && pagerAdapter.holders[0] != null && pagerAdapter.holders[0].adapter.getItemCount() == 0) {
                loadPlaylistPage(PlaylistFragment.TYPE_MY_FAVOR, 0, PlaylistFragment.PAGE_SIZE);
            }
        }
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        if (pageType == PlaylistFragment.TYPE_MINE) {
            // The callable returns a create-playlist node when the device is online; when it is
            // offline, it shows a toast and returns null instead.
            Routers.getInstance().open(new Routers.FakeNodeLogin(new Callable<RouteNode>() {
                @Override
                public RouteNode call() throws Exception {
                    CreatePlaylistNode node = null;
                    if (NetworkHelper.isConnected()) {
                        UmengManager.trackEventByIndex(0, PlaylistListEvent.class);
                        node = new CreatePlaylistNode(null, 0);
                    } else {
                        ToastUtils.shortShowText(R.string.common_offline_can_not_create_playlist);
                    }
                    return node;
                }
            }));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        mViewPager.setCurrentItem(position, true);
        // The event index is the tab position plus one, so tab 0 reports 1 and tab 1 reports 2;
        // index 0 belongs to the create click, and indexes 3 to 6 belong to edit, delete, unfavour
        // and item click.
        UmengManager.trackEventByIndex(position + 1, PlaylistListEvent.class);//我的歌单页面各tab点击统计
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick(R.id.operation)
    protected void onRetry() {
        // Only the TA page refetches here, because its tabs come from loadTabs; on other pages
        // each tab retries through its own no-network view.
        if (pageType == PlaylistFragment.TYPE_TA) {
            loadTabs();
        }
    }

    private void showPlaylistMenu(int type, final NPlaylist playlist) {
        // Only MY_CREATED gets the created-playlist menu; every other type, in practice MY_FAVOR
        // since only those two set a long-click, gets the favour menu.
        int menuId = type == PlaylistFragment.TYPE_MY_CREATED ? R.menu.menu_playlist_my_create : R.menu.menu_playlist_my_favor;
        new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(menuId).setOnItemClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.edit:
                        // 编辑歌单信息
                        if (NetworkHelper.isConnected()) {
                            Routers.getInstance().open(new CreatePlaylistNode(playlist, 0));
                            UmengManager.trackEventByIndex(3, PlaylistListEvent.class);

                        } else {
                            ToastUtils.shortShowText(R.string.common_offline_can_not_edit_playlist);
                        }
                        break;

                    case R.id.delete:
                        // 删除歌单
                        final MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(0);
                        final PlaylistAdapter
                                adapter =
                                pagerAdapter.getHolder(0).adapter;
                        final Runnable deleteAction = new Runnable() {
                            @Override
                            public void run() {
                                ModelFacade.getPlaylistRepository().deletePlaylist(playlist).compose(bindToLifecycle()).subscribe(new Action1<Response>() {
                                    @Override
                                    public void call(Response response) {
                                        // On success, the same playlist object is removed, the
                                        // empty state is shown if no rows remain, and the holder
                                        // total drops by one with the tab title rewritten. For
                                        // example, "created (5)" becomes "created (4)".
                                        if (adapter.getDataList() != null) {
                                            adapter.getDataList().remove(playlist);
                                            if (adapter.getDataList().size() == 0) {
                                                holder.handleEmptyView(PlaylistFragment.STATE_EMPTY);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        holder.totalCount--;
                                        pagerAdapter.updateTabCount(holder.type, holder.totalCount);
                                        UmengManager.trackEventByIndex(4, PlaylistListEvent.class);
                                    }
                                }, new HttpErrorAction() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The base error handling and showErrorMessage run first;
                                        // the extra offline toast appears only when
                                        // isChineseMessage() returns false.
                                        super.call(throwable);
                                        showErrorMessage();
                                        if (!isChineseMessage()) {
                                            ToastUtils.shortShowText(R.string.common_offline_can_not_delete_playlist);
                                        }
                                    }
                                });
                            }
                        };
                        // The Runnable goes to the confirmation dialog, so no request is sent
                        // until the dialog runs it.
                        DialogHelper.showDeletePlaylistDialog(getActivity(), deleteAction);
                        break;

                    case R.id.un_favor:
                        // Unfavour follows the same steps as delete, but against index 1, the
                        // favour tab, with its own event index 5.
                        final MyPagerAdapter.PagerViewHolder holder2 = pagerAdapter.getHolder(1);
                        final PlaylistAdapter
                                adapter2 =
                                pagerAdapter.getHolder(1).adapter;
                        final Runnable unfavorAction = new Runnable() {
                            @Override
                            public void run() {
                                ModelFacade.getPlaylistRepository().unfavorPlaylist(playlist).compose(bindToLifecycle()).subscribe(new Action1<Response>() {
                                    @Override
                                    public void call(Response response) {
                                        if (adapter2.getDataList() != null) {
                                            adapter2.getDataList().remove(playlist);
                                            if (adapter2.getDataList().size() == 0) {
                                                holder2.handleEmptyView(PlaylistFragment.STATE_EMPTY);
                                            }
                                            adapter2.notifyDataSetChanged();
                                        }
                                        holder2.totalCount--;
                                        pagerAdapter.updateTabCount(holder2.type, holder2.totalCount);
                                        UmengManager.trackEventByIndex(5, PlaylistListEvent.class);
                                    }
                                }, new HttpErrorAction() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        super.call(throwable);
                                        showErrorMessage();
                                        if (!isChineseMessage()) {
                                            ToastUtils.shortShowText(R.string.common_offline_can_not_unfavor);
                                        }
                                    }
                                });
                            }
                        };
                        DialogHelper.showDeleteFavorPlaylistDialog(getActivity(), unfavorAction);
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * A created list is stored only when its total is above zero: it goes into tab 0 if that tab
     * is already the created tab, and otherwise becomes a new first tab. A favour list goes to the
     * last tab. For example, tabs [FAVOR] plus a created total of 3 become [CREATED(data), FAVOR],
     * and the pager rebuild lets the new holder render that data.
     */
    private void onPlaylistsLoaded(int tabType, NPlaylistList data) {
        if (tabType == TYPE_MY_CREATED) {
            if (data.total_playlist_count > 0) {
                if (tabs.get(0).type == PlaylistFragment.TYPE_MY_CREATED) {
                    tabs.get(0).data = data;
                } else {
                    tabs.add(0, new TabData(PlaylistFragment.TYPE_MY_CREATED, data));
                }
            }
        } else if (tabType == TYPE_MY_FAVOR) {
            tabs.get(tabs.size() - 1).data = data;
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Errors go to the holder at the matching index when it exists, and are otherwise ignored
     * through ModelFacade.ignoreErrorAction.
     */
    private void loadPlaylistPage(int type, int page, int pageSize) {
        if (type == TYPE_MY_CREATED) {
            MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(0);
            ModelFacade.getPlaylistRepository().getMyCreatedPlaylists(page, pageSize).compose(bindToLifecycle()).subscribe(new Action1<NPlaylistList>() {
                @Override
                public void call(NPlaylistList nPlaylistList) {
                    onPlaylistsLoaded(TYPE_MY_CREATED, nPlaylistList);
                }
            }, holder == null ? ModelFacade.ignoreErrorAction : holder.errorAction);

        } else if (type == TYPE_MY_FAVOR) {
            MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getHolder(1);
            ModelFacade.getPlaylistRepository().getMyFavorPlaylists(page, pageSize).compose(bindToLifecycle()).subscribe(new Action1<NPlaylistList>() {
                @Override
                public void call(NPlaylistList nPlaylistList) {
                    onPlaylistsLoaded(TYPE_MY_FAVOR, nPlaylistList);
                }
            }, holder == null ? ModelFacade.ignoreErrorAction : holder.errorAction);
        }
    }


    /**
     * Hides the tab strip and retry view and shows the loading area, then zips page 1 of the other
     * user's created and favourite lists, so the callback runs only when both responses have
     * arrived.
     */
    private void loadTabs() {
        mSwitchTab.setVisibility(View.GONE);
        mNoNetRetry.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingPb.setVisibility(View.VISIBLE);
        Observable.zip(ModelFacade.getPlaylistRepository().getUserCreatedPlaylists(userId, 1, PAGE_SIZE), ModelFacade.getPlaylistRepository().getUserFavorPlaylists(userId, 1, PAGE_SIZE),
                new Func2<NPlaylistList, NPlaylistList, Integer>() {
                    @Override
                    public Integer call(NPlaylistList obj1, NPlaylistList obj2) {

                        // Clearing first keeps a retry from duplicating tabs. Each response is
                        // classified by its page_type, not by which request produced it, and lists
                        // whose total is zero are dropped, so the result is 0, 1 or 2.
                        tabs.clear();
                        if (obj1.page_type.equals("my_created") && obj1.total_playlist_count > 0) {//obj1 是一个歌单类型，另一个就是收藏歌单类型
                            tabs.add(new TabData(TYPE_TA_CREATED, obj1));
                        } else if (obj1.page_type.equals("my_favour") && obj1.total_playlist_count > 0) {
                            tabs.add(new TabData(TYPE_TA_FAVOR, obj1));
                        }
                        if (obj2.page_type.equals("my_created") && obj2.total_playlist_count > 0) {
                            tabs.add(new TabData(TYPE_TA_CREATED, obj2));
                        } else if (obj2.page_type.equals("my_favour") && obj2.total_playlist_count > 0) {
                            tabs.add(new TabData(TYPE_TA_FAVOR, obj2));
                        }
                        return tabs.size();
                    }
                    // Both lists arrive on the main thread: the pager hears of the changed tabs in
                    // the same pass (a layout before a later pass met a tab count it was not told of).
                }).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        mNoNetRetry.setVisibility(View.GONE);
                        // Two tabs show the strip and attach the tab listener. One tab hides the
                        // loading area, and the lone TA tab's adapter then adds its header row.
                        // Zero shows the null page.
                        if (result == 2) {
                            mSwitchTab.setVisibility(View.VISIBLE);
                            mSwitchTab.setOnTabSelectedListener(PlaylistFragment.this);
                            mEmptyView.setVisibility(View.GONE);
                        } else if (result == 1) {
                            mEmptyView.setVisibility(View.GONE);
                        } else if (result == 0) {
                            mNullFlag.setVisibility(View.VISIBLE);
                        }
                        // The pager is notified before the strip copies its tabs, so the strip
                        // reads the new count and titles.
                        pagerAdapter.notifyDataSetChanged();
                        mSwitchTab.setTabsFromPagerAdapter(pagerAdapter);
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        showErrorMessage();
                        // The retry view appears only when there is no connection; other failures
                        // just hide the progress bar.
                        mLoadingPb.setVisibility(View.GONE);
                        if (!NetworkHelper.isConnected()) {
                            mNoNetRetry.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Adapter for one tab. On a TA tab shown alone the adapter position is shifted by one, so
     * position 0 is the header showing totalCount and position p binds dataList[p - 1].
     */
    class PlaylistAdapter extends RecyclerView.Adapter<PlaylistItemUtil.ViewHolder> {
        List<NPlaylist> dataList;
        /**
         * Row view types returned by getItemViewType; only the TA-alone case produces the header
         * type.
         */
        int viewTypeItem = 0;
        int viewTypeHeader = 1;
        /**
         * Shown in the header row; setTotalCount redraws that row when it changes.
         */
        int totalCount = 0;
        int type;

        PlaylistAdapter(int type) {
            this.type = type;
        }

        List<NPlaylist> getDataList() {
            return dataList;
        }

        /**
         * A null list is ignored, so the previously shown rows stay.
         */
        public void setDataList(List<NPlaylist> dataList) {
            if (dataList != null) {
                this.dataList = dataList;
            }
        }

        /**
         * Redraws row 0, which is the header when one is present and otherwise the first playlist.
         */
        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            notifyItemChanged(0);
        }

        @Override
        public PlaylistItemUtil.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlaylistItemUtil.ViewHolder holder;
            if (viewType == viewTypeHeader) {
                holder = new PlaylistItemUtil.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_playlist_head_total_num, parent, false));
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
                // item height is half the screen width
                view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
                holder = new PlaylistItemUtil.ViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(PlaylistItemUtil.ViewHolder holder, int position) {
            // A TA tab shown alone reserves the first position for the total count header
            if (getItemViewType(0) == viewTypeHeader) {
                position--;
            }
            // After the shift, -1 is the header. For example, with a header, position 3 binds
            // dataList[2]; without one, position 3 binds dataList[3].
            if (position == -1) {
                if (type == TYPE_TA_CREATED) {
                    holder.totalNum.setText(getString(R.string.playlist_ta_create_tab_name) + totalCount + getString(R.string.playlist_right_bracket));
                } else if (type == TYPE_TA_FAVOR) {
                    holder.totalNum.setText(getString(R.string.playlist_ta_favor_tab_name) + totalCount + getString(R.string.playlist_right_bracket));
                }
            } else {
                final NPlaylist playlist = dataList.get(position);
                ImageHelper.loadUrl(DensityUtils.buildImageUrl(playlist.cover, 1), holder.bgImage);
                holder.playlistName.setText(playlist.name);
                if (TextUtils.isEmpty(playlist.genre_text)) {
                    holder.geneLabel.setVisibility(View.GONE);
                } else {
                    holder.geneLabel.setVisibility(View.VISIBLE);
                    holder.geneLabel.setText(playlist.genre_text);
                }
                // Only the first recommend row gets the hot tag with no right padding. The else
                // branch restores padding and clears the drawable, because holders are reused
                // across rows.
                if (position == 0 && type == TYPE_RECOMMEND) {
                    int padding = DensityUtils.dp2px(getActivity(), 4.0F);
                    holder.playlistName.setPadding(padding, 0, 0, 0);
                    holder.playlistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_playlist_hot, 0);
                } else {
                    int padding = DensityUtils.dp2px(getActivity(), 4.0F);
                    holder.playlistName.setPadding(padding, 0, padding, 0);
                    holder.playlistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The index is copied into a final local for the listener; index 0 on the
                // recommend tab flags the detail page as the hot playlist.
                final int index = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManager.trackEventByIndex(6, PlaylistListEvent.class);
                        Routers.getInstance().open(new PlaylistDetailNode(playlist, index == 0 && type == TYPE_RECOMMEND, 0));
                    }
                });
                // Only the user's own created and favour tabs get a long-click menu; an adapter's
                // type never changes, so its recycled rows never carry a stale menu.
                if (type == TYPE_MY_CREATED || type == TYPE_MY_FAVOR) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPlaylistMenu(type, playlist);
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // For example, 20 loaded playlists on a lone TA tab give 21 rows; the same list on a
            // two-tab page gives 20.
            return (dataList == null ? 0 : dataList.size()) + (getItemViewType(0) == viewTypeHeader ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The header depends on the pager's current tab count, so it appears only while a TA
            // tab is alone and only at position 0.
            return position == 0 && pagerAdapter.getCount() == 1 && (type == TYPE_TA_CREATED || type == TYPE_TA_FAVOR) ? viewTypeHeader : viewTypeItem;
        }
    }

    /**
     * A non-null data field holds a prefetched first page that the holder renders instead of
     * loading. The holder constructor fills in adapter, which getPageTitle reads.
     */
    class TabData {
        int type;//类型
        NPlaylistList data;
        public PlaylistAdapter adapter;

        TabData(int type, NPlaylistList data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Pages are built from the shared tabs list. The holders array starts with the size tabs had
     * when this adapter was constructed.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Same list instance as the fragment's tabs field, so getCount follows every change made
         * there.
         */
        private List<TabData> tabs;
        PagerViewHolder[] holders;

        MyPagerAdapter(List<TabData> tabs) {
            this.tabs = tabs;
            this.holders = new PagerViewHolder[tabs.size()];
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so holders and adapters are rebuilt from the current tabs.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The count here is the adapter's row count (loaded rows plus any header), not the
            // server total, and it is 0 before a holder exists; updateTabCount later overwrites
            // the label with the total.
            int totalCount = tabs.get(position).adapter == null ? 0 : tabs.get(position).adapter.getItemCount();
            return getTabTitle(tabs.get(position).type, totalCount);
        }

        String getTabTitle(int type, int totalCount) {
            String name = "";
            if (type == TYPE_MY_CREATED) {
                name = getString(R.string.playlist_me_create_tab_name) + totalCount + getString(R.string.playlist_right_bracket);
            } else if (type == TYPE_MY_FAVOR) {
                name = getString(R.string.playlist_me_favor_tab_name) + totalCount + getString(R.string.playlist_right_bracket);
            } else if (type == TYPE_TA_CREATED) {
                name = getString(R.string.playlist_ta_create_tab_name) + totalCount + getString(R.string.playlist_right_bracket);
            } else if (type == TYPE_TA_FAVOR) {
                name = getString(R.string.playlist_ta_favor_tab_name) + totalCount + getString(R.string.playlist_right_bracket);
            }

            return name;
        }

        /**
         * Updates only the first tab of the given type, and only if the strip already has a tab at
         * that index; otherwise the label is left for the next rebuild.
         */
        void updateTabCount(int type, int totalCount) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).type != type) {
                    continue;
                }

                TabLayout.Tab tab = null;
                if (i < mSwitchTab.getTabCount()) {
                    tab = mSwitchTab.getTabAt(i);
                }
                if (tab != null) {
                    tab.setText(getTabTitle(type, totalCount));
                }

                break;
            }
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object o) {
            // The page view itself is the key object (see isViewFromObject), so it is removed
            // directly.
            viewGroup.removeView((View) o);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_playlist_view_page, viewGroup, false);
            viewGroup.addView(view);

            // Each call makes a fresh holder that replaces the previous one at that index. The
            // array grows for tabs added after construction (the TA page's arrive later).
            if (i >= holders.length) holders = java.util.Arrays.copyOf(holders, tabs.size());
            holders[i] = new PagerViewHolder(view, tabs.get(i));
            return view;
        }

        private PagerViewHolder getHolder(int position) {
            // An index out of range returns null; for example, getHolder(1) on the recommend page,
            // or any index on a TA page before its tabs load.
            if (holders == null || position >= holders.length || position <= -1) {
                return null;
            }

            return holders[position];
        }

        class PagerViewHolder implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {
            @BindView(R.id.recycler_view)
            protected RecyclerView recyclerView;
            @BindView(R.id.lee_layout)
            protected LoadingErrorEmptyLayout leeLayout;
            @BindView(R.id.pull_refresh_layout)
            protected PullRefreshLayout refreshLayout;
            LoadMoreHelper refresher;
            int type;
            private PlaylistAdapter adapter;

            /**
             * page is the next page to request. totalPage == -1 means the page count is unknown
             * (first load or after a refresh). totalCount starts at -1 so the first response
             * always counts as a change and pushes the total to the header and tab.
             */
            int page = 1;
            int totalPage = -1;
            public int totalCount = -1;

            ErrorAction errorAction = new ErrorAction();

            /**
             * ButterKnife must bind before the recycler view is used. The adapter is stored on the
             * TabData before loading so getPageTitle can count its rows.
             */
            PagerViewHolder(View root, TabData data) {
                this.type = data.type;

                ButterKnife.bind(this, root);
                adapter = new PlaylistAdapter(type);
                data.adapter = adapter;//创建adapeter 并赋值
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                refresher = new LoadMoreHelper(this);
                refresher.with(recyclerView);
                refreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(), refreshLayout));
                refreshLayout.setOnRefreshListener(this);

                // Prefetched data from loadTabs or onPlaylistsLoaded is shown directly; otherwise
                // the first page is requested.
                if (data.data == null) {
                    loadPage();
                } else {
                    handleLoadResult(data.data);
                }
            }

            @Override
            public void onLoadMore() {
                loadPage();
            }

            @Override
            public void onRefresh() {
                // Resetting lets loadPage pass its guard and makes handleLoadResult clear the old
                // rows before showing page 1.
                totalPage = -1;
                page = 1;

                loadPage();
            }

            class ErrorAction implements Action1<Throwable> {

                @Override
                public void call(Throwable throwable) {
                    // A failure on the first page with nothing shown switches to the no-network
                    // view with a retry; otherwise the rows stay, the overlay hides and the error
                    // is reported through HttpErrorAction.
                    if (page == 1 && adapter.getItemCount() == 0) {
                        handleEmptyView(STATE_NO_NET);
                    } else {
                        leeLayout.hide();
                        new HttpErrorAction(true).call(throwable);
                    }
                }
            }

            class RefreshAction implements Action0 {
                @Override
                public void call() {
                    // Attached with doOnTerminate, so it runs after both success and error, ending
                    // the load-more and pull-refresh spinners.
                    refresher.onLoadFinished();
                    refreshLayout.setRefreshing(false);
                }
            }

            public void loadPage() {
                // Stops once page passes a known totalPage; for example, totalPage 3 and page 4
                // send no request. While totalPage is -1, the guard never stops a load.
                if (page > totalPage && totalPage != -1) {
                    return;
                }
                // The loading overlay is shown before every request, including load-more.
                handleEmptyView(STATE_LOADING);

                // Each tab type has its own repository call; the TA types also pass userId. A type
                // outside these five sends nothing and leaves the overlay on.
                if (type == TYPE_RECOMMEND) {
                    ModelFacade.getPlaylistRepository().getRecommendPlaylists(page, PAGE_SIZE).compose(bindToLifecycle()).doOnTerminate(new RefreshAction()).subscribe(new Action1<NPlaylistList>() {
                        @Override
                        public void call(NPlaylistList nPlaylistList) {
                            handleLoadResult(nPlaylistList);
                        }
                    }, errorAction);

                } else if (type == TYPE_MY_CREATED) {
                    ModelFacade.getPlaylistRepository().getMyCreatedPlaylists(page, PAGE_SIZE).compose(bindToLifecycle()).doOnTerminate(new RefreshAction()).subscribe(new Action1<NPlaylistList>() {
                        @Override
                        public void call(NPlaylistList nPlaylistList) {
                            handleLoadResult(nPlaylistList);
                        }
                    }, errorAction);

                } else if (type == TYPE_MY_FAVOR) {
                    ModelFacade.getPlaylistRepository().getMyFavorPlaylists(page, PAGE_SIZE).compose(bindToLifecycle()).doOnTerminate(new RefreshAction()).subscribe(new Action1<NPlaylistList>() {
                        @Override
                        public void call(NPlaylistList nPlaylistList) {
                            handleLoadResult(nPlaylistList);
                        }
                    }, errorAction);

                } else if (type == TYPE_TA_CREATED) {
                    ModelFacade.getPlaylistRepository().getUserCreatedPlaylists(userId, page, PAGE_SIZE).compose(bindToLifecycle()).doOnTerminate(new RefreshAction()).subscribe(new Action1<NPlaylistList>() {
                        @Override
                        public void call(NPlaylistList nPlaylistList) {
                            handleLoadResult(nPlaylistList);
                        }
                    }, errorAction);

                } else if (type == TYPE_TA_FAVOR) {
                    ModelFacade.getPlaylistRepository().getUserFavorPlaylists(userId, page, PAGE_SIZE).compose(bindToLifecycle()).doOnTerminate(new RefreshAction()).subscribe(new Action1<NPlaylistList>() {
                        @Override
                        public void call(NPlaylistList nPlaylistList) {
                            handleLoadResult(nPlaylistList);
                        }
                    }, errorAction);
                }
            }

            private void handleLoadResult(NPlaylistList data) {
                // On a first load or after a refresh, the old rows are dropped so the new page
                // replaces them instead of appending.
                if (totalPage == -1) {
                    if (adapter.getDataList() != null) {
                        adapter.getDataList().clear();
                    }
                }

                // The header and tab title are rewritten only when the server total differs from
                // the last one seen.
                if (totalCount != data.total_playlist_count) {
                    totalCount = data.total_playlist_count;
                    adapter.setTotalCount(totalCount);
                    pagerAdapter.updateTabCount(type, totalCount);
                }

                if (!org.apache.commons.collections4.CollectionUtils.isEmpty(data.playlist_list)) {
                    List<NPlaylist> dataList = adapter.getDataList();
                    // Later pages append to the current list; page 1, or a missing list, takes the
                    // response's list as is. For example, page 2 with 20 playlists after 20 shown
                    // gives 40 rows.
                    if (dataList != null && data.page != 1) {
                        dataList.addAll(data.playlist_list);
                    } else {
                        dataList = data.playlist_list;
                    }

                    adapter.setDataList(dataList);
                    // Redraws the whole list: a first page may hold fewer playlists than the cached
                    // page shown before it, and a later page appends.
                    adapter.notifyDataSetChanged();

                    leeLayout.hide();
                    // When the response page equals total_page, the helper is set to its last-page
                    // state; earlier pages set the state that allows loading more.
                    if (data.total_page == data.page) {//如果总页数等于当前页
                        if (recyclerView.getAdapter() == null) recyclerView.setAdapter(adapter);
                        refresher.setState(2);
                    } else {
                        refresher.setState(1);
                    }
                } else {

                    // An empty response clears any shown rows and switches to the tab's empty
                    // view.
                    if (adapter.getDataList() != null) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    refresher.setState(3);
                    handleEmptyView(PlaylistFragment.STATE_EMPTY);
                }

                // The next request asks for the page after the one just received: a response for
                // page 2 sets page to 3.
                totalPage = data.total_page;
                page = data.page;
                page++;
            }

            /**
             * STATE_EMPTY shows a per-type empty view. The created tab offers a create action
             * (online only), the favour tab opens the recommend list, and other types show a plain
             * empty view. STATE_NO_NET offers a retry that calls loadPage, and every other value
             * shows loading.
             */
            public void handleEmptyView(int state) {
                switch (state) {
                    case STATE_EMPTY:
                        if (type == TYPE_MY_CREATED) {
                            leeLayout.showEmptyResWithAction(R.string.playlist_my_create_no_flag, R.string.playlist_my_create_no_action, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkHelper.isConnected()) {
                                        Routers.getInstance().open(new CreatePlaylistNode(null, 0));
                                    } else {
                                        ToastUtils.shortShowText(R.string.common_offline_can_not_create_playlist);
                                    }
                                }
                            });
                        } else if (type == TYPE_MY_FAVOR) {
                            leeLayout.showEmptyResWithAction(R.string.playlist_my_favor_no_flag, R.string.playlist_my_favor_no_action, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Routers.getInstance().open(new PlaylistNode(0, 0, null));
                                }
                            });
                        } else {
                            leeLayout.showEmptyState();
                        }
                        break;
                    case STATE_NO_NET:
                        leeLayout.setStateToNoNet(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
                            }
                        });
                        break;
                    case STATE_LOADING:
                    default:
                        leeLayout.showLoading();
                        break;
                }
            }

        }

    }
}
