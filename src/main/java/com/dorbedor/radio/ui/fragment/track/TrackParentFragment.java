/*
 * Hosts a two-tab pager of child fragments that are forwarded selected and unselected events from
 * this fragment. A subscription to user changes rebuilds the pages when the signed-in uid changes.
 * If this fragment is not selected at that moment, the rebuild is deferred through pendingRefresh
 * until onSelected. Tab selection moves the pager and swaps each tab between its plain and blue
 * icon. TrackPagerAdapter caches the child fragments in a two-slot array that also sets its page
 * count.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.adapter.BaseLazyPageAdapter;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.umengstatistics.UmengManager;

public class TrackParentFragment extends BaseViewPagerFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab)
    TabLayout mTabLayout;

    /**
     * Indices 0 and 1 hold the plain icons for tabs 0 and 1; indices 2 and 3 hold their blue,
     * selected versions.
     */
    private int[] tabIcons = new int[4];

    /**
     * Set when the user changes while this fragment is unselected, and cleared by onSelected after
     * it rebuilds the pages.
     */
    private boolean pendingRefresh;

    /**
     * Kept so onDestroyView can unsubscribe from user changes.
     */
    private SimpleSubscriber<NUser> userSubscriber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track;
    }

    private TrackPagerAdapter pagerAdapter;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Passing false leaves the recommend tip alone; only refreshData(true) resets it.
        refreshData(false);
        ModelFacade.getUserManager()
                .observeUser()
                .distinctUntilChanged((NUser user) -> user.uid)
                .skip(1)
                .subscribe(userSubscriber = new SimpleSubscriber<NUser>() {
                    @Override
                    public void onNext(NUser user) {
                        super.onNext(user);
                        // The adapter's notifyDataSetChanged already calls onSelected on the
                        // current page; an unselected fragment only records the change.
                        if (getState() == BaseViewPagerFragment.SelectState.SELECTED) {
                            pagerAdapter.notifyDataSetChanged();
                            pagerAdapter.getFragments()[mViewPager.getCurrentItem()].onSelected();
                        } else {
                            pendingRefresh = true;
                        }
                    }
                });

        // The adapter is built after the subscription, so onNext depends on pagerAdapter being set
        // by the time a uid change arrives.
        pagerAdapter = new TrackPagerAdapter(getChildFragmentManager(), mViewPager);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        mTabLayout.setOnTabSelectedListener(this);

        tabIcons[0] = R.drawable.ic_common_list;
        tabIcons[1] = R.drawable.ic_common_relation;
        tabIcons[2] = R.drawable.ic_common_list_blue;
        tabIcons[3] = R.drawable.ic_common_relation_blue;

        // Tab 0 starts with its blue icon and tab 1 with its plain one.
        mTabLayout.getTabAt(0).setIcon(tabIcons[2]);
        mTabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super.onDestroyView stops user changes from reaching the pager once
        // the view is gone.
        if (userSubscriber != null) {
            userSubscriber.unsubscribe();
            userSubscriber = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initToLoadData(View root) {
    }

    @Override
    public void onSelected() {
        super.onSelected();
        UmengManager.simpleEvent(mViewPager.getCurrentItem() == 0 ? "track_matters" : "track_people");
        // Forwards selection only when the current page's fragment exists in the adapter's cache.
        if (pagerAdapter != null && pagerAdapter.getFragments()[mViewPager.getCurrentItem()] != null) {
            // The adapter's notifyDataSetChanged already calls onSelected on the current
            // page, so the else branch is not needed after a deferred refresh.
            if (pendingRefresh) {
                pagerAdapter.notifyDataSetChanged();
                pendingRefresh = false;
            } else {
                pagerAdapter.getFragments()[mViewPager.getCurrentItem()].onSelected();
            }
        }
    }

    @Override
    public void onUnselected() {
        super.onUnselected();
        if (pagerAdapter != null) {
            // Every cached child fragment is told it is unselected, and empty slots are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getFragments()[i] != null) {
                    pagerAdapter.getFragments()[i].onUnselected();
                }
            }
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
        // Position 0 uses blue icon 2 and any other position uses blue icon 3; onTabUnselected
        // maps them back to 0 and 1.
        tab.setIcon(tabIcons[tab.getPosition() == 0 ? 2 : 3]);
        UmengManager.simpleEvent(mViewPager.getCurrentItem() == 0 ? "track_matters" : "track_people");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setIcon(tabIcons[tab.getPosition() == 0 ? 0 : 1]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void refreshData(boolean refresh) {
        if (refresh) {
            ModelFacade.getRelationRepository().resetRecommendTip();
        }
    }

    /**
     * createFragment reuses the fragment cached for a position, or creates one and caches it.
     * destroyItem empties that slot so the next createFragment builds a new one.
     */
    public static class TrackPagerAdapter extends BaseLazyPageAdapter {
        private final ViewPager viewPager;
        private int defaultPage = 1;
        /**
         * The array length of 2 is also the page count reported by getCount.
         */
        private BaseViewPagerFragment[] fragments2 = new BaseViewPagerFragment[2];

        public TrackPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm, viewPager, false);
            this.viewPager = viewPager;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged,
            // so a data change rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public BaseViewPagerFragment createFragment(int position) {
            BaseViewPagerFragment fragment = null;
            switch (position) {
                case 0:
                    if (fragments2[0] != null) {
                        fragment = fragments2[0];
                    } else {
                        fragment = new TrackingFragment();
                        fragments2[0] = fragment;
                    }
                    break;
                case 1:
                    if (fragments2[1] != null) {
                        fragment = fragments2[1];
                    } else {
                        fragment = new TrackingFragment();
                        fragments2[1] = fragment;
                    }
                    break;
            }
            return fragment;
        }

        /**
         * Clears whichever slot holds the destroyed fragment before the base adapter removes it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            for (int i = 0; i < fragments2.length; i++) {
                if (fragments2[i] == object) {
                    fragments2[i] = null;
                }
            }
            super.destroyItem(container, position, object);
        }

        /**
         * Returning null, with a restoreState that does nothing, means the pager keeps no page
         * state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragments2.length;
        }

        public BaseViewPagerFragment[] getFragments() {
            return fragments2;
        }

        /**
         * After the base notification, the fragment cached for the current item gets onSelected;
         * that slot must be filled here, because it is called without a null check.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            BaseViewPagerFragment fragment = getFragments()[viewPager.getCurrentItem()];
            fragment.onSelected();
        }

        /**
         * Calls onPagerReady on each cached fragment and skips empty slots.
         */
        public void invalidateFragments() {
            for (BaseViewPagerFragment fragment : fragments2) {
                if (fragment != null) {
                    fragment.onPagerReady();
                }
            }
        }
    }

}
