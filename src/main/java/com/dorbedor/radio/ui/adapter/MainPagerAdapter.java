/*
 * Supplies a three-page pager, building each page lazily through createFragment and caching it in
 * a fixed slot until destroyItem or clearFragments empties that slot. Since getItemPosition
 * reports POSITION_NONE for every page and pager state is neither saved nor restored, a
 * notifyDataSetChanged makes the pager destroy every page and request it again, and a page whose
 * slot was cleared comes back as a new instance.
 */
package com.dorbedor.radio.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment;
import com.dorbedor.radio.ui.fragment.radio.MineMenuFragment;
import com.dorbedor.radio.ui.fragment.track.TrackParentFragment;

/**
 * 主界面显示的几个页面PagerAdapter
 */
public class MainPagerAdapter extends BaseLazyPageAdapter {

    /**
     * Holds one cached page per position, 0 to 2. A null slot makes createFragment create a new
     * instance.
     */
    private BaseViewPagerFragment[] fragments;
    private ViewGroup container;

    public MainPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm, viewPager, false);
        fragments = new BaseViewPagerFragment[3];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.container = container;
        return super.instantiateItem(container, position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null, with restoreState ignoring its input, means no pager state survives a save
     * and restore; pages are rebuilt through createFragment instead.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE tells ViewPager that no current page is still valid, so each one passes
     * through destroyItem and is instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 清除缓存的页面
     */
    @Override
    public void clearFragments() {
        // Both the base class cache and this slot array are emptied, so the next createFragment
        // for every position builds a new fragment.
        super.clearFragments();

        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
    }

    /**
     * Positions 0, 1 and 2 map to ChooseRadioFragment, TrackParentFragment and MineMenuFragment;
     * for example, a second call with 1 returns the same TrackParentFragment until its slot is
     * cleared. Any other position returns null.
     */
    @Override
    public BaseViewPagerFragment createFragment(int position) {
        switch (position) {
            case 0:
                if (fragments[0] != null) {
                    return fragments[0];
                }
                fragments[0] = new ChooseRadioFragment();
                return fragments[0];
            case 1:
                if (fragments[1] != null) {
                    return fragments[1];
                }
                fragments[1] = new TrackParentFragment();
                return fragments[1];
            case 2:
                if (fragments[2] != null) {
                    return fragments[2];
                }
                fragments[2] = new MineMenuFragment();
                return fragments[2];
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        for (int i = 0; i < fragments.length; i++) {
            // Matching is by identity. Clearing the slot makes the next createFragment build a fresh
            // page.
            if (fragments[i] == object) {
                fragments[i] = null;
            }
        }
        super.destroyItem(container, position, object);
    }

    /**
     * The count must agree with the three slots; a position of 3 or more would get null from
     * createFragment.
     */
    @Override
    public int getCount() {
        return 3;
    }
}
