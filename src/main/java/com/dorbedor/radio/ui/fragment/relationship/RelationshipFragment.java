/*
 * Shows the current user's subscriptions and, for musicians, their fans too, as pages of a
 * ViewPager. Each page is a pull-to-refresh list filled page by page from the relation repository.
 * onViewCreated uses the user's is_musician flag to build either one page (subscriptions) or two
 * (fans at 0, subscriptions at 1), and keeps currentTab, the radio buttons and the pager's current
 * item in step. MyPagerAdapter builds a PagerViewHolder for each page when the pager instantiates
 * it; the holder keeps that page's paging counters, starts the first load itself and appends each
 * network response to its Adapter. Pull gestures and item clicks go to the holder of the current
 * page, and request errors go to the holder that issued the request.
 */
package com.dorbedor.radio.ui.fragment.relationship;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.HistogramProgressBar;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.ui.adapter.BaseListAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.DialogUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ListOptionEvent;
import com.dorbedor.radio.umengstatistics.event.RelationEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.functions.Action1;

public class RelationshipFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.top_bar)
    protected RelativeLayout mRlTopBar;
    @BindView(R.id.separate)
    protected View mSeparate;
    @BindView(R.id.switch_bar)
    protected RadioGroup mRgSwitchBar;
    @BindView(R.id.fans)
    protected RadioButton mRbFansBtn;
    @BindView(R.id.subscription)
    protected RadioButton mRbSubscriptionBtn;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    /**
     * Number of users requested per fetch, passed with the 1-based page number to both repository
     * calls.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Values handed to PagerViewHolder.showState, which alone gives them meaning; a state without
     * a case there falls to the default, which behaves like STATE_NORMAL.
     */
    public static final int STATE_NORMAL     = 0;
    public static final int STATE_LOADING    = 1;
    public static final int STATE_EMPTY      = 2;
    public static final int STATE_NO_NET     = 4;
    public static final int STATE_HIDDEN = 8;

    /**
     * Each page uses its own instance; this one, with no holder, acts on the holder of the pager's current item.
     */
    private ErrorSubscriber errorHandler = new ErrorSubscriber();
    private MyPagerAdapter pagerAdapter;
    private NUser user;

    /**
     * Index of the selected tab: 0 for fans, 1 for subscriptions, -1 when there is no current
     * user. In two-page mode loadCurrentPage uses it as the index into the page holders, so it
     * must follow the pager, which onPageSelected ensures. The analytics calls treat any value
     * other than 1 as the fans tab.
     */
    private int currentTab = -1;

    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A musician gets both tabs with the switch bar; anyone else gets only the subscription
        // page and a matching title. With no user neither branch runs, currentTab stays -1 and a
        // single page is still built.
        user = ModelFacade.getUserManager().getCurrentUser();
        if (user != null) {
            if (user.is_musician) {
                currentTab = 0;
                mRlTopBar.setBackgroundColor(getResources().getColor(R.color.common_bg_blur_mask_2));
                setTitle(R.string.mine_menu_relation_name);
                mSeparate.setVisibility(View.GONE);
                mRgSwitchBar.setVisibility(View.VISIBLE);
                // The listener is attached before the fans button is checked, so if that check
                // changes the group's checked button it also runs onCheckedChanged.
                mRgSwitchBar.setOnCheckedChangeListener(this);
                mRbFansBtn.setChecked(true);
            } else {
                currentTab = 1;
                setTitle(R.string.mine_menu_subscription_name);
                mRgSwitchBar.setVisibility(View.GONE);
            }
        }

        // Two pages only for musicians; the count is fixed for this adapter's life.
        pagerAdapter = new MyPagerAdapter(user != null && user.is_musician ? 2 : 1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Returns the current page to an unloaded state: totalPages -1 lets loadPage's end check
        // pass, and currentPage 1 restarts from the first page. The list is cleared in place and
        // set again, so the old rows disappear before the new first page is appended.
        final MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getViewHolder(mViewPager.getCurrentItem());
        holder.totalPages = -1;
        holder.currentPage = 1;
        if (holder.adapter.getData() != null) {
            holder.adapter.getData().clear();
            holder.adapter.setDataList(holder.adapter.getData());
        }
        // Index 4 is used on the subscription tab and 3 otherwise, including when there is no user
        // and currentTab is -1.
        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[1], ListOptionEvent.class, ListOptionEvent.value1s[(currentTab == 1) ? 4 : 3]);
        pagerAdapter.loadCurrentPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps the holder's counters, so loadCurrentPage asks for the next page; once
        // every page is in, loadPage only ends the refresh.
        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[0], ListOptionEvent.class, ListOptionEvent.value1s[(currentTab == 1) ? 4 : 3]);
        pagerAdapter.loadCurrentPage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // In two-page mode positions equal tab types. After a swipe, checking the matching button
        // fires onCheckedChanged, which moves the pager to the page it already shows and sends the
        // switch event.
        switch (position) {
            case MyPagerAdapter.PagerViewHolder.TYPE_FANS:
                currentTab = 0;
                mRbFansBtn.setChecked(true);
                break;
            case MyPagerAdapter.PagerViewHolder.TYPE_SUBSCRIPTION:
                currentTab = 1;
                mRbSubscriptionBtn.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two rows are list headers
        if (position < 2) {
            return;
        }
        // Subtracting the two header rows maps the list position to the adapter index: position 5
        // is index 3, the fourth user. Only musicians open a dialog; taps on other users do
        // nothing.
        MyPagerAdapter.PagerViewHolder holder = pagerAdapter.getViewHolder(mViewPager.getCurrentItem());
        NUser user = holder.adapter.getItem(position - 2);
        if (user.is_musician) {
            DialogUtils.openMusician(getActivity(), user, 0, false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A button click moves the pager with animation; the resulting onPageSelected finds the
        // button already checked.
        switch (checkedId) {
            case R.id.fans:
                UmengManager.trackEventWithKeys(RelationEvent.eventId[2], RelationEvent.class);
                mViewPager.setCurrentItem(MyPagerAdapter.PagerViewHolder.TYPE_FANS, true);
                break;
            case R.id.subscription:
                UmengManager.trackEventWithKeys(RelationEvent.eventId[1], RelationEvent.class);
                mViewPager.setCurrentItem(MyPagerAdapter.PagerViewHolder.TYPE_SUBSCRIPTION, true);
                break;
        }
    }

    class MyPagerAdapter extends PagerAdapter {
        /**
         * Set once in the constructor to 1 or 2.
         */
        private int pageCount = 0;
        /**
         * Holders are kept by pager position, so index 0 is the fans page in two-page mode and the
         * only, subscription, page in one-page mode. Callers may only ask for positions the pager
         * has already instantiated, since ArrayList.get throws for an index past the end.
         */
        private List<PagerViewHolder> viewHolders;
        public MyPagerAdapter(int count) {
            pageCount = count;
            viewHolders = new ArrayList<PagerViewHolder>(2);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view itself as the key object, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added by hand, as PagerAdapter
            // leaves adding the view to instantiateItem.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_relation_view_page, container, false);
            container.addView(view);
            // With one page that page is subscriptions whatever its position; with two, the
            // position is the tab type.
            PagerViewHolder holder = new PagerViewHolder(view, getCount() == 1 ? PagerViewHolder.TYPE_SUBSCRIPTION : position);
            ((ViewGroup) holder.topBar.getParent()).removeView(holder.topBar);
            // The top bar, now detached from the inflated page, becomes a header of the inner
            // ListView. List headers need AbsListView.LayoutParams, here full width and the top
            // bar height. This header is among the rows onItemClick skips.
            holder.topBar.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.top_bar_height)
            ));
            holder.listView.getInnerListView().addHeaderView(holder.topBar);
            // Both pull directions start enabled; loadPage sets BOTH again after each page that is
            // not the last.
            holder.listView.setMode(PullToRefreshBase.Mode.BOTH);
            holder.listView.setOnRefreshListener(RelationshipFragment.this);
            holder.listView.setOnItemClickListener(RelationshipFragment.this);
            // Inserted at the page's position so that later lookups by position find it.
            viewHolders.add(position, holder);
            holder.listView.setAdapter(holder.adapter);

            // The page starts hidden, then requests its first page right away, so every page loads
            // as soon as the pager builds it.
            holder.showState(STATE_HIDDEN);
            holder.loadPage();
            return view;
        }

        /**
         * In one-page mode index 0 is used, since currentTab is 1 or -1 there; otherwise
         * currentTab picks the holder.
         */
        public void loadCurrentPage() {
            if (getCount() == 1) {
                viewHolders.get(0).loadPage();
                return;
            }

            if (viewHolders.get(currentTab) != null) {
                viewHolders.get(currentTab).loadPage();
            }
        }

        public PagerViewHolder getViewHolder(int position) {
            return viewHolders.get(position);
        }

        class PagerViewHolder {
            public static final int TYPE_FANS = 0;
            public static final int TYPE_SUBSCRIPTION = 1;
            /**
             * currentPage is the 1-based number of the next page to request. totalPages stays -1
             * until a response gives total_page. tabType picks both the repository call and the
             * empty text.
             */
            public int currentPage = 1;
            public int totalPages = -1;
            public int tabType = TYPE_FANS;
            @BindView(R.id.top_bar)
            FrameLayout topBar;
            @BindView(R.id.total_num)
            TextView totalNum;
            @BindView(R.id.list_view)
            PullToRefreshListView listView;
            @BindView(R.id.no_net_retry)
            View noNetRetry;
            @BindView(R.id.loading_pb)
            HistogramProgressBar loadingPb;
            @BindView(R.id.empty_text)
            TextView emptyText;
            @BindView(R.id.empty_view)
            LinearLayout emptyView;
            private Adapter adapter;
            /**
             * Tied to this holder, so an error updates the page that made the request even if the
             * user has since swiped away.
             */
            private final ErrorSubscriber pageErrorHandler = new ErrorSubscriber(this);

            PagerViewHolder(View view, int tabType) {
                this.tabType = tabType;
                // The list adapter is created before the views are bound; each happens once per
                // page.
                adapter = new Adapter(getActivity());
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.retry)
            public void retry(View v) {
                // Asks for the same page again, because currentPage only advances on success.
                loadPage();
            }

            /**
             * Each call first resets the state views to a base with the progress bar shown and
             * everything else gone, then picks the view the list shows while it has no rows. Only
             * STATE_EMPTY shows a message and hides the progress bar; STATE_NO_NET swaps in the
             * retry view.
             */
            public void showState(int state) {
                noNetRetry.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingPb.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

                switch (state) {
                    case STATE_NORMAL:
                    case STATE_LOADING:
                        listView.setEmptyView(emptyView);
                        break;
                    case STATE_EMPTY:
                        emptyText.setVisibility(View.VISIBLE);
                        if (tabType == TYPE_SUBSCRIPTION) {
                            emptyText.setText(R.string.RelationFragment_subscription_null);
                        } else if (tabType == TYPE_FANS) {
                            emptyText.setText(R.string.RelationFragment_relation_null);
                        }
                        loadingPb.setVisibility(View.GONE);
                        listView.setEmptyView(emptyView);
                        break;
                    case STATE_NO_NET:
                        listView.setEmptyView(noNetRetry);
                        break;
                    case STATE_HIDDEN:
                        listView.setEmptyView(emptyView);
                        break;
                    default:
                        listView.setEmptyView(emptyView);
                }
            }

            /**
             * The end check needs a known totalPages, and -1 means no response yet. With
             * total_page 3, three loads bring currentPage to 4, and any later call only stops the
             * refresh indicator.
             */
            public void loadPage() {
                // all pages already loaded
                if (currentPage > totalPages && totalPages != -1) {
                    listView.onRefreshComplete();
                    return;
                }

                if (tabType == PagerViewHolder.TYPE_SUBSCRIPTION) {
                    // Subscriptions come from fetchFollowing and fans from fetchFollowers; both
                    // take the next page number and PAGE_SIZE, and both report failures to this
                    // holder's pageErrorHandler.
                    ModelFacade.getRelationRepository().fetchFollowing(currentPage, PAGE_SIZE).compose(RelationshipFragment.this.<NUserList>bindToLifecycle()).subscribe(
                            new Action1() {
                                @Override
                                public void call(Object nSubscriptionListResponse) {
                                    // page 1's cached copy is skipped: the network copy that follows would be appended again
                                    if (!((NUserList) nSubscriptionListResponse).isCache) onSubscriptionLoaded((NUserList)nSubscriptionListResponse);
                                }

                                public void onSubscriptionLoaded(NUserList subscriptionList) {
                                    // The refresh indicator is stopped first, before the rows
                                    // change.
                                    listView.onRefreshComplete();
                                    if (!CollectionUtils.isEmpty(subscriptionList.author_list)) {
                                        appendUsers(subscriptionList.author_list);
                                    }

                                    // An empty adapter after the append means nothing has been
                                    // loaded for this page. The header is made invisible rather
                                    // than gone, so it still takes up its height in the list.
                                    if (adapter.getCount() == 0) {
                                        showState(STATE_EMPTY);
                                        topBar.setVisibility(View.INVISIBLE);
                                    } else {
                                        topBar.setVisibility(View.VISIBLE);
                                        totalNum.setText("我的订阅（" + subscriptionList.total_count + "）");
                                    }
                                    // When total_page equals the page just loaded, the list is
                                    // marked as having no more; otherwise pull-up is enabled
                                    // again. With total_page 0, page 1 never matches, so pull-up
                                    // stays on, but totalPages becomes 0 and currentPage 2, and
                                    // the next pull-up stops at loadPage's end check.
                                    if (subscriptionList.total_page == currentPage) {
                                        listView.setStatusToNoMore();
                                    } else {
                                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    // totalPages is refreshed from every response, and currentPage
                                    // advances only here, on success.
                                    totalPages = subscriptionList.total_page;
                                    currentPage++;
                                }
                            }, pageErrorHandler
                    );
                } else if (tabType == PagerViewHolder.TYPE_FANS) {
                    ModelFacade.getRelationRepository().fetchFollowers(currentPage, PAGE_SIZE).compose(RelationshipFragment.this.<NUserList>bindToLifecycle()).subscribe(
                            new Action1() {
                                @Override
                                public void call(Object nFanListResponse) {
                                    if (!((NUserList) nFanListResponse).isCache) onFanListLoaded((NUserList)nFanListResponse);
                                }

                                // Same steps as the subscription handler, with the fan texts.
                                public void onFanListLoaded(NUserList fanList) {
                                    listView.onRefreshComplete();
                                    if (!CollectionUtils.isEmpty(fanList.author_list)) {
                                        appendUsers(fanList.author_list);
                                    }
                                    if (adapter.getCount() == 0) {
                                        showState(STATE_EMPTY);
                                        topBar.setVisibility(View.INVISIBLE);
                                    } else {
                                        topBar.setVisibility(View.VISIBLE);
                                        totalNum.setText("我的粉丝（" + fanList.total_count + "）");
                                    }
                                    if (fanList.total_page == currentPage) {
                                        listView.setStatusToNoMore();
                                    } else {
                                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    totalPages = fanList.total_page;
                                    currentPage++;
                                }
                            }, pageErrorHandler
                    );
                }
            }

            private void appendUsers(List<NUser> users) {
                if (CollectionUtils.isEmpty(users)) {
                    return;
                }

                // If the adapter already has a list, the users are added to it and that same list
                // is passed back to setDataList. If it has none, the response's list is passed on
                // as the data.
                List<NUser> list = adapter.getData();
                if (list != null) {
                    list.addAll(users);
                } else {
                    list = users;
                }
                adapter.setDataList(list);
            }
        }
    }

    class Adapter extends BaseListAdapter<NUser> {

        Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Row recycling: a new row is inflated and bound once and stores its ViewHolder as the
            // tag, and a recycled row gets its holder back from that tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_relation, parent, false);
                vh.rootView = (LinearLayout) convertView;
                ButterKnife.bind(vh, vh.rootView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            NUser user = getItem(position);
            // Every field is set on each call because a recycled row may have shown another user;
            // the avatar falls back to a placeholder drawable.
            ImageHelper.loadUrlWithRes(DensityUtils.getImageUrl(context, user.cover, true), vh.avatar, R.drawable.ic_avatar_null);
            vh.userName.setText(user.nick);
            // Visibility is set in both branches, so a reused musician row does not keep its genre
            // line when it shows a non-musician.
            if (user.is_musician) {
                vh.userGenre.setVisibility(View.VISIBLE);
                vh.userGenre.setText(user.genre_text);
            } else {
                vh.userGenre.setVisibility(View.GONE);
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

    class ErrorSubscriber implements Action1 {
        /**
         * The page holder to update, or null to act on the pager's current page at the time the
         * error arrives.
         */
        private final MyPagerAdapter.PagerViewHolder target;

        ErrorSubscriber() {
            this(null);
        }

        ErrorSubscriber(MyPagerAdapter.PagerViewHolder target) {
            this.target = target;
        }

        @Override
        public void call(Object throwable) {
            // Action1 is used raw, so the error arrives as Object and is cast; anything that is
            // not a Throwable would throw ClassCastException.
            onError((Throwable) throwable);
        }

        public void onError(Throwable error) {
            final MyPagerAdapter.PagerViewHolder holder = target != null ? target : pagerAdapter.getViewHolder(mViewPager.getCurrentItem());
            // Only a failure on an empty first page replaces the list with the retry view. Later
            // failures keep the shown rows and show a toast.
            if (holder.currentPage == 1 && holder.adapter.getCount() == 0) {
                holder.showState(STATE_NO_NET);
            } else {
                ToastUtils.showNoNetToast();
            }
            // The refresh indicator is stopped in either case. currentPage is left unchanged, so
            // the next pull or retry asks for the same page.
            holder.listView.onRefreshComplete();
        }
    }
}
