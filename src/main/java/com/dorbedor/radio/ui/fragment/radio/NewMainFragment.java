/*
 * Hosts the home screen as a two-page horizontal pager, with a music tab (the radio chooser) and a
 * feed tab (tracking). The two top tab labels switch pages on click, and onPageSelected recolours
 * them and sends an analytics event. The first inner fragment gets a scroll listener that fades in
 * the top bar's background. A sign-in observer calls notifyDataSetChanged, which rebuilds the
 * tracking page but keeps the chooser page.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.adapter.BaseLazyPageAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.track.TrackingFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

/**
 * 主页面
 */
public class NewMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_topbar)
    View topBar;
    @BindView(R.id.main_tag_music)
    TextView musicTag;
    @BindView(R.id.main_tag_feed)
    TextView feedTag;
    @BindView(R.id.main_tag_menu)
    View menu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        final BaseLazyPageAdapter adapter = new BaseLazyPageAdapter(getChildFragmentManager(), viewPager, true) {
            @Override
            public BaseViewPagerFragment createFragment(int position) {
                switch (position) {
                    case 0:
                        // The listener is registered before the child's view exists, which is
                        // needed because the child attaches collected listeners only in its own
                        // onViewCreated.
                        NewChooseRadioFragment fragment = new NewChooseRadioFragment();
                        // fade in the top bar while the first inner page scrolls away
                        fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                if (position == 0) {
                                    // The alpha goes from 0 to 255 while inner page 0 scrolls
                                    // toward page 1; an offset of 0.5 gives 127. At other
                                    // positions the colour is left at its last value.
                                    int alpha = (int) ((positionOffset * 255));
                                    if (alpha > 255) {
                                        alpha = 255;
                                    } else if (alpha < 0) {
                                        alpha = 0;
                                    }
                                    topBar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor("#111111"), alpha));
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        return fragment;
                    case 1:
                        return new TrackingFragment();
                }
                // Only positions 0 and 1 exist, since getCount returns 2.
                return null;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for everything but the chooser makes
                // notifyDataSetChanged recreate the TrackingFragment while the chooser page stays.
                if (object instanceof NewChooseRadioFragment) {
                    return super.getItemPosition(object);
                }
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        KeyboardUtils.setIMFont(musicTag);
        KeyboardUtils.setIMFont(feedTag);

        // The initial colours match page 0 by hand, because the starting page is not reported
        // through onPageSelected.
        musicTag.setTextColor(Color.WHITE);
        feedTag.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_color_gray));

        // Each sign-in state emission refreshes the adapter, so the tracking page is rebuilt for
        // the new state. bindToLifecycle ends the subscription along with the fragment's
        // lifecycle.
        ModelFacade.getUserManager().observeSignedIn().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                adapter.notifyDataSetChanged();

            }
        });

    }

    @OnClick(R.id.main_tag_music)
    void onMusicClick(View view) {
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.main_tag_feed)
    void onFeedClick(View view) {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab's label turns white and the other turns the grey font colour, along
        // with an analytics event per page.
        switch (position) {
            case 0:
                UmengManager.simpleEvent("home_page");
                musicTag.setTextColor(Color.WHITE);
                feedTag.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_color_gray));
                break;
            case 1:
                UmengManager.simpleEvent("track_page");
                feedTag.setTextColor(Color.WHITE);
                musicTag.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_color_gray));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
