/*
 * Shows a paged list of the user's followed accounts or followers, chosen by an int argument,
 * inside a pull-to-refresh list whose first row is the top bar. onViewCreated builds the list and
 * asks for page one; pulling down clears the items and resets paging, and pulling up asks for the
 * next page. Each server page is appended through appendItems and moves the shared currentPage and
 * totalPages counters, which gate later loads. Failures go to one ErrorHandler that picks a
 * full-screen retry view or a toast. The Adapter renders each NUser row.
 */
package com.dorbedor.radio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.BaseListAdapter;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import org.apache.commons.collections4.CollectionUtils;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ListOptionEvent;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 关注或者粉丝列表界面；
 */
public class RelationFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String ARG_KEY_TYPE = "";
    // 关注用户列表
    public static final int TYPE_SUBSCRIPTION = 0;
    // 粉丝用户列表
    public static final int TYPE_FANS = 1;
    public static final int STATE_EMPTY = 2;  // 0010
    public static final int STATE_NET_ERROR = 4;// 0100
    public static final int STATE_NORMAL = 8; // 1000
    @BindView(R.id.top_bar)
    protected FrameLayout mFlTopBar;
    @BindView(R.id.total_num)
    protected TextView totalNum;
    @BindView(R.id.list)
    protected PullToRefreshListView listView;
    @BindView(R.id.no_net_retry)
    protected View noNetRetry;
    @BindView(R.id.loading_pb)
    protected ProgressBar loadingPb;
    @BindView(R.id.empty_text)
    protected TextView emptyText;
    @BindView(R.id.empty_view)
    protected LinearLayout emptyView;
    /**
     * Sent as the page size of every request; the server's total_page reflects it.
     */
    private final int pageSize = 50;
    // 记录粉丝列表或者订阅列表；
    private int listType = -1;
    private RelationFragment.Adapter adapter;
    private ErrorHandler errorHandler = new ErrorHandler();
    /**
     * One-based page to request next; it advances only after a server page is handled, so a failed
     * request retries the same page.
     */
    private int currentPage = 1;
    /**
     * -1 means no server page has arrived since the last reset, which lets loadNextPage request
     * page one without knowing the total.
     */
    private int totalPages = -1;

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获得列表类型
        listType = getArguments().getInt(ARG_KEY_TYPE);

        // 将mFlTopBar从父视图中移除，以便作为头布局加入列表；
        ViewGroup parent = ((ViewGroup) mFlTopBar.getParent());
        // A view can have only one parent, so the top bar is detached before becoming a list
        // header; from then on list positions are shifted by one.
        parent.removeView(mFlTopBar);
        //添加最顶部头布局；
        mFlTopBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.top_bar_height)));
        listView.getInnerListView().addHeaderView(mFlTopBar);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 设置适配器；
        adapter = new RelationFragment.Adapter(getActivity());
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        loadNextPage();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting both counters makes the next loadNextPage pass its guard and fetch page one.
        totalPages = -1;
        currentPage = 1;
        // 清空显示的items;
        if (adapter.getItems() != null) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }

        // The value index is 4 for the subscription list and 3 for the fans list; the same choice
        // is made for pull-up below.
        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[1], ListOptionEvent.class, new String[]{ListOptionEvent.value1s[listType == TYPE_SUBSCRIPTION ? 4 : 3]});

        loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[0], ListOptionEvent.class, new String[]{ListOptionEvent.value1s[listType == TYPE_SUBSCRIPTION ? 4 : 3]});

        loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the top-bar header, which has no NUser behind it.
        if (position < 1) return;
        // 减1消除添加头布局的影响
        NUser item = adapter.getItem(position - 1);
        // Only musician rows open a page; taps on other users do nothing.
        if (item.is_musician) {
            openMusician(item, 0);
        }
    }

    /**
     * 加载下一页列表数据；
     */
    private void loadNextPage() {
        // totalPages为-1表示还没有加载过；否则只在还有未加载的页时才请求
        if (currentPage <= totalPages || totalPages == -1) {
            // 说明是请求订阅列表；
            if (listType == TYPE_SUBSCRIPTION) {
                // bindToLifecycle ties the subscription to the fragment's lifecycle; errors of
                // either request go to the shared errorHandler.
                ModelFacade.getRelationRepository().fetchFollowing(currentPage, pageSize).compose(bindToLifecycle()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleSubscriptionList((NUserList) o);
                    }

                    public void handleSubscriptionList(NUserList musicians) {
                        // Page 1 comes first from the cache; only the server's pages are listed.
                        if (musicians.isCache) return;
                        // 完成刷新;
                        listView.onRefreshComplete();
                        // 添加数据
                        if (!CollectionUtils.isEmpty(musicians.author_list)) {
                            appendItems(musicians.author_list);
                        }
                        // 如果没有显示的数据。显示空界面
                        if (adapter.getCount() == 0) {
                            // Checks the adapter's total rather than this page, so a later empty
                            // page after earlier results keeps the list and header shown.
                            showState(STATE_EMPTY);
                            mFlTopBar.setVisibility(View.INVISIBLE);
                        } else {
                            mFlTopBar.setVisibility(View.VISIBLE);
                            totalNum.setText("我的订阅（" + musicians.total_count + "）");
                        }

                        // 如果到了最后一页,修改listview的刷新模式;
                        if (musicians.total_page == currentPage) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // Must follow the total_page == currentPage check above, since that check
                        // compares against the page just loaded.
                        totalPages = musicians.total_page;
                        ++currentPage;
                    }
                }, errorHandler);

            } else if (listType == TYPE_FANS) {
                ModelFacade.getRelationRepository().fetchFollowers(currentPage, pageSize).compose(bindToLifecycle()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleFanList((NUserList) o);
                    }

                    public void handleFanList(NUserList musicians) {
                        // As in the subscription branch, cached pages are dropped before the
                        // refresh indicator is cleared.
                        if (musicians.isCache) return;
                        // 完成刷新;
                        listView.onRefreshComplete();
                        // 添加数据
                        if (!CollectionUtils.isEmpty(musicians.author_list)) {
                            appendItems(musicians.author_list);
                        }
                        // 如果没有显示的数据。显示空界面
                        if (adapter.getCount() == 0) {
                            showState(STATE_EMPTY);
                            mFlTopBar.setVisibility(View.INVISIBLE);
                        } else {
                            mFlTopBar.setVisibility(View.VISIBLE);
                            totalNum.setText("我的粉丝（" + musicians.total_count + "）");
                        }

                        // 如果到了最后一页,修改listview的刷新模式;
                        if (musicians.total_page == currentPage) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Only the first page triggers the refresh, so paging further down does
                        // not repeat it.
                        if (currentPage == 1) {
                            ModelFacade.getCommentRepository().refresh(); // the server has marked the fans read: fetch the unread counts again
                        }

                        totalPages = musicians.total_page;
                        ++currentPage;
                    }
                }, errorHandler);
            }
        } else {
            // Past the last page, for example currentPage 4 with totalPages 3, no request is sent;
            // this only ends the pull-up indicator.
            listView.onRefreshComplete();
        }
    }

    /**
     * 添加数据。如果已经存在原来的数据会加到原来数据的后面
     */
    private void appendItems(List<NUser> items) {
        // An empty or null page leaves the adapter untouched.
        if (!CollectionUtils.isEmpty(items)) {
            List<NUser> originItems = adapter.getItems();
            if (originItems != null) {
                originItems.addAll(items);
                // When the adapter already holds a list, the new users are appended to it in place
                // and that same list is handed back to setItems; otherwise the incoming list
                // itself becomes the adapter's list.
                items = originItems;
            }
            adapter.setItems(items);
        }
    }

    /**
     * 显示某种状态；
     *
     * @param state 状态
     */
    private void showState(int state) {
        // Each call first resets to a loading look, hiding both empty views, showing the spinner
        // and the waiting text, so only the case below alters it.
        noNetRetry.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        emptyText.setText(R.string.common_loading_waiting);
        loadingPb.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_EMPTY:
                if (listType == TYPE_SUBSCRIPTION) {
                    emptyText.setText(R.string.RelationFragment_subscription_null);
                } else if (listType == TYPE_FANS) {
                    emptyText.setText(R.string.RelationFragment_relation_null);
                }
                loadingPb.setVisibility(View.GONE);
                // setEmptyView lets the list show this view only while it has no items.
                listView.setEmptyView(emptyView);
                break;
            case STATE_NET_ERROR:
                // Only the retry view is swapped in, so the reset's waiting text and visible
                // spinner stay under the hidden emptyView.
                listView.setEmptyView(noNetRetry);
                break;
            // Any other state, STATE_NORMAL included, keeps emptyView with the loading text and
            // spinner from the reset.
            default:
                listView.setEmptyView(emptyView);
                break;
        }
    }

    /**
     * 请求列表加载错误回调接口；
     */
    class ErrorHandler implements Action1 {

        @Override
        public void call(Object o) {
            onError((Throwable) o);
        }

        public void onError(Throwable error) {
            // The full-screen retry shows only when the first page fails with nothing displayed.
            // Otherwise the list stays, with a no-network toast shown only while offline.
            if (currentPage == 1 && adapter.getCount() == 0) {
                showState(STATE_NET_ERROR);
            } else {
                if (!NetworkHelper.isConnected()) {
                    ToastUtils.showNoNetToast();
                }

            }
            // Runs in both branches, so a failed pull in either direction always stops its
            // indicator.
            listView.onRefreshComplete();
        }

    }

    /**
     * 内部适配器；
     */
    class Adapter extends BaseListAdapter<NUser> {

        Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelationFragment.Adapter.ViewHolder holder;
            // Rows are recycled: a new view is inflated and bound only when none is offered, and
            // the ViewHolder is kept in its tag for reuse.
            if (convertView == null) {
                holder = new RelationFragment.Adapter.ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_relation, parent, false);
                holder.rootView = (LinearLayout) convertView;

                ButterKnife.bind(holder, holder.rootView);
                convertView.setTag(holder);
            } else {
                holder = (RelationFragment.Adapter.ViewHolder) convertView.getTag();
            }
            NUser musician = getItem(position);

            // The avatar URL is built by DensityUtils from the user's cover; ic_avatar_null serves
            // as the placeholder.
            ImageLoader.display(DensityUtils.getImageUrl(context,
                    musician.cover, true), holder.avatar, R.drawable.ic_avatar_null);

            holder.userName.setText(musician.nick);
            if (musician.is_musician) {
                holder.userGenre.setVisibility(View.VISIBLE);
                holder.userGenre.setText(musician.genre_text);
            } else {
                // A recycled row may have shown a musician's genre, so the label must be hidden
                // explicitly for non-musicians.
                holder.userGenre.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.rootview)
            LinearLayout rootView;
            @BindView(R.id.avatar)
            ImageView avatar;
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.user_genre)
            TextView userGenre;
        }
    }
}
