/*
 * Supplies ViewPager pages from fragments that a subclass builds in createFragment, making each
 * page only when the pager first asks for its position and caching it in a list indexed by
 * position. When the pager drops a page, its fragment is removed, and its instance state is kept
 * at the same index so a later instantiateItem can hand it to the new fragment. instantiateItem
 * and destroyItem queue their adds and removes on one shared transaction, which finishUpdate
 * commits and runs at once. setPrimaryItem moves the menu and user-visible flags to the showing
 * page, and the listener registered in the constructor sends the selection callbacks. saveState
 * and restoreState carry both lists across a save of the host's state.
 */
package com.dorbedor.radio.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pager adapter that keeps one fragment per page position and stores each destroyed page's state
 * as a Fragment.SavedState. It notifies BaseViewPagerFragment pages on selection: the selected
 * page gets onSelected and every other page gets onUnselected. Adds and removes between
 * startUpdate and finishUpdate go into one transaction.
 */
public abstract class BaseLazyPageAdapter extends PagerAdapter {
    private static final String TAG = "BaseLazyPageAdapter";
    private static final boolean DEBUG = false;

    protected final FragmentManager fragmentManager;
    /**
     * Shared by instantiateItem and destroyItem. It is null between update passes, is opened by
     * whichever of the two runs first, and is reset to null by finishUpdate.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Indexed by page position and padded with nulls. A position that has never been destroyed has
     * a null entry. The list only grows, except when restoreState clears it.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Holds the live fragment for each position, or null when that page was destroyed or cleared.
     * instantiateItem returns a non-null entry instead of building a new fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Remembers the fragment that last received visible flags, so setPrimaryItem can switch them
     * off when another page takes over.
     */
    private Fragment currentPrimary = null;

    public BaseLazyPageAdapter(FragmentManager fm, ViewPager viewPager, boolean notifyAtInit) {
        this.fragmentManager = fm;
        if (notifyAtInit) {
            // The posted task looks up index 0 when it runs, not at construction time, when the
            // list is still empty. By then the pager may have created its first page.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    Fragment f = fragments.get(0);
                    if (f != null && f instanceof BaseViewPagerFragment) {
                        ((BaseViewPagerFragment) f)
                                .onSelected();
                    }
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection for each cached BaseViewPagerFragment, so pages off to
                // the side receive onUnselected again and again. Null entries, which are destroyed
                // pages, receive nothing.
                if (fragments != null && fragments.size() != 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        if (f != null && f instanceof BaseViewPagerFragment) {
                            if (i == position) {
                                ((BaseViewPagerFragment) f).onSelected();
                            } else {
                                ((BaseViewPagerFragment) f).onUnselected();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    /**
     * Nulls every entry but keeps the list size, so the next instantiateItem for any position
     * builds a new fragment. Saved states are left as they are.
     */
    public void clearFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.set(i, null);
        }
    }

    /**
     * Returns the cached fragment when there is one. Otherwise it creates one, seeds it with the
     * state saved when that position was last destroyed, pads the list and queues an add into the
     * container. Example: with two cached entries and position 4, indices 2 to 4 are padded with
     * null before set(4).
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final Fragment created = createFragment(position);
        // Only a page that is already current when created gets onSelected. Posting runs
        // the call after this pass, so finishUpdate has already committed and executed the add.
        if (((ViewPager) container).getCurrentItem() == position) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseViewPagerFragment) created).onSelected();
                }
            });
        }
        if (savedStates.size() > position) {
            // setInitialSavedState has to be called before the fragment is added, because Fragment
            // rejects it once the fragment is active. This is why it happens before the queued add
            // is committed.
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                created.setInitialSavedState(fss);
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // 新建的fragment先隐藏，由setPrimaryItem显示当前页
        created.setMenuVisibility(false);
        created.setUserVisibleHint(false);

        fragments.set(position, created);
        // The fragment's class name is used as its tag, so pages of the same class share a tag.
        curTransaction.add(container.getId(), created, created.getClass().getName());

        return created;
    }

    public abstract BaseViewPagerFragment createFragment(int position);

    /**
     * Saves the fragment's state at its position before queuing the remove.
     * saveFragmentInstanceState needs the fragment to still be attached to this FragmentManager,
     * which it is until finishUpdate commits.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragments.set(position, null);

        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A view belongs to the fragment whose getView returns that same view object.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments start with their menus hidden, and setPrimaryItem
                        // turns the menu back on for the page that is showing.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
