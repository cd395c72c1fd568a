/*
 * Lets the user pick tags for a playlist. The selection starts from the optional tagGroup's tags
 * and is shown as a horizontal strip of chips. Tag groups fetched from the content cache are shown
 * on a ViewPager, one group per page, each page a wrapping set of checkboxes. Each page's
 * PagerHolder first enforces its group's limit_count, then forwards accepted changes to the
 * fragment's onCheckedChanged, which keeps selectedTags and the strip's child views in the same
 * order. The top bar's right option hands the final list to a CreatePlaylistFragment found by tag,
 * then navigates back.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NTag;
import com.dorbedor.radio.models.model.NTagGroup;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.other.GuideNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CustomCirclePageIndicator;
import com.dorbedor.radio.ui.widget.LineWrapLayout;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistCreateEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Registered as the "ChooseTag" route, which requires login; ChooseTagNode builds the bundle that
 * fills the field below.
 */
@RouteTarget(name = "ChooseTag", needLogin = true)
public class ChooseTagFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the route bundle before the view is created; null means the screen opens with
     * nothing selected.
     */
    @BundleField
    @Nullable
    NTagGroup tagGroup;

    public static final String CHOSE_TAG_LIST = "chose_tag_list";

    @BindView(R.id.selected_tags_container)
    protected LinearLayout mLlChoseTagsContainer;

    @BindView(R.id.scroll_view_tags_container)
    protected HorizontalScrollView mScrollViewTagsContainer;

    @BindView(R.id.top_bar)
    protected View mTopBar;

    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;

    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;

    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.view_pager_indicator)
    protected CustomCirclePageIndicator mViewPagerIndicator;

    /**
     * Kept in the same order as the children of mLlChoseTagsContainer, so a tag's index here is
     * also its chip's index in the strip. It stays null until onViewCreated.
     */
    private List<NTag> selectedTags;

    private OnChooseTagChangeListener choseChangedListener;

    /**
     * Created with the fragment, so it exists before any tag groups arrive; pages built before
     * setData show only their background.
     */
    private ViewPagerAdapter tagsAdapter = new ViewPagerAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_tag;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //预先设定已选标签
        if (tagGroup != null) {
            // Copies the group's tags, so later toggles change only this fragment's list and not
            // tag_list of the group that was passed in.
            selectedTags = new ArrayList<>(tagGroup.tag_list.size());
            selectedTags.addAll(tagGroup.tag_list);
        }
        // With no preset group the selection starts empty, so the later size checks and loops
        // never see null.
        if (selectedTags == null) selectedTags = new ArrayList<>();

        // Chips are added in list order, which sets up the index match that onCheckedChanged
        // relies on.
        for (NTag selectedTag : selectedTags) {
            addSelectedTagView(selectedTag);
        }

        setTitle(R.string.choose_tag_title);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        mTopBarRightSection.setVisibility(View.VISIBLE);
        mIVRightIcon.setVisibility(View.GONE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.choose_tag_top_right_title);

        // Spacing of 8dp between indicator circles, converted to pixels for this screen's density.
        mViewPagerIndicator.setCircleSpace(DensityUtils.dpToPx(getActivity(), 8.0F));
        mViewPager.setAdapter(tagsAdapter);

        mViewPagerIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                UmengManager.trackEventByIndex(9, PlaylistCreateEvent.class);
                // The limit only grows. Selecting position 2 with a limit of 1 gives max(3, 1) =
                // 3, and with four pages that keeps every page alive from then on.
                mViewPager.setOffscreenPageLimit(Math.max(position + 1, mViewPager.getOffscreenPageLimit()));
            }
        });

        // Groups arrive on the main thread, and bindToLifecycle ties the subscription to the
        // fragment's lifecycle, so a result is not handled after the fragment has gone.
        ModelFacade.getContentCacheManager().getTagGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<List<NTagGroup>>() {
                    @Override
                    public void call(List<NTagGroup> nTagGroups) {
                        tagsAdapter.setData(nTagGroups);
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // The shared HTTP error handling runs first; the toast is added on top of
                        // it.
                        super.call(throwable);
                        showErrorToast();
                    }
                });
        // The flag defaults to true on a first visit, and it is closed before the guide opens, so
        // the guide appears only once.
        if (FeatureFlags.isEnabled("is_first_into_choose_tag", true)) {
            FeatureFlags.closeFeature("is_first_into_choose_tag");
            Routers.getInstance().open(new GuideNode(3));
        }
    }

    /**
     * The chip is inflated against the strip for its layout params but not attached, then appended
     * explicitly at the end of the strip.
     */
    private TextView addSelectedTagView(NTag tag) {
        TextView view = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_user_chose_tag, mLlChoseTagsContainer, false);
        view.setText(tag.name);
        mLlChoseTagsContainer.addView(view);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // layoutLabels stored the NTag as each checkbox's tag, which is how a checkbox maps back
        // to its tag.
        NTag t = (NTag) buttonView.getTag();
        int index = -1;
        // The match uses equals, so an NTag equal to a selected one counts as already selected
        // even if it is a different object.
        for (int i = 0, size = selectedTags.size(); i < size; i++) {
            if (selectedTags.get(i).equals(t)) {
                index = i;
                break;
            }
        }
        // For example, with [A, B] selected, a new tag C is appended as index 2 in both the list
        // and the strip, while toggling B removes index 1 from both.
        if (index == -1) {
            //添加
            addSelectedTagView(t);
            selectedTags.add(t);

        } else {
            //移除
            if(index<mLlChoseTagsContainer.getChildCount()){
                mLlChoseTagsContainer.removeViewAt(index);
            }
            selectedTags.remove(index);
        }

        // Posting waits until the strip has been laid out with its new width, so fullScroll
        // reaches the real right edge and the newest chip stays visible.
        mLlChoseTagsContainer.post(new Runnable() {
            @Override
            public void run() {
                mScrollViewTagsContainer.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        // The create screen is looked up by its simple class name used as a fragment tag. If it is
        // absent, the selection is simply not delivered, and the screen still closes.
        Fragment fragment = getFragmentManager().findFragmentByTag(CreatePlaylistFragment.class.getSimpleName());
        if (fragment != null) {
            ((CreatePlaylistFragment) fragment).onChooseTagChange(selectedTags);
        }
        // The selection is handed over before going back, so the create screen already has it when
        // it returns.
        getActivity().onBackPressed();
        UmengManager.trackEventByIndex(7, PlaylistCreateEvent.class);
    }

    public void setChoseChangedListener(OnChooseTagChangeListener choseChangedListener) {
        this.choseChangedListener = choseChangedListener;
    }

    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Pages are tagged with their position, so destroyItem can find the view to remove.
         */
        private List<View> pageViews = new ArrayList<>(4);
        private List<PagerHolder> pageHolders = new ArrayList<>(4);
        private List<NTagGroup> tagGroups;

        //规定了显示几个分类
        private int[] pageBackgrounds = new int[]{
                R.drawable.bg_tag_style,
                R.drawable.bg_tag_like,
                R.drawable.bg_tag_mood,
                R.drawable.bg_tag_scene,};

        /**
         * instantiateItem fills a page only when data is already present, so holders created
         * earlier are filled here. Holder i gets group i, following the order in which pages were
         * instantiated.
         */
        public void setData(List<NTagGroup> data) {
            tagGroups = data;
            notifyDataSetChanged();
            for (int i = 0; i < pageHolders.size(); i++) {
                pageHolders.get(i).update(i);
            }
        }

        @Override
        public int getCount() {
            // The page count is fixed at four by the backgrounds array and does not depend on how
            // many groups were loaded.
            return pageBackgrounds.length;
        }

        public int getPageBackgroundRes(int position) {
            // Positions past the end reuse the last background; for example, position 5 would get
            // bg_tag_scene.
            return position < pageBackgrounds.length ? pageBackgrounds[position] : pageBackgrounds[pageBackgrounds.length - 1];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's view doubles as the key object returned by instantiateItem.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            for (View pageView : pageViews) {
                if (((Integer) pageView.getTag()).intValue() == position) {
                    container.removeView(pageView);
                    break;
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_choose_tag_page, container, false);
            PagerHolder pagerHolder = new PagerHolder(pageView);

            //设置背景
            ImageHelper.loadResAsBackground(getPageBackgroundRes(position), pagerHolder.bg);

            //设置标签
            pageHolders.add(pagerHolder);
            // A page whose position has no loaded group keeps its background but has no labels
            // until setData runs.
            if (tagGroups != null && tagGroups.size() > position) {
                pagerHolder.update(position);
            }

            pageView.setTag(position);
            pageViews.add(pageView);
            container.addView(pageView);
            return pageView;
        }

        /**
         * Holds one page's views, its NTagGroup and the count of checked tags in that group; it
         * also acts as the listener for the page's checkboxes.
         */
        class PagerHolder implements CompoundButton.OnCheckedChangeListener {
            @BindView(R.id.bg)
            ImageView bg;

            @BindView(R.id.name)
            TextView name;

            @BindView(R.id.labels_container)
            LineWrapLayout mLabelsContainer;

            private NTagGroup tagGroup;
            private int checkedCount = 0;

            public PagerHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            public CheckBox[] checkBoxes;

            public void update(int position) {
                // Each label cell is set to 16dp in both width and height.
                this.mLabelsContainer.setCellWidth(DensityUtils.dpToPx(getActivity(), 16.0F));
                this.mLabelsContainer.setCellHeight(DensityUtils.dpToPx(getActivity(), 16.0F));
                tagGroup = tagGroups.get(position);
                layoutLabels(tagGroup.tag_list);
                // For example, if the group has [A, B, C] and selectedTags holds [A, C, X],
                // checkedCount rises by 2.
                for (NTag selectedTag : selectedTags) {
                    if (tagGroup.tag_list.contains(selectedTag)) {
                        checkedCount += 1;
                    }
                }
                name.setText(getTitleText());
            }

            public void layoutLabels(List<NTag> tags) {
                mLabelsContainer.removeAllViews();
                // The array has one slot per tag and is rebuilt on every layout.
                checkBoxes = new CheckBox[tags.size()];
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < tags.size(); i++) {
                    CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_choose_tag_tag, mLlChoseTagsContainer, false);
                    checkBox.setText(tags.get(i).name);
                    checkBox.setTag(tags.get(i));
                    checkBoxes[i] = checkBox;
                    // The box is checked before the listener is attached, so a preselected tag
                    // does not fire onCheckedChanged and is not counted twice.
                    if (selectedTags.contains(tags.get(i))) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnCheckedChangeListener(this);
                    mLabelsContainer.addView(checkBox);
                }


            }

            /**
             * 当点击某一个TagChip时，检测[selectCount > limit_count] 并进行提示
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UmengManager.trackEventByIndex(8, PlaylistCreateEvent.class);

                // Counts are adjusted optimistically and then rolled back below if they pass the
                // group limit.
                if (isChecked)
                    checkedCount += 1;
                else
                    checkedCount -= 1;

                // With limit_count 3 and three boxes checked, a fourth check makes the count 4, so
                // it drops back to 3. The box is then unchecked with its listener detached so the
                // uncheck does not subtract again, and the fragment is never told, so selectedTags
                // stays unchanged.
                if (checkedCount > tagGroup.limit_count) {
                    checkedCount -= 1;
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    ToastUtils.shortShowText(tagGroup.name + getString(R.string.choose_tag_chose_tag_threshold_middle) + tagGroup.limit_count + getString(R.string.choose_tag_chose_tag_threshold_end));
                } else {
                    name.setText(getTitleText());

                    // Only changes within the limit reach the fragment's list and strip.
                    ChooseTagFragment.this.onCheckedChanged(buttonView, isChecked);
                }
            }

            public CharSequence getTitleText() {
                // The title is built from the group name, the head string, the checked count, the
                // separate string between spaces, and the limit, as in name + head + "2 " +
                // separate + " 3".
                return tagGroup.name + getString(R.string.choose_tag_chose_tag_threshold_head) + checkedCount + " " + getString(R.string.choose_tag_chose_tag_threshold_separate) + " " + tagGroup.limit_count;
            }
        }
    }

    public interface OnChooseTagChangeListener {
        public void onChooseTagChange(List<NTag> selectedTags);
    }
}
