/*
 * Hosts the past-topic lists for a radio type: a single list, or for type 5 a week tab and a month
 * tab. onViewCreated reads the arguments, sets the title, shows the tab bar only for type 5, and
 * builds a pager whose adapter creates TopicListFragments from copies of those arguments. Each
 * time the fragment is shown again, it re-reads "tid" and makes every tracked list scroll to and
 * highlight that topic.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicPastFragment extends BaseFragment {
    @BindView(R.id.switch_bar) TabLayout switchBar;
    @BindView(R.id.view_pager) ViewPager viewPager;
    private int pastType;
    private String typeName;
    private int topicId;
    private TopicPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_past;
    }

    @Override
    protected boolean isGestureEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        pastType = bundle.getInt("type");
        typeName = bundle.getString("type_string");
        topicId = bundle.getInt("tid");

        // Types other than 3, 4 and 5 leave the title unchanged.
        switch (pastType) {
            case 3:
                setTitle(getString(R.string.fragment_radio_past_title_now));
                break;
            case 4:
                setTitle(getString(R.string.fragment_radio_past_title_fm));
                break;
            case 5:
                setTitle(getString(R.string.fragment_radio_past_title_ing));
                break;
        }

        switchBar.setVisibility(pastType == 5 ? View.VISIBLE : View.GONE);

        // Type 5 gets two pages, week and month; every other type gets only the week page, with
        // the tab bar hidden.
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), pastType == 5 ? 2 : 1);
        viewPager.setAdapter(pagerAdapter);
        switchBar.setupWithViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // pagerAdapter stays null until onViewCreated runs, so a visibility change before that is
        // ignored. "tid" is re-read from the arguments so that a new value placed there takes
        // effect.
        if (!hidden && pagerAdapter != null) {
            topicId = getArguments().getInt("tid");
            for (TopicListFragment fragment : pagerAdapter.fragments) {
                fragment.locateList(topicId);
            }
        }
    }

    private class TopicPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Every fragment that getItem creates or the pager restores from saved state is added here
         * and never removed; the capacity of 2
         * matches the largest page count.
         */
        public List<TopicListFragment> fragments = new ArrayList<>(2);
        private final int pageCount;

        public TopicPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Covers pages that the state adapter restores without calling getItem; contains stops
            // a second entry for fragments that createFragment already added.
            if (item instanceof TopicListFragment && !fragments.contains(item)) {
                fragments.add((TopicListFragment) item);
            }
            return item;
        }

        public TopicListFragment createFragment(int position) {
            TopicListFragment fragment = new TopicListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", pastType);
            bundle.putString("type_string", typeName);
            bundle.putInt("tid", topicId);
            // The second tab lists the month's topics
            if (position == 1) {
                bundle.putBoolean("month", true);
                // For type 5 the month tab gets type 5120 and typeName plus "_month"; other types
                // set only the month flag, although they have just one page.
                if (pastType == 5) {
                    bundle.putInt("type", 5120);
                    bundle.putString("type_string", typeName + "_month");
                }
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles appear only in the tab bar, which is visible for type 5.
            return position == 0 ? getString(R.string.fragment_now_past_week) : getString(R.string.fragment_now_past_month);
        }
    }
}
