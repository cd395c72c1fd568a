/*
 * Shows the radio-choosing list: a search bar header, an optional carousel banner and one row per
 * radio type, each row backed by a ChooseItem. onViewCreated builds the fixed items and then
 * subscribes to model streams (covers, titles, latest musics, gene, carousels). These streams
 * write into the items and call refreshItem, which redraws only when the changed index is on
 * screen. ChooseRadioAdapter picks one of three holders per row; the type-0 row and the banner use
 * looping ViewPagers, and CrossPageTransformer and finishUpdate make the new-radio pages overlap.
 * A 5-second interval auto-advances the visible pagers, and item clicks go through
 * handleItemAction or ActivityRouter.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NCarousel;
import com.dorbedor.radio.models.model.NCarouselList;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.ui.adapter.BaseListAdapter;
import com.dorbedor.radio.ui.anim.AnimationEndListener;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.util.ActivityRouter;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.LoopPagerHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.LoopCirclePageIndicator;
import com.dorbedor.radio.ui.widget.NewRadioViewPager;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ScrollState;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ChooseRadioEvent;
import com.jakewharton.rxbinding.widget.AbsListViewScrollEvent;
import com.jakewharton.rxbinding.widget.RxAbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChooseRadioFragment extends BaseViewPagerFragment {
    /**
     * Mutable model for one list row. mType selects the view holder, click route and tip
     * preference. The model observers fill mSubtitle, mBgUrl, mMusics or mCarousels later and then
     * ask for a refresh.
     */
    class ChooseItem {
        @DrawableRes
        public int mBgRes;
        @DrawableRes
        public int mIconRes;
        @StringRes
        public int mTipRes;
        public int mType;
        public String mSubtitle;
        public String mBgUrl;
        public List<NMusic> mMusics;
        public List<NCarousel> mCarousels;

        public ChooseItem(int i, @DrawableRes int bgRes, @DrawableRes int iconRes, @StringRes int tipRes) {
            mType = i;
            mBgRes = bgRes;
            mIconRes = iconRes;
            mTipRes = tipRes;
        }
    }

    /**
     * Pager adapter for the banner row. Pages are inflated on demand, and each click opens the
     * destination named by the carousel's type.
     */
    class CarouselBannerAdapter extends PagerAdapter {
        LoopPagerHelper mLoopHelper;
        LayoutInflater mInflater;
        List<NCarousel> mCarousels;
        Map<String, Integer> mTagIcons;

        /**
         * The loop helper is created before setItemData because setItemData may call setRealCount
         * on it. The adapter is attached to the pager only after its data is set.
         */
        public CarouselBannerAdapter(FragmentActivity activity, ChooseItem item, ViewPager viewPager) {
            mInflater = activity.getLayoutInflater();
            mLoopHelper = new LoopPagerHelper(viewPager, this);
            setItemData(item);
            viewPager.setAdapter(this);
            mTagIcons = new HashMap<>(3);
            mTagIcons.put(getString(R.string.banner_fragment_tag_event), R.drawable.ic_tag_event);
            mTagIcons.put(getString(R.string.banner_fragment_tag_gift), R.drawable.ic_tag_gift);
            mTagIcons.put(getString(R.string.banner_fragment_tag_service), R.drawable.ic_tag_service);
        }

        /**
         * Exactly two carousels are doubled in place to four, e.g. [A, B] becomes [A, B, A, B],
         * and the loop helper is told the real count is 2. The list object from the model is
         * itself mutated, and a list already four long is left alone. A null list leaves the
         * adapter empty through getCount.
         */
        public void setItemData(ChooseItem data) {
            mCarousels = data.mCarousels;
            if (mCarousels != null && mCarousels.size() == 2) {
                mCarousels.add(mCarousels.get(0));
                mCarousels.add(mCarousels.get(1));
                mLoopHelper.setRealCount(2);
            }
        }

        @Override
        public int getCount() {
            return mCarousels == null ? 0 : mCarousels.size();
        }

        public NCarousel getCarousel(int position) {
            return mCarousels.get(mLoopHelper.getRealPosition(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
         * so new carousel data is redrawn.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.item_carousel_banner, container, false);
            final NCarousel carousel = getCarousel(position);
            String url = DensityUtils.getImageUrl(container.getContext(), carousel.image_url, false);
            ImageHelper.loadUrlWithRes(url, (ImageView) view.findViewById(R.id.bg), 0);
            TextView tag = (TextView) view.findViewById(R.id.tag);
            tag.setText(carousel.desc);
            // The tag icon is chosen by matching desc against the three tag strings. An unmatched
            // desc passes 0, which sets no left drawable.
            tag.setCompoundDrawablesWithIntrinsicBounds(mTagIcons.containsKey(carousel.desc) ? mTagIcons.get(carousel.desc) : 0, 0, 0, 0);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pages 0 and 1 report their own analytics events; every later position,
                    // including the duplicated copies, reports the third.
                    UmengManager.simpleEvent(position == 0 ? "find_banner_1" : position == 1 ? "find_banner_2" : "find_banner_3");
                    // h5 opens a web view on url; fm, ing and now open track lists 4, 5 and 3;
                    // musician opens the musician screen; show, music and playlist pass media_id
                    // to the push manager setters; any other type does nothing.
                    if (carousel.type.equals("h5")) {//网页
                        ActivityRouter.gotoWebView(getActivity(), carousel.url, "");
                    } else if (carousel.type.equals("fm")) {
                        ActivityRouter.gotoTrackList(getActivity(), 4, 0, false, mSourcePage);
                    } else if (carousel.type.equals("ing")) {
                        ActivityRouter.gotoTrackList(getActivity(), 5, 0, false, mSourcePage);
                    } else if (carousel.type.equals("now")) {
                        ActivityRouter.gotoTrackList(getActivity(), 3, 0, false, mSourcePage);
                    } else if (carousel.type.equals("show")) {
                        ModelFacade.getPushManager().setAid(carousel.media_id);//节目
                    } else if (carousel.type.equals("music")) {
                        ModelFacade.getPushManager().setMid(carousel.media_id); //歌曲
                    } else if (carousel.type.equals("musician")) {
                        ActivityRouter.gotoMusician(getActivity(), (NObject) null, carousel.media_id, false);//音乐人
                    } else if (carousel.type.equals("playlist")) {
                        ModelFacade.getPushManager().setPid(carousel.media_id);//歌单
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pager adapter for the type-0 row. Its pages show musics from mMusics, and together with
     * CrossPageTransformer and finishUpdate it overlaps neighbouring pages around the current one.
     */
    class NewRadioPagerAdapter extends PagerAdapter {
        final NewRadioViewPager mViewPager;
        LayoutInflater mInflater;
        List<NMusic> mMusics;
        ChooseItem mItem;
        LoopPagerHelper mLoopHelper;
        CrossPageTransformer mTransformer;

        NewRadioPagerAdapter(FragmentActivity activity, ChooseItem item, NewRadioViewPager viewPager) {
            mInflater = activity.getLayoutInflater();
            mItem = item;
            mMusics = item.mMusics;
            mViewPager = viewPager;
            mTransformer = new CrossPageTransformer();
            // reverseDrawingOrder is true, so ViewPager draws its pages in reverse order.
            mViewPager.setPageTransformer(true, mTransformer);
            // Two pages are kept alive on each side of the current one, so the neighbours the
            // transformer shifts into view are already attached.
            mViewPager.setOffscreenPageLimit(2);
            mLoopHelper = new LoopPagerHelper(viewPager, this);
            viewPager.setAdapter(this);
        }

        /**
         * getCount reports mMusics.size() + 2 pages, and getLoopedPosition folds each position
         * into an index of mMusics.
         */
        public NMusic getMusic(int position) {
            return mMusics.get(mLoopHelper.getLoopedPosition(position, mMusics.size()));
        }

        public void setItemData(ChooseItem data) {
            mItem = data;
            mMusics = data.mMusics;
        }

        @Override
        public int getCount() {
            return mMusics == null ? 0 : mMusics.size() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewHolder holder = new ViewHolder();
            View view = holder.inflate(mInflater, container, R.layout.item_new_radio_item);
            view.findViewById(R.id.tip).setVisibility(View.GONE);
            view.findViewById(R.id.item_radio).setPadding(0, 0, 0, 0);

            // Replaces the ViewHolder tag that holder.inflate set. The Integer position is what
            // the click listener and finishUpdate read back.
            view.setTag(position);
            container.addView(view);
            ImageHelper.loadUrlWithRes(getMusic(position).getCover(), holder.mIvBkgImage, mItem.mBgRes);
            holder.mTvSubTitle.setText(
                    String.format(getString(R.string.choose_new_musician_name),
                            getMusic(position).author.nick));
            holder.mTvTitle.setText(
                    String.format(getString(R.string.choose_new_title),
                            getMusic(position).mediaName));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time. playLatestMusic's result
                    // code then goes through handleItemAction with type 0.
                    handleItemAction(ModelFacade.getPlayer().playLatestMusic(getMusic((Integer) v.getTag())), v, 0);
                }
            });
            return view;
        }

        /**
         * Runs after each pager update and places every position-tagged page by its distance from
         * the current item: translationX = mMaxTranslation × (current − position). With a 90 px
         * page width, mMaxTranslation is 225 px, so at current 5 the page at 4 moves +225 px and
         * the one at 6 moves −225 px. Only the current page gets Z 1; the rest get 0.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child == null || child.getTag() == null) continue;
                int childPosition = (Integer) child.getTag();
                child.setTranslationX(
                        mTransformer.mMaxTranslation * (mViewPager.getCurrentItem() - childPosition));

                if (childPosition == mViewPager.getCurrentItem()) {
                    ViewCompat.setTranslationZ(child, 1f);
                    child.setTag(R.string.account, 1);
                } else {
                    ViewCompat.setTranslationZ(child, 0f);
                    child.setTag(R.string.account, null);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Moves each page sideways against ViewPager's own scroll so neighbours stay near the centre.
     * It raises the nearest pages in Z and fades the left and right shadows across narrow bands at
     * the centre.
     */
    public class CrossPageTransformer implements ViewPager.PageTransformer {
        private float mEdgeRatio = 0;
        private int mPageWidth = 0;
        private float mMaxTranslation = 0;

        /**
         * mPageWidth is 45 dp in pixels and mEdgeRatio is its share of the screen width. At
         * density 2 on a 1080 px screen that gives 90 px, 90/1080 ≈ 0.083, and mMaxTranslation 225
         * px.
         */
        public CrossPageTransformer() {
            mPageWidth = DensityUtils.dp2px(getActivity(), 45);
            mEdgeRatio = (float) mPageWidth / DensityUtils.getScreenWidth(getActivity());
            mMaxTranslation = (float) mPageWidth * 2.5f;
        }

        /**
         * position is the page's offset from the current page in page widths. Pages missing either
         * shadow view are left untouched.
         */
        @Override
        public void transformPage(View page, float position) {
            View leftShadowView = page.findViewById(R.id.left_shadow);
            View rightShadowView = page.findViewById(R.id.right_shadow);
            if (leftShadowView == null || rightShadowView == null) return;

            // Pages one or more widths to the left are pinned at +mMaxTranslation, behind the
            // others.
            if (position <= -1.0f) {
                page.setTranslationX(mMaxTranslation);
                ViewCompat.setTranslationZ(page, 0f);
                page.setTag(R.string.account, null);
            } else if (position <= 0.0f) {
                // In the band just right of −1, narrower than mEdgeRatio, translationX falls from
                // 2.5 to 2 page widths. With mEdgeRatio 0.083 and position −0.95, percent is 0.6
                // and translationX is 180 + 45 × 0.4 = 198 px, with the shadows nearly invisible.
                if (position < mEdgeRatio - 1.0f) {
                    float percent = (1.0f + position) / mEdgeRatio;
                    page.setTranslationX(mPageWidth * 2 + (mPageWidth / 2) * (1f - percent));
                    ViewCompat.setTranslationZ(page, 1f);
                    page.setTag(R.string.account, 1);
                    leftShadowView.setAlpha(0.001f);
                    rightShadowView.setAlpha(0.001f);
                } else if (position < -mEdgeRatio) {
                    float percent = (1.0f + position - mEdgeRatio) / (1 - mEdgeRatio * 2f);
                    page.setTranslationX(mPageWidth * 2 * (1f - percent));
                    ViewCompat.setTranslationZ(page, 1f);
                    page.setTag(R.string.account, 1);
                    leftShadowView.setAlpha(percent);
                    rightShadowView.setAlpha(percent);
                } else {
                    // Within mEdgeRatio of the centre, the page stays in place on Z 2 and its
                    // shadows go from alpha 0 at −mEdgeRatio to 1 at 0.
                    float percent = (mEdgeRatio + position) / mEdgeRatio;
                    page.setTranslationX(0f);
                    ViewCompat.setTranslationZ(page, 2f);
                    page.setTag(R.string.account, 2);
                    leftShadowView.setAlpha(percent);
                    rightShadowView.setAlpha(percent);
                }
            } else if (position <= 1f) {
                // The right side mirrors the left with negative translations. Shadows fade from 1
                // over the first mEdgeRatio, then the page moves from 0 to −2 widths, and near
                // position 1 it moves on to −2.5 widths.
                if (position < mEdgeRatio) {
                    float percent = position / mEdgeRatio;
                    page.setTranslationX(0f);
                    ViewCompat.setTranslationZ(page, 2f);
                    page.setTag(R.string.account, 2);
                    leftShadowView.setAlpha(1f - percent);
                    rightShadowView.setAlpha(1f - percent);
                } else if (position < 1f - mEdgeRatio) {
                    // Example: position 0.5 gives percent 0.5 and translationX −90 px with a 90 px
                    // page width.
                    float percent = (1 - mEdgeRatio - position) / (1 - mEdgeRatio * 2f);
                    page.setTranslationX((1f - percent) * (-mPageWidth * 2));
                    ViewCompat.setTranslationZ(page, 2f);
                    page.setTag(R.string.account, 2);
                    leftShadowView.setAlpha(0.001f);
                    rightShadowView.setAlpha(0.001f);
                } else {
                    float percent = (1f - position) / mEdgeRatio;
                    page.setTranslationX(-mPageWidth * 2 - (mPageWidth / 2) * (1f - percent));
                    ViewCompat.setTranslationZ(page, 1f);
                    page.setTag(R.string.account, 1);
                    leftShadowView.setAlpha(0.001f);
                    rightShadowView.setAlpha(0.001f);
                }
            } else if (position <= 2f) {
                // Pages between one and two widths to the right are pinned at −mMaxTranslation.
                // Positions past 2 keep whatever values they last had.
                page.setTranslationX(-mMaxTranslation);
                ViewCompat.setTranslationZ(page, 0f);
                page.setTag(R.string.account, null);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                page.getParent().requestLayout();
            }
        }
    }

    /**
     * Holder for a plain radio row, also used as the page holder inside NewRadioPagerAdapter.
     * ButterKnife.bind in inflate fills its fields and click handlers.
     */
    public class ViewHolder {
        public View itemView;
        int mMarginPx = DensityUtils.dp2px(getActivity(), 12);
        @BindView(R.id.radio_bg_image)
        ImageView mIvBkgImage;
        @BindView(R.id.radio_name)
        ImageView mIvRadioName;
        @BindView(R.id.sub_title)
        TextView mTvSubTitle;
        @BindView(R.id.title)
        TextView mTvTitle;
        @BindView(R.id.tip)
        View mTip;
        @BindView(R.id.tip_content)
        TextView mTvTipContent;
        @BindView(R.id.setting_gene)
        View mSettingGene;

        ViewHolder() {
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup parent, @LayoutRes int layoutRes) {
            itemView = layoutInflater.inflate(layoutRes, parent, false);
            // Row height is three quarters of the screen width plus 12 dp. A 1080 px wide screen
            // at density 2 gives 810 + 24 = 834 px.
            itemView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 4 + mMarginPx;
            // The holder is stored as the tag so getView can take it back from a recycled
            // convertView.
            itemView.setTag(this);
            ButterKnife.bind(this, itemView);
            return itemView;
        }

        public void populate(ChooseItem item) {
            // Types 3, 4 and 5 load the cover URL observed in loadChooseData and pass mBgRes along
            // with it. All other types show mBgRes itself with a mask.
            if (item.mType == 3
                    || item.mType == 4
                    || item.mType == 5) {
                String url = DensityUtils.getImageUrl(getActivity(), item.mBgUrl);
                ImageHelper.loadUrlWithRes(url, mIvBkgImage, item.mBgRes);
            } else {
                ImageHelper.loadResWithMask(item.mBgRes, mIvBkgImage, true);
            }
            ImageHelper.loadResWithTag(item.mIconRes, mIvRadioName, false);
            mTvTitle.setText(item.mSubtitle);
            mTvTipContent.setText(item.mTipRes);
            if (item.mType == 1) {
                mSettingGene.setVisibility(View.VISIBLE);
            } else {
                mSettingGene.setVisibility(View.GONE);
            }

            if (shouldShowTip(item.mType)) {
                mTip.setVisibility(View.VISIBLE);
            } else {
                mTip.setVisibility(View.GONE);
            }
            // The row type is kept on the tip view so onIKnowClick can tell dismissTip which
            // preference to clear. populate must therefore run before a click reaches
            // onIKnowClick.
            mTip.setTag(item.mType);
        }

        /**
         * Hides the tip now and stores the dismissal, so shouldShowTip returns false for this type
         * on later binds.
         */
        @OnClick(R.id.i_know)
        public void onIKnowClick() {
            mTip.setVisibility(View.GONE);
            dismissTip((int) mTip.getTag());
        }

        @OnClick(R.id.setting_gene)
        public void onSettingGeneClick() {
            ActivityRouter.gotoGene(getActivity());
            UmengManager.trackEventByIndex(7, ChooseRadioEvent.class);
        }
    }

    /**
     * Holder for the banner row. It owns one CarouselBannerAdapter for its lifetime and tracks the
     * pager's scroll state, so autoScroll advances only an idle pager that settled more than
     * AUTO_SCROLL_DELAY_MS ago.
     */
    public class ViewHolderCarouselBanner {
        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.indicator)
        LoopCirclePageIndicator indicator;
        private CarouselBannerAdapter mPagerAdapter;
        int mPageState = 0;
        long mLastTouchTime = 0;
        int mExtraHeight = DensityUtils.dp2px(getActivity(), 12);

        ViewHolderCarouselBanner() {
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup container) {
            View view = layoutInflater.inflate(R.layout.item_radio_carousel, container, false);
            // Banner height is 9/16 of the screen width plus 12 dp. A 1080 px wide screen at
            // density 2 gives 607 + 24 = 631 px.
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16 + mExtraHeight;
            view.setTag(this);
            ButterKnife.bind(this, view);
            return view;
        }

        void bindData(ChooseItem item) {
            // The indicator is shown only for two or more carousels. INVISIBLE rather than GONE
            // keeps its space in the layout.
            if (item.mCarousels != null && item.mCarousels.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
            // The first bind creates the adapter, links the indicator to the pager and its loop
            // helper, and installs the scroll listener. Later binds only swap the data.
            if (mPagerAdapter == null) {
                mPagerAdapter = new CarouselBannerAdapter(getActivity(), item, viewPager);
                indicator.setViewPager(viewPager);
                indicator.setLoopViewPagerTrick(mPagerAdapter.mLoopHelper);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // mLastTouchTime is stamped only on the transition into idle, so each
                        // finished swipe, and each finished automatic advance, restarts the wait.
                        if (state == ViewPager.SCROLL_STATE_IDLE && mPageState != state) {
                            mLastTouchTime = System.currentTimeMillis();
                        }
                        mPageState = state;
                    }
                });
            } else {
                mPagerAdapter.setItemData(item);
            }
        }

        /**
         * Called from autoScrollVisible on each interval tick. If a swipe settles at 11 s and
         * ticks come at 15 s and 20 s, the first tick is 4000 ms later and skips, and the second
         * is 9000 ms later and moves one page on.
         */
        public void autoScroll() {
            boolean canAuto = System.currentTimeMillis() - mLastTouchTime > AUTO_SCROLL_DELAY_MS;
            if (mPageState == ViewPager.SCROLL_STATE_IDLE && canAuto) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    /**
     * Holder for the type-0 row when it has at least three musics: a NewRadioPagerAdapter pager
     * plus the row's tip and name image.
     */
    public class ViewHolderNewRadio {
        @BindView(R.id.view_pager)
        NewRadioViewPager viewPager;
        @BindView(R.id.tip)
        View mTip;
        @BindView(R.id.tip_content)
        TextView mTvTipContent;
        @BindView(R.id.radio_name)
        ImageView mIvRadioName;

        private NewRadioPagerAdapter mPagerAdapter;
        int mPageState = 0;
        long mLastTouchTime = 0;
        int mExtraHeight = DensityUtils.dp2px(getActivity(), 12);

        ViewHolderNewRadio() {
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            View itemView = layoutInflater.inflate(R.layout.item_new_radio, parent, false);
            itemView.getLayoutParams().height =
                    getResources().getDisplayMetrics().widthPixels * 3 / 4 + mExtraHeight;
            itemView.setTag(this);
            ButterKnife.bind(this, itemView);
            return itemView;
        }

        /**
         * Creates the pager adapter and scroll listener on the first call only; later calls pass
         * the new item to the existing adapter. Tip text, icon and tip visibility are refreshed on
         * every call.
         */
        public void populate(ChooseItem item) {
            if (mPagerAdapter == null) {
                mPagerAdapter = new NewRadioPagerAdapter(getActivity(), item, viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Same idle-transition stamp as the banner holder, feeding the delay check
                        // in autoScroll.
                        if (state == ViewPager.SCROLL_STATE_IDLE && mPageState != state) {
                            mLastTouchTime = System.currentTimeMillis();
                        }
                        mPageState = state;
                    }
                });
            } else {
                mPagerAdapter.setItemData(item);
            }

            mTvTipContent.setText(item.mTipRes);
            ImageHelper.loadResWithTag(item.mIconRes, mIvRadioName, false);
            if (shouldShowTip(item.mType)) {
                mTip.setVisibility(View.VISIBLE);
            } else {
                mTip.setVisibility(View.GONE);
            }
            mTip.setTag(item.mType);
        }


        @OnClick(R.id.i_know)
        public void onIKnowClick() {
            mTip.setVisibility(View.GONE);
            dismissTip((int) mTip.getTag());
        }


        public void autoScroll() {
            boolean canAuto = System.currentTimeMillis() - mLastTouchTime > AUTO_SCROLL_DELAY_MS;
            if (mPageState == ViewPager.SCROLL_STATE_IDLE && canAuto) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    /**
     * List adapter and click listener for the rows. It remembers the most recently bound banner
     * and new-radio holders so autoScrollVisible can drive their pagers.
     */
    class ChooseRadioAdapter extends BaseListAdapter<ChooseItem>
            implements AdapterView.OnItemClickListener {
        final int TYPE_NORMAL = 0;
        final int TYPE_NEW_RADIO = 1;
        final int TYPE_BANNER = 2;
        /**
         * Must match the three view types, since ListView keeps one recycling pool per type and
         * expects getItemViewType to return values below this count.
         */
        final int mTypeCount = 3;
        ViewHolderCarouselBanner mBannerHolder = null;
        ViewHolderNewRadio mNewRadioHolder = null;
        ObservableListView mListView;

        ChooseRadioAdapter(Context context, ObservableListView listView) {
            super(context);
            mListView = listView;
        }

        @Override
        public int getViewTypeCount() {
            return mTypeCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 maps to TYPE_NEW_RADIO, BANNER_TYPE to TYPE_BANNER, and every other type,
            // including SHOW_TYPE, to TYPE_NORMAL.
            int type = mDataList.get(position).mType;
            return type == 0 ? TYPE_NEW_RADIO :
                    type == BANNER_TYPE ? TYPE_BANNER : TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooseItem item = mDataList.get(position);
            ViewHolder holder = null;
            View view = convertView;
            int type = getItemViewType(position);
            // A fresh view is inflated with the holder for its view type. A recycled view yields
            // its holder from the tag set in inflate.
            if (convertView == null) {
                if (type == TYPE_NEW_RADIO) {
                    mNewRadioHolder = new ViewHolderNewRadio();
                    view = mNewRadioHolder.inflate(mInflater, parent);
                } else if (type == TYPE_BANNER) {
                    mBannerHolder = new ViewHolderCarouselBanner();
                    view = mBannerHolder.inflate(mInflater, parent);
                } else {
                    holder = new ViewHolder();
                    view = holder.inflate(mInflater, parent, R.layout.item_radio);
                }
            } else {
                if (type == TYPE_NORMAL) {
                    holder = (ViewHolder) convertView.getTag();
                } else if (type == TYPE_NEW_RADIO) {
                    // A TYPE_NEW_RADIO view can carry either holder, because that row falls back
                    // to the plain layout when it has too few musics.
                    if (convertView.getTag() instanceof ViewHolder) {
                        holder = (ViewHolder) convertView.getTag();
                    } else {
                        mNewRadioHolder = (ViewHolderNewRadio) convertView.getTag();
                    }
                } else if (type == TYPE_BANNER) {
                    mBannerHolder = (ViewHolderCarouselBanner) convertView.getTag();
                }
            }

            if (type == TYPE_NORMAL) {
                holder.populate(item);
            } else if (type == TYPE_NEW_RADIO) {
                // With fewer than three musics, or none, the row is drawn as a plain item. A
                // recycled plain holder is reused; otherwise a plain view is inflated in place of
                // the one chosen above.
                if (item.mMusics == null || item.mMusics.size() < 3) {
                    // 音乐数量不够
                    if (holder == null) {
                        holder = new ViewHolder();
                        view = holder.inflate(mInflater, parent, R.layout.item_radio);
                    }
                    holder.populate(item);
                } else {
                    // A new-music holder is created if none exists yet or the recycled view is plain.
                    if (mNewRadioHolder == null || holder != null) {
                        mNewRadioHolder = new ViewHolderNewRadio();
                        view = mNewRadioHolder.inflate(mInflater, parent);
                    }
                    mNewRadioHolder.populate(item);
                }
            } else if (type == TYPE_BANNER) {
                mBannerHolder.bindData(item);
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The search bar is a list header, so the header count is subtracted to get a data
            // index. Clicks on the header come out negative and are ignored.
            position = position - ((ListView) parent).getHeaderViewsCount();
            if (position < 0) return;
            ChooseItem item = getItem(position);

            // Types 0, 1 and BANNER_TYPE record nothing here. A radio that opens is counted later
            // in openRadioFromView.
            switch (item.mType) {
                case 3:
                    UmengManager.trackEventByIndex(3, ChooseRadioEvent.class);
                    break;
                case 4:
                    UmengManager.trackEventByIndex(4, ChooseRadioEvent.class);
                    break;
                case 5:
                    UmengManager.trackEventByIndex(5, ChooseRadioEvent.class);
                    break;
                case 6:
                    UmengManager.trackEventByIndex(12, ChooseRadioEvent.class);
                    break;
                case SHOW_TYPE:
                    UmengManager.trackEventByIndex(13, ChooseRadioEvent.class);
                    break;
            }

            // The type-1 row goes to gene settings only when the gene exists, its genre_list is
            // empty and the player is not already on RadioGENE. With a null gene or a non-empty
            // list, it falls through to playRadio like any other radio.
            NGene gene = ModelFacade.getUserManager().getGene(0);
            if (item.mType == 1
                    && ModelFacade.getPlayer().getRadioType() != NRadio.RadioGENE
                    && gene != null && org.apache.commons.collections4.CollectionUtils.isEmpty(gene.genre_list)) {
                // 没有设置过 dna
                ActivityRouter.gotoGene(getActivity());
            } else if (item.mType == 4
                    || item.mType == 3
                    || item.mType == 5) {
                ActivityRouter.gotoTrackList(getActivity(), item.mType, 0, false, mSourcePage);
            } else if (item.mType == 6) {
                ActivityRouter.gotoPick(getActivity(), 0);
            } else if (item.mType == SHOW_TYPE) {
                ActivityRouter.gotoShowList(getActivity(), false, null);
            } else {
                // playRadio returns a result code, which handleItemAction turns into opening the
                // player, a toast or a dialog.
                handleItemAction(ModelFacade.getPlayer().playRadio(item.mType), view, item.mType);
            }
        }

        /**
         * Positions are data indices after headers are subtracted, and a pager is advanced only
         * when its row index lies between the first and last visible. Index 0 is the banner, and
         * index 3 is where the type-0 row sits once the banner has been inserted in front of the
         * seven fixed items.
         */
        public void autoScrollVisible() {
            int first = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
            int last = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
            if (0 >= first && 0 <= last
                    && mBannerHolder != null) {
                mBannerHolder.autoScroll();
            }
            if (3 >= first && 3 <= last
                    && mNewRadioHolder != null) {
                mNewRadioHolder.autoScroll();
            }
        }
    }

    @BindView(R.id.list_view)
    ObservableListView mListView;

    @BindView(R.id.search_top_bar)
    View mSearchBar;
    @BindView(R.id.search_ic)
    View mSearchIc;
    @BindView(R.id.search_text)
    View mSearchText;


    private ChooseRadioAdapter mAdapter;
    private String mSourcePage;
    private int mSearchBarHeight;

    /**
     * Serves as both the auto-advance tick period and the quiet time a pager needs since it last
     * settled.
     */
    static final int AUTO_SCROLL_DELAY_MS = 5 * 1000;
    /**
     * BANNER_TYPE and SHOW_TYPE are the lowest and highest int values, so they cannot clash with
     * the type numbers 0 to 6 used for the other rows.
     */
    public static final int BANNER_TYPE = 0x80000000;
    public static final int SHOW_TYPE = 0x7FFFFFFF;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_fm;
    }

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixed rows in display order. The fixed indices passed to refreshItem (type 1 at 0, type
        // 3 at 1, type 0 at 2, type 4 at 4, type 5 at 5) depend on this order. Capacity 8 fits
        // these seven plus the banner.
        final List<ChooseItem> chooseItems = new ArrayList<ChooseItem>(8);
        chooseItems.add(new ChooseItem(1, R.drawable.bg_radio_dna, R.drawable.text_class_dna, R.string.choose_tip_dna));
        chooseItems.add(new ChooseItem(3, R.drawable.bg_radio_now, R.drawable.text_class_now, R.string.choose_tip_now));
        chooseItems.add(new ChooseItem(0, R.drawable.bg_radio_new, R.drawable.text_class_new, R.string.choose_tip_new));
        chooseItems.add(new ChooseItem(6, R.drawable.bg_radio_pick, R.drawable.text_class_pick, R.string.choose_tip_pick));
        chooseItems.add(new ChooseItem(4, R.drawable.bg_radio_fm, R.drawable.text_class_fm, R.string.choose_tip_fm));
        chooseItems.add(new ChooseItem(5, R.drawable.bg_radio_ing, R.drawable.text_class_ing, R.string.choose_tip_ing));
        chooseItems.add(new ChooseItem(SHOW_TYPE, R.drawable.bg_radio_show, R.drawable.text_class_show, R.string.choose_tip_show));
        mAdapter = new ChooseRadioAdapter(getActivity(), mListView);
        mAdapter.setDataList(chooseItems);

        // Starts the cover and title streams for the three types whose rows show a remote cover.
        loadChooseData(3);
        loadChooseData(4);
        loadChooseData(5);

        // Every non-empty carousel list emitted inserts a banner item at the front of chooseItems,
        // the list given to setDataList, which shifts the fixed rows down by one.
        ModelFacade.getContentCacheManager().observeCarouselList()
                .compose(bindToLifecycle())
                .subscribe(new Action1<NCarouselList>() {
                    @Override
                    public void call(NCarouselList result) {
                        if (result != null && result.carousel_list != null && result.carousel_list.size() > 0) {
                            ChooseItem item = new ChooseItem(BANNER_TYPE, 0, 0, 0);
                            item.mCarousels = result.carousel_list;
                            chooseItems.add(0, item);
                            refreshItem(0);
                        }
                    }
                });

        // Latest musics go into the type-0 row. Its pager is used only with at least three of
        // them; otherwise getView draws a plain row.
        ModelFacade.getMusicSettings().observeRadioMusics(NRadio.RadioLATEST)
                .compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> items) {
                        List<ChooseItem> list = mAdapter.getData();
                        for (ChooseItem item : list) {
                            if (item.mType == 0) {
                                item.mMusics = items;
                                refreshItem(2);
                                break;
                            }
                        }
                    }
                });

        // Gene updates set the type-1 row's subtitle. Status 1 shows genre_text, or the no-dna
        // string when that is empty; status 2 shows a loading string; any other status shows the
        // no-dna string.
        ModelFacade.getUserManager().observeGene(0)
                .compose(bindToLifecycle())
                .subscribe(new Action1<NGene>() {
                    @Override
                    public void call(NGene gene) {
                        List<ChooseItem> list = mAdapter.getData();
                        for (ChooseItem item : list) {
                            if (item.mType != 1) {
                                continue;
                            }

                            switch (gene.getGeneStatus()) {
                                case 1:
                                    if (gene.genre_text == null || gene.genre_text.length() == 0) {
                                        item.mSubtitle = getString(R.string.choose_tip_no_dna);
                                    } else {
                                        item.mSubtitle = gene.genre_text;
                                    }
                                    break;
                                case 2:
                                    item.mSubtitle = getString(R.string.ShowMyGeneLoadingFragment_tip_one);
                                    break;
                                default:
                                    item.mSubtitle = getString(R.string.choose_tip_no_dna);
                                    break;

                            }
                            refreshItem(0);
                            break;
                        }
                    }
                });

        ((ViewGroup) mSearchBar.getParent()).removeView(mSearchBar);
        // The search bar is moved from the layout into the list as a header. It must leave its old
        // parent first, since a view can have only one, and a list header needs
        // AbsListView.LayoutParams. Its height is the top bar height.
        mSearchBarHeight = getResources().getDimensionPixelOffset(R.dimen.top_bar_height);
        mSearchBar.setLayoutParams(
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mSearchBarHeight));
        // Added before setAdapter below, an order ListView requires before API 19.
        mListView.addHeaderView(mSearchBar);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);


        // Runs once before the first draw. The listener removes itself, scrolls the list down by
        // the bar height so the search header starts hidden, and returns false to cancel that draw
        // pass.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                mListView.smoothScrollBy(mSearchBarHeight, 1);
                return false;
            }
        });
        mListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrolled(int scrollY, boolean firstScroll, boolean dragging, boolean hasHeader) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        RxAbsListView.scrollEvents(mListView)
                .filter(new Func1<AbsListViewScrollEvent, Boolean>() {
                    @Override
                    public Boolean call(AbsListViewScrollEvent event) {
                        // The filter also pauses image loading while the list moves and resumes it
                        // when idle. Only idle events pass through to the snap below.
                        if (event.scrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            ImageHelper.resume(getActivity());
                        } else {
                            ImageHelper.pause(getActivity());
                        }
                        return event.scrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                    }
                })
                .subscribe(new Action1<AbsListViewScrollEvent>() {
                    @Override
                    public void call(AbsListViewScrollEvent data) {
                        int scrollY = mListView.getCurrentScrollY();
                        // When scrolling stops with the header partly shown, the list snaps to the
                        // nearer edge over 500 ms. With a 144 px bar, scrollY 100 is past 72, so
                        // the list scrolls 44 px more and hides the bar; scrollY 50 scrolls back
                        // 50 px and shows it fully.
                        if (scrollY > 0 && scrollY < mSearchBarHeight) {
                            if (scrollY > mSearchBarHeight / 2) {
                                mListView.smoothScrollBy(mSearchBarHeight - scrollY, 500);
                            } else {
                                mListView.smoothScrollBy(-scrollY, 500);
                            }
                        }
                    }
                });

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Ticks every AUTO_SCROLL_DELAY_MS on the main thread until the lifecycle ends; each tick
        // lets the visible pagers auto-advance.
        Observable.interval(AUTO_SCROLL_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long time) {
                        if (mAdapter != null) {
                            mAdapter.autoScrollVisible();
                        }
                    }
                });
    }

    @OnClick(R.id.search_top_bar)
    public void onSearchClick(View v) {
        // Slides the icon and text left so their left edges land at a fixed offset from the
        // parent's left: an icon at left 300 px with a 48 px icon size moves by −252 px. fillAfter
        // keeps them there until onActivityResult plays the reverse.
        TranslateAnimation ta1 = new TranslateAnimation(0, -mSearchIc.getLeft() +
                getResources().getDimensionPixelSize(R.dimen.common_icon_size), 0, 0);
        TranslateAnimation ta2 = new TranslateAnimation(0, -mSearchText.getLeft() +
                getResources().getDimensionPixelSize(R.dimen.item_list_2_no_pic_height), 0, 0);
        ta1.setDuration(300);
        ta2.setDuration(300);
        ta1.setFillAfter(true);
        ta2.setFillAfter(true);
        // The search screen opens only after the icon's slide ends. The text's animation has no
        // listener.
        ta1.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ActivityRouter.gotoSearch(ChooseRadioFragment.this, getActivity());
                UmengManager.trackEventByIndex(10, ChooseRadioEvent.class);
            }
        });

        mSearchIc.startAnimation(ta1);
        mSearchText.startAnimation(ta2);
    }

    @Override
    public void initToLoadData(View v) {

    }

    /**
     * Plays the search slide backwards for any request code, returning the icon and text from
     * their shifted positions to their own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TranslateAnimation ta1 = new TranslateAnimation(-mSearchIc.getLeft() +
                getResources().getDimensionPixelSize(R.dimen.common_icon_size), 0, 0, 0);
        ta1.setDuration(300);
        ta1.setFillAfter(true);

        mSearchIc.startAnimation(ta1);
        TranslateAnimation ta2 = new TranslateAnimation(-mSearchText.getLeft() +
                getResources().getDimensionPixelSize(R.dimen.item_list_2_no_pic_height), 0, 0, 0);
        ta2.setDuration(300);
        ta2.setFillAfter(true);

        mSearchText.startAnimation(ta2);
    }

    /**
     * Subscribes the cover and title streams of one type. Each update is written into the matching
     * item, and then that row's fixed index (1, 4 or 5 for types 3, 4 or 5) is refreshed.
     */
    private void loadChooseData(final int type) {
        ModelFacade.getMusicSettings().observeCover(type)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        // Drops a cover emission that arrives after the fragment has lost its
                        // activity.
                        if (getActivity() == null) return;

                        List<ChooseItem> list = mAdapter.getData();
                        for (ChooseItem item : list) {
                            if (item.mType != type) continue;

                            item.mBgUrl = url;
                            if (type == 3) {
                                refreshItem(1);
                            } else if (type == 4) {
                                refreshItem(4);
                            } else if (type == 5) {
                                refreshItem(5);
                            }
                            break;
                        }
                    }
                });

        ModelFacade.getMusicSettings().observeRadioTitle(type)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        List<ChooseItem> list = mAdapter.getData();
                        for (ChooseItem item : list) {
                            if (item.mType != type) continue;

                            item.mSubtitle = text;
                            if (type == 3) {
                                refreshItem(1);
                            } else if (type == 4) {
                                refreshItem(4);
                            } else if (type == 5) {
                                refreshItem(5);
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Opens the player with the centre of the clicked view, in screen coordinates, as its origin.
     * Any exception from that is printed and swallowed, and the current radio type is recorded for
     * analytics either way.
     */
    private void openRadioFromView(View view) {
        try {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);

            // 从icon的中间出爆开
            pos[0] += view.getWidth() / 2;
            // A view at (100, 400) that is 200 × 100 px gives the origin (200, 450).
            pos[1] += view.getHeight() / 2;

            ActivityRouter.gotoPlayer(getActivity(), pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UmengManager.trackEventByIndex(ModelFacade.getPlayer().getRadioType(), ChooseRadioEvent.class);
    }

    /**
     * Maps a player result code. 0 and 3 open the player; 1 opens it only if the player's radio
     * type equals type and otherwise shows the no-network toast; 2 shows the Wi-Fi-only alert; 5
     * shows a dialog whose callback retries the pending playback and then opens the player. Any
     * other code does nothing.
     */
    private void handleItemAction(int act, View view, int type) {
        switch (act) {
            case 0:
                openRadioFromView(view);
                break;
            case 1:
                // For the new-radio pager, type is 0, so code 1 opens the player there only while
                // the player's radio type is 0.
                if (ModelFacade.getPlayer().getRadioType() == type) {
                    openRadioFromView(view);
                } else {
                    ToastUtils.showNoNetToast();
                }
                break;
            case 2:
                showOnlyWIFIAlert();
                break;
            case 3:
                openRadioFromView(view);
                break;
            case 5:
                DialogHelper.showFlowRemindSecondDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ModelFacade.getPlayer().retryPendingPlayback();
                        openRadioFromView(view);
                    }
                });
                break;
        }

    }

    /**
     * Each row type has its own preference key defaulting to true, so a tip shows until dismissTip
     * writes false for the same key. Types without a key, such as BANNER_TYPE, always return true.
     */
    private boolean shouldShowTip(int type) {
        if (type == 1) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_dna", true);
        } else if (type == 3) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_now", true);
        } else if (type == 0) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_new", true);
        } else if (type == 6) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_pick", true);
        } else if (type == 4) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_fm", true);
        } else if (type == 5) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_ing", true);
        } else if (type == SHOW_TYPE) {
            return (boolean) PreferenceUtils.getValue("find_page_show_tip_show", true);
        }
        return true;
    }

    /**
     * Keys must match shouldShowTip one to one. A type with no key stores nothing, so its tip
     * returns on the next bind.
     */
    private void dismissTip(int type) {
        if (type == 1) {
            PreferenceUtils.putValue("find_page_show_tip_dna", false);
        } else if (type == 3) {
            PreferenceUtils.putValue("find_page_show_tip_now", false);
        } else if (type == 0) {
            PreferenceUtils.putValue("find_page_show_tip_new", false);
        } else if (type == 6) {
            PreferenceUtils.putValue("find_page_show_tip_pick", false);
        } else if (type == 4) {
            PreferenceUtils.putValue("find_page_show_tip_fm", false);
        } else if (type == 5) {
            PreferenceUtils.putValue("find_page_show_tip_ing", false);
        } else if (type == SHOW_TYPE) {
            PreferenceUtils.putValue("find_page_show_tip_show", false);
        }
    }

    /**
     * Redraws the whole list only when the given data index is on screen. With one header, first
     * visible 1 and last visible 4 cover indices 0 to 3, so refreshItem(4) does nothing and the
     * updated item appears when its row is next bound.
     */
    private void refreshItem(int index) {
        int top = mListView.getHeaderViewsCount();
        if (mListView.getFirstVisiblePosition() - top <= index
                && index <= mListView.getLastVisiblePosition() - top) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
