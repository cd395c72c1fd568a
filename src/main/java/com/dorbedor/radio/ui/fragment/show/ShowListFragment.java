/*
 * Shows a paged list of shows in one of three modes chosen by bundle fields: the user's favoured
 * shows, the shows of the user in venue, or the shows of the current city. The paging base class
 * drives loading through requestPage and passes each result to onPageRefreshed or onPageAppended,
 * which hand the page's activities to the ShowListAdapter. onViewCreated sets up titles,
 * empty-state texts and repository subscriptions for the chosen mode. In city mode it can also
 * open a CityListFragment over the list inside the sub-fragment container. A back-stack listener
 * changes swipe-back edge tracking while that city list is shown, and onDestroyView removes the
 * listener.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NShowPage;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.ShowListNode;
import com.dorbedor.radio.ui.adapter.ShowListAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.swipeback.SwipeBackLayout;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ShowEvent;

import rx.Observable;

/**
 * 演出-列表
 */
@RouteTarget(name = "showListInner")
public class ShowListFragment extends BaseListPagingFragment {

    /**
     * When true, requestPage fetches favoured shows, and this takes precedence over venue.
     */
    @BundleField
    boolean myFavor;

    /**
     * When set and myFavor is false, the list shows this user's shows and the title includes its
     * nick.
     */
    @BundleField
    @Nullable
    NUser venue;

    /**
     * 切换地域
     */
    @BindView(R.id.top_bar_right_text)
    TextView mLocale;

    @BindView(R.id.top_bar_right_option)
    View mRightOp;

    @BindView(R.id.sub_fragment_stack)
    FrameLayout mSubStack;

    private SwipeBackLayout swipeBackLayout;
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * City whose shows are requested. It is filled from the located city on the first request
     * while still null, and replaced whenever observeCityShows emits a page.
     */
    private NCity city;

    @Override
    protected void onPageRefreshed(NObjectList src, int page) {
        applyRefreshedPage((NShowPage) src, page);
    }

    @Override
    protected void onPageAppended(NObjectList src, int page) {
        applyLoadedPage((NShowPage) src, page);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
        return newShowListAdapter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_list;
    }

    /**
     * The mode is chosen in priority order: myFavor, then venue, then city. The located city is
     * looked up only while city is still null, and if none is found a null city name is passed to
     * fetchShowsByCity.
     */
    @Override
    protected Observable<NShowPage> requestPage(int page) {
        if (city == null) {
            city = ModelFacade.getCityRepository().getLocatedCity();
        }
        return myFavor ? ModelFacade.getCityRepository().fetchFavoredShows(page) : (venue != null ? ModelFacade.getCityRepository().fetchMusicianShows(venue.uid, page) : ModelFacade.getCityRepository().fetchShowsByCity(city == null ? null : city.city, page));
    }

    protected ShowListAdapter newShowListAdapter(BaseFragment fragment) {
        return new ShowListAdapter(fragment);
    }

    /**
     * Replaces the adapter contents with the page's activities and scrolls back to position 0, so
     * a refresh made while scrolled down shows the new first item.
     */
    protected void applyRefreshedPage(NShowPage src, int type) {
        ((ShowListAdapter) this.adapter).onRefresh(src.activities);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Adds the page's activities to the adapter through onLoadMore and, unlike a refresh, does not
     * scroll.
     */
    protected void applyLoadedPage(NShowPage src, int type) {
        ((ShowListAdapter) adapter).onLoadMore(src.activities);
    }

    @Override
    protected void onLoadError(Throwable t, @Nullable String errorMsg) {
    }

    /**
     * leeLayout, recyclerView, mLocale and mRightOp are used before super.onViewCreated is called
     * at the end, so they must already be bound when this method starts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeBackLayout = (SwipeBackLayout) view.findViewById(R.id.swipe);
        // Runs on every back-stack change. Edge tracking is set to 1 while the CityListFragment is
        // being removed, and to 32 in every other case, including when no city list is present.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                //根据城市列表是否正在移除来切换滑动返回的边缘
                Fragment msgSettingFragment = getFragmentManager().findFragmentByTag(CityListFragment.class.getSimpleName());
                if (msgSettingFragment != null && msgSettingFragment.isRemoving()) {
                    swipeBackLayout.setEdgeTrackingEnabled(1);
                } else {
                    swipeBackLayout.setEdgeTrackingEnabled(32);
                }
            }
        };
        // The listener is registered on the fragment manager, which outlives this view, so
        // onDestroyView must remove it.
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
        if (myFavor) {
            setTitle(R.string.mine_menu_my_show);
            // In favour mode the empty state offers an action that opens a ShowListNode built with
            // false and null.
            leeLayout.emptyText.setText(R.string.fragment_show_list_empty_zero);
            leeLayout.emptyAction.setText(R.string.fragment_show_list_operation);
            leeLayout.emptyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至演出列表
                    UmengManager.trackEventByIndex(3, ShowEvent.class);
                    Routers.getInstance().open(new ShowListNode(false, null));
                }
            });
            // Favour actions keep the list current: action type 0 reloads the whole list, type 1
            // lets the adapter insert or delete the affected item, and other types are ignored;
            // bindToLifecycle ends the subscription along with the fragment.
            ModelFacade.getCityRepository().observeShowActions()
                    .compose(this.<NShow.Action>bindToLifecycle())
                    .subscribe(new SimpleSubscriber<NShow.Action>() {
                        @Override
                        public void onNext(NShow.Action action) {
                            switch (action.action_type) {
                                case 0:
                                    ShowListFragment.this.onRefresh();
                                    break;
                                case 1:
                                    ((ShowListAdapter) adapter).insertOrDeleteItem(action);
                                    break;
                            }
                        }
                    });
        } else if (venue != null) {
            // The title is the mask string formatted with the venue's nick; this mode sets no
            // empty text and shows no top-bar extras.
            setTitle(String.format(getString(R.string.fragment_show_list_title_mask), venue.nick));
        } else {
            setTitle(R.string.common_show);
            leeLayout.emptyText.setText(R.string.fragment_show_list_empty_zero2);
            // Only city mode shows the region switcher in the top bar.
            mRightOp.setVisibility(View.VISIBLE);
            mLocale.setVisibility(View.VISIBLE);
            mLocale.setTextColor(ContextCompat.getColor(getActivity(), R.color.dorbedor));
            mRightOp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option acts as a toggle. If the city list is present, back() closes it;
                    // otherwise the list is added on the back stack under its class name, the same
                    // tag the back-stack listener looks up. commitAllowingStateLoss lets the click
                    // commit even after state has been saved.
                    if (getFragmentManager().findFragmentByTag(CityListFragment.class.getSimpleName()) != null) {
                        back();
                        return;
                    }
                    UmengManager.trackEventByIndex(0, ShowEvent.class);
                    getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top, R.anim.slide_in_from_top, R.anim.slide_out_to_top)
                            .add(R.id.sub_fragment_stack, new CityListFragment(), CityListFragment.class.getSimpleName())
                            .addToBackStack(CityListFragment.class.getSimpleName())
                            .commitAllowingStateLoss();
                }
            });
            // Each page emitted here sets city to the page's city, shows the refresh spinner and
            // reloads, so the next requestPage asks for that city. Errors are only logged and
            // shown as a no-network toast.
            ModelFacade.getCityRepository().observeCityShows()
                    .compose(this.<NShowPage>bindToLifecycle()).subscribe(new SimpleSubscriber<NShowPage>() {
                @Override
                public void onError(Throwable t) {
                    Log.v("AAA", t.toString());
                    ToastUtils.showNoNetToast();
                }

                @Override
                public void onNext(NShowPage page) {
                    ShowListFragment.this.city = new NCity(page.city);
                    ShowListFragment.this.refreshLayout.setRefreshing(true);
                    ShowListFragment.this.onRefresh();
                }
            });
            // The locale label follows the city stream: state 1 shows the locating text, states 2
            // and 3 show the city name with a down arrow, and any other state leaves the text
            // unchanged.
            ModelFacade.getCityRepository().observeCity()
                    .compose(this.<NCity>bindToLifecycle())
                    .subscribe(new SimpleSubscriber<NCity>() {
                        @Override
                        public void onNext(NCity city) {
                            switch (city.locate_state) {
                                case 1:
                                    ShowListFragment.this.mLocale.setText(R.string.fragment_show_list_locating);
                                    break;
                                case 2:
                                case 3:
                                    ShowListFragment.this.mLocale.setText(city.city + " ▼");
                                    break;
                            }
                        }
                    });
            // The filter accepts every position, so every row gets a divider; only city mode adds
            // this decoration.
            recyclerView.addItemDecoration(DividerDecoration.create(getContext(), new DividerDecoration.DecorationFilter() {
                @Override
                public boolean accept(int position) {
                    return true;
                }
            }));
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Removes the back-stack listener before the base tears the view down. Resetting the field to
     * null means a later call skips the removal.
     */
    @Override
    public void onDestroyView() {
        if (backStackListener != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
            backStackListener = null;
        }
        super.onDestroyView();
    }
}
