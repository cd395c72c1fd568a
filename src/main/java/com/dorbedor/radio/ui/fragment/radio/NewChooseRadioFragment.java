/*
 * Shows four radio pages in a vertically swiping pager whose neighbouring pages overlap. Listeners
 * given to addOnPageChangeListener are only collected in a list, and onViewCreated attaches them
 * to the pager after it has set up the transformer, margin, offscreen limit and adapter. The
 * adapter builds each page as a plain view through a page helper and detaches that page's fragment
 * when the view is destroyed. An internal listener sends an analytics event when one of the first
 * three pages is selected.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.radio.pages.DnaPage;
import com.dorbedor.radio.ui.fragment.radio.pages.IngPage;
import com.dorbedor.radio.ui.fragment.radio.pages.NewPage;
import com.dorbedor.radio.ui.fragment.radio.pages.OtherPage;
import com.dorbedor.radio.ui.fragment.radio.pages.RadioPage;
import com.dorbedor.radio.ui.widget.VerticalPageTransformer;
import com.dorbedor.radio.ui.widget.VerticalViewPager;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;

public class NewChooseRadioFragment extends BaseViewPagerFragment {
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;//垂直滑动的viewpager

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_radio;
    }

    /**
     * Filled by addOnPageChangeListener and read only in onViewCreated, so a listener added after
     * the view is created is not attached to the pager.
     */
    private List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>(1);

    @Override
    protected boolean isGotoActionHidden() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPageTransformer(false, new VerticalPageTransformer());
        // The margin comes from -115dp scaled by the screen width and height, and being negative
        // it makes neighbouring pages overlap.
        viewPager.setPageMargin(VerticalViewPager.scaleProportionally(DensityUtils.getScreenWidth(getContext()),
                DensityUtils.getScreenHeight(getContext()), -DensityUtils.dp2px(getContext(), 115)));
        // Two pages are kept alive on each side, so from position 1 all four pages (0 to 3) stay
        // instantiated.
        viewPager.setOffscreenPageLimit(2);

        RadioPagerAdapter adapter = new RadioPagerAdapter();
        viewPager.setAdapter(adapter);

        // Collected listeners are attached before the analytics listener, so they receive each
        // callback first.
        for (ViewPager.OnPageChangeListener listener : pageListeners) {
            viewPager.addOnPageChangeListener(listener);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 send an event; selecting position 3 sends none.
                switch (position) {
                    case 0:
                        UmengManager.simpleEvent("home_ing");
                        break;
                    case 1:
                        UmengManager.simpleEvent("home_new");
                        break;
                    case 2:
                        UmengManager.simpleEvent("home_dna");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initToLoadData(View view) {

    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    /**
     * Each page's View is its own key object, which is why isViewFromObject compares by identity.
     */
    private class RadioPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = null;
            // Only positions 0 to 3 exist because getCount is 4, and each one creates a new page
            // helper bound to this fragment.
            switch (position) {
                case 0:
                    page = new IngPage().createView(container, NewChooseRadioFragment.this);
                    break;
                case 1:
                    page = new NewPage().createView(container, NewChooseRadioFragment.this);
                    break;
                case 2:
                    page = new DnaPage().createView(container, NewChooseRadioFragment.this);
                    break;
                case 3:
                    page = new OtherPage().createView(container, NewChooseRadioFragment.this);
                    break;

            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page helper is looked up from the view, so a view without one is just removed
            // from the container.
            RadioPage page = RadioPage.getPage((View) object);
            if (page != null) {
                page.detachFragment();
            }
            container.removeView((View) object);
        }
    }
}
