/*
 * Shows radio topic details in one of two modes, chosen in onCreate from the routed fields tid,
 * isMagazine and isSinglePage. If any of them is set, one detail fragment goes into
 * fragment_stack2, and dragging the root back finishes the activity. Otherwise a ViewPager pages
 * through topic ids that loadTopics fetches one page at a time; DetailPagerAdapter makes a
 * fragment per id, and reaching the last page asks for more. A TopicPastFragment overlay in
 * fragment_stack is added, shown or hidden by onPastListClick and onBackPressed, and is handed the
 * topic currently in view. A music tip bar at the bottom follows the player's track and play
 * state, subscribed in onResume.
 */
package com.dorbedor.radio.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.other.GuideNode;
import com.dorbedor.radio.ui.adapter.BaseLazyPageAdapter;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.radio.detail.FmDetailFragment;
import com.dorbedor.radio.ui.fragment.radio.detail.IngDetailFragment;
import com.dorbedor.radio.ui.fragment.radio.detail.NowDetailFragment;
import com.dorbedor.radio.ui.fragment.radio.detail.TopicPastFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshCallback;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshItem;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshLayout;
import com.dorbedor.radio.ui.widget.musictipsnav.MusicTipActions;
import com.dorbedor.radio.ui.widget.musictipsnav.MusicTipNavView;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.swipeback.DragBackCallbacks;
import com.dorbedor.radio.ui.widget.swipeback.DragBackCoordinatorLayout;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;

import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;

/**
 * The router resolves this activity by this name; RadioDetailNode.bind fills the four bundle
 * fields below.
 */
@RouteTarget(name = "RadioDetail")
public class RadioDetailActivity extends BaseActivity {

    /**
     * View fields are package-visible so the binder can assign them; all of them are null again
     * after onDestroy.
     */
    @BindView(R.id.top_bar_right_option_ic)
    TintImageView topBarRightOptionIc;
    @BindView(R.id.top_bar_right_option)
    FrameLayout topBarRightOption;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.horizontal_refresh)
    HorizontalRefreshLayout hRefreshLayout;
    @BindView(R.id.root)
    DragBackCoordinatorLayout root;
    @BindView(R.id.topic_title)
    ImageView topicTitle;
    @BindView(R.id.dummy_title)
    View dummyTitle;
    @BindView(R.id.dummy_lee)
    LoadingErrorEmptyLayout dummyLee;
    @BindView(R.id.floating_list_button)
    View pastList;
    @BindView(R.id.fragment_stack)
    FrameLayout fragmentStack;

    /**
     * Starting topic id. A value of 0 together with both flags false selects topic-list mode (see
     * isTopicList).
     */
    @BundleField
    int tid;
    /**
     * Compared against the NRadio constants to pick typeString, the title image and the detail
     * fragment class.
     */
    @BundleField
    int type;
    @BundleField
    boolean isMagazine;
    @BundleField
    boolean isSinglePage;
    /**
     * 1-based number of the topic-list page last requested; it is raised before each further
     * request.
     */
    private int page = 1;
    private MusicTipNavView musicTipNav;
    /**
     * Created on the first past-list tap and afterwards only shown or hidden.
     */
    private TopicPastFragment pastFragment;
    /**
     * Assigned when the first topic page arrives; later pages only notify it.
     */
    private DetailPagerAdapter pageAdapter;
    /**
     * Topic ids in pager order. The list is created only in topic-list mode and stays null in
     * single-topic mode.
     */
    private LinkedList<Integer> topicIds;
    /**
     * Id of the page currently in view; it is passed to the past-list fragment.
     */
    private int currentTopicId;
    /**
     * Each mode value serves both as the item's id and as the slot it is registered under in
     * setRefreshItem.
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_LAST = 1;
    /**
     * Page count from the server. It stays 0 until the first response, and loadTopics treats 0 as
     * unknown and still fetches.
     */
    private int totalPages;
    private Unbinder unbinder;
    /**
     * Category key sent to the topic repository and to every detail fragment; it stays null for a
     * type that onCreate's switch does not list.
     */
    public String typeString;

    //用于标识显示数据列表
    @OnClick(R.id.floating_list_button)
    public void onPastListClick(View v) {
        // Records an analytics event, then builds the past-list fragment on the first tap or
        // re-shows a hidden one. A tap while the fragment is visible changes nothing else.
        UmengManager.trackEventByIndex(3, RadioDetailEvent.class, type);
        if (pastFragment == null) {
            //还没显示过，构造fragment
            pastFragment = new TopicPastFragment();
            // The fragment reads type, type_string and tid from these arguments. tid is the page
            // in view now, not the id the activity was opened with.
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("type_string", typeString);
            bundle.putInt("tid", currentTopicId);
            pastFragment.setArguments(bundle);
            // The four animations cover enter, exit, pop-enter and pop-exit, so the overlay slides
            // in and out.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_to_left, R.anim.activity_slide_to_right, R.anim.activity_slide_to_left, R.anim.activity_slide_to_right)
                    .add(R.id.fragment_stack, pastFragment, TopicPastFragment.class.getSimpleName()).commit();
        } else if (pastFragment.isHidden()) {
            // The existing arguments bundle is updated in place, so the re-shown fragment sees the
            // current topic.
            pastFragment.getArguments().putInt("tid", currentTopicId);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_to_left, R.anim.activity_slide_to_right, R.anim.activity_slide_to_left, R.anim.activity_slide_to_right)
                    .show(pastFragment).commit();
        }
    }

    @OnClick(R.id.top_bar_back)
    public void onBack(View v) {
        // Sends the top bar's back button through the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A visible past-list overlay is hidden instead of leaving the activity, and it is given
        // the current topic id first.
        if (pastFragment != null && !pastFragment.isHidden()) {
            //仅当存在 并且 不是隐藏的 时候操作
            pastFragment.getArguments().putInt("tid", currentTopicId);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_to_left, R.anim.activity_slide_to_right, R.anim.activity_slide_to_left, R.anim.activity_slide_to_right)
                    .hide(pastFragment).commit();
        } else if (fragmentStack.getChildCount() != 0) {
            // While fragment_stack holds child views the default back handling runs; once it is
            // empty the activity simply finishes.
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_detail);
        // Views must be bound before the layout changes below; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        // The tip bar is built in code: full width, player_tip_height tall, pinned to the bottom
        // with a 24dp bottom margin.
        int size = getResources().getDimensionPixelSize(R.dimen.player_tip_height);
        musicTipNav = new MusicTipNavView(this);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        lp.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 24.0f));
        lp.gravity = Gravity.BOTTOM;
        musicTipNav.setLayoutParams(lp);
        // The insertion index depends on the mode (4 in list mode, 6 otherwise) and sets the bar's
        // place in root's child and drawing order.
        root.addView(musicTipNav, isTopicList() ? 4 : 6);
        // Wires the bar's go-to, previous/next and play/pause controls.
        MusicTipActions.setupGotoAction(musicTipNav);
        MusicTipActions.setupPreNextAction(musicTipNav);
        MusicTipActions.setupToggleAction(musicTipNav);
        topBar.setBackgroundResource(R.drawable.player_page_top_mask);
        topBarRightOptionIc.setImageResource(R.drawable.ic_action_share);
        topBarRightOption.setVisibility(View.VISIBLE);
        typeString = null;
        // Each known type sets typeString and, only in list mode, the title image. ING and
        // ING_MONTH share the same image.
        switch (type) {
            case NRadio.RadioING:
                typeString = "ing";
                if (isTopicList()) topicTitle.setImageResource(R.drawable.text_class_ing);
                break;
            case NRadio.RadioNOW:
                typeString = "now";
                if (isTopicList()) topicTitle.setImageResource(R.drawable.text_class_now);
                break;
            case NRadio.RadioING_MONTH:
                typeString = "ing_month";
                if (isTopicList()) topicTitle.setImageResource(R.drawable.text_class_ing);
                break;
            case NRadio.RadioFM:
                typeString = "fm";
                if (isTopicList()) topicTitle.setImageResource(R.drawable.text_class_fm);
                break;
        }
        // Placeholders fill the title height and the rest of the screen until a topic page arrives
        // and hides them.
        dummyTitle.getLayoutParams().height = DensityUtils.getTitleHeight(this);
        dummyLee.getLayoutParams().height = DensityUtils.getScreenHeight(this) - DensityUtils.getTitleHeight(this);
        // Single-topic mode, for a given tid, magazine or single page: no pager and no past-list
        // button. The method returns before any list setup.
        if (tid != 0 || isMagazine || isSinglePage) {
            dummyTitle.setVisibility(View.GONE);
            dummyLee.setVisibility(View.GONE);
            pastList.setVisibility(View.GONE);
            // topBar is removed and re-added at the index found for fragmentStack, which changes
            // its place among root's children.
            root.removeView(topBar);
            root.addView(topBar, KeyboardUtils.indexOfChild(root, fragmentStack));
            final BaseViewPagerFragment fragment;
            // The mode flags are passed on so the fragment knows how it was opened.
            final Bundle args = new Bundle();
            args.putInt("type", type);
            args.putInt("tid", tid);
            args.putString("type_string", typeString);
            args.putBoolean("is_magazine", isMagazine);
            args.putBoolean("is_single_page", isSinglePage);
            // Here an unknown type, including RadioING_MONTH, falls back to IngDetailFragment,
            // while DetailPagerAdapter falls back to NowDetailFragment.
            switch (type) {
                case NRadio.RadioING:
                    fragment = new IngDetailFragment();
                    break;
                case NRadio.RadioNOW:
                    fragment = new NowDetailFragment();
                    break;
                case NRadio.RadioFM:
                    fragment = new FmDetailFragment();
                    break;
                default:
                    fragment = new IngDetailFragment();
            }
            // The fragment goes into fragment_stack2, leaving fragment_stack for the past-list
            // overlay; onSelected is invoked as soon as it is added.
            Routers.getInstance().addFragmentTo(this, fragment, args, R.id.fragment_stack2);
            fragment.onSelected();
            // Drag-to-go-back is turned on, and a completed drag closes the activity.
            root.setEnable(true);
            root.addDragCallback(new DragBackCallbacks.DragBackListener() {
                @Override
                public void onDragFinished() {
                    finish();
                }
            });
            // Dragging back is allowed only while fragment_stack has no child views; this is
            // checked again on every back stack change.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    root.setEnable(fragmentStack.getChildCount() == 0);
                }
            });
            return;
        }
        // A missing flag counts as enabled, so the first list-mode visit opens the guide once. The
        // flag is closed before routing.
        if (FeatureFlags.isEnabled("is_first_into_radio_detail", true)) {
            FeatureFlags.closeFeature("is_first_into_radio_detail");
            Routers.getInstance().open(new GuideNode(2));
        }
        // Left and right pulls end the refresh at once; the two items below are registered under
        // MODE_FIRST and MODE_LAST.
        hRefreshLayout.setRefreshMode(0);
        hRefreshLayout.setRefreshCallback(new HorizontalRefreshCallback() {
            @Override
            public void onLeftRefresh() {
                hRefreshLayout.finishRefresh();
            }

            @Override
            public void onRightRefresh() {
                hRefreshLayout.finishRefresh();
            }
        });
        hRefreshLayout.setRefreshItem(new HorizontalRefreshItem(MODE_FIRST, R.string.fragment_radio_detail_first), MODE_FIRST);
        hRefreshLayout.setRefreshItem(new HorizontalRefreshItem(MODE_LAST, R.string.fragment_radio_detail_last), MODE_LAST);
        // Filled only by loadTopics and appendTopics; the pager reads it live.
        topicIds = new LinkedList<>();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the topic in view and asks for more at the last id. Example: with 10 ids,
                // selecting position 9 makes page 2 and calls loadTopics.
                currentTopicId = topicIds.get(position);
                if (position == topicIds.size() - 1) {
                    //到最后一个了
                    page++;
                    loadTopics();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fetches page 1; the adapter is created only when that response arrives.
        loadTopics();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Player subscriptions are made on every resume and tied to the lifecycle through
        // bindToLifecycle.
        bindPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound views and listeners before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Count and fragments are read from topicIds at call time, so appending ids and calling
     * notifyDataSetChanged extends the pager.
     */
    private class DetailPagerAdapter extends BaseLazyPageAdapter {
        public final int pageType;

        public DetailPagerAdapter(FragmentManager fm, ViewPager container, int pageType) {
            super(fm, container, true);
            this.pageType = pageType;
        }

        @Override
        public int getCount() {
            return topicIds.size();
        }

        @Override
        public BaseViewPagerFragment createFragment(int position) {
            BaseViewPagerFragment fragment;
            switch (type) {
                case NRadio.RadioING:
                    fragment = new IngDetailFragment();
                    break;
                case NRadio.RadioNOW:
                    fragment = new NowDetailFragment();
                    break;
                case NRadio.RadioFM:
                    fragment = new FmDetailFragment();
                    break;
                default:
                    fragment = new NowDetailFragment();
            }
            // Each page fragment gets the id at its position plus type and typeString.
            Bundle bundle = new Bundle();
            bundle.putInt("tid", topicIds.get(position));
            bundle.putInt("type", type);
            bundle.putString("type_string", typeString);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Skips the request only when page is known to be past totalPages. A totalPages of 0 means no
     * reply yet, so the first call always goes out. Example: totalPages 3 and page 4 sends
     * nothing.
     */
    private void loadTopics() {
        if (page <= totalPages || totalPages == 0) {
            // bindToLifecycle ties the request to the activity's lifecycle.
            ModelFacade.getTopicRepository().getTopicList(typeString, page).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<NTopicList>() {
                @Override
                public void onNext(NTopicList list) {
                    // When exactly one id is present, it is dropped before the new ids are
                    // appended.
                    if (topicIds.size() == 1) topicIds.removeFirst();
                    // Updated on every reply, so later calls to loadTopics use the newest page
                    // count.
                    totalPages = list.total_page;
                    for (NTopic topic : list.topic_list) {
                        topicIds.addLast(topic.topic_id);
                    }
                    for (int i = 0; i < topicIds.size(); i++) {
                        if (tid == topicIds.get(i)) viewPager.setCurrentItem(i, false);
                    }
                    // The first page creates and attaches the adapter and takes its first id as
                    // current; later pages only notify the adapter that the list grew.
                    if (page == 1) {
                        pageAdapter = new DetailPagerAdapter(getSupportFragmentManager(), viewPager, 0);
                        viewPager.setAdapter(pageAdapter);
                        if (!topicIds.isEmpty()) currentTopicId = topicIds.get(0);
                    } else {
                        pageAdapter.notifyDataSetChanged();
                    }
                    // The placeholders are hidden on every reply, even when the list came back
                    // empty.
                    dummyTitle.setVisibility(View.GONE);
                    dummyLee.setVisibility(View.GONE);
                }
            });
        }
    }

    public void onViewsChanged(View view, int... ids) {
    }

    /**
     * Scrolls with animation to the page whose id matches; nothing moves if none matches. This
     * needs list mode, since topicIds is null otherwise.
     */
    public void setCurrentPage(int tid) {
        for (int i = 0; i < topicIds.size(); i++) {
            if (topicIds.get(i) == tid) {
                viewPager.setCurrentItem(i, true);
            }
        }
    }

    public void appendTopics(List<NTopic> topics, int nextPage) {
        // Accepts only the page right after the current one. With page 2, nextPage 3 appends and
        // page becomes 3, while nextPage 2 or 4 is ignored. The null check covers single-topic
        // mode.
        if (topicIds == null || page >= nextPage || nextPage - 1 != page) return;
        for (NTopic topic : topics) {
            topicIds.addLast(topic.topic_id);
        }
        page += 1;
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Lets a caller set the click action for the right top-bar button, which onCreate makes
     * visible with a share icon.
     */
    public void bindTopBarRightOption(View.OnClickListener listener) {
        topBarRightOption.setOnClickListener(listener);
    }

    /**
     * Fades topBar in or out. It is made visible when the fade starts and set GONE only after a
     * fade-out ends, so a hidden bar takes no touches.
     */
    public void showOrHideTopBar(final boolean show) {
        topBar.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) topBar.setVisibility(View.GONE);
            }
        }).alpha(show ? 1.0f : 0.0f).start();
    }

    // true when browsing the topic list instead of a single topic, magazine or single page
    public boolean isTopicList() {
        return tid == 0 && !isMagazine && !isSinglePage;
    }

    /**
     * Does nothing when no player exists.
     */
    private void bindPlayer() {
        if (ModelFacade.getPlayer() == null) return;
        // Each distinct non-null track refreshes the bar with the previous, current and next
        // tracks.
        ModelFacade.getPlayer().observeCurrentMusic().filter(p -> p != null).distinctUntilChanged().compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NMusic>() {
                    @Override
                    public void onNext(NMusic music) {
                        super.onNext(music);
                        musicTipNav.bindMusic(ModelFacade.getPlayer().getPrevMusic(),
                                music,
                                ModelFacade.getPlayer().getNextMusic());
                    }
                });
        // skip(1) passes over the track already playing when the subscription starts, so
        // scheduleSuspend runs only on a later track change.
        ModelFacade.getPlayer().observeCurrentMusic().filter(p -> p != null).distinctUntilChanged().skip(1)
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NMusic>() {
                    @Override
                    public void onNext(NMusic nMusic) {
                        super.onNext(nMusic);
                        musicTipNav.scheduleSuspend();
                    }
                });
        // Play status drives the bar's state; when the subscription ends, its spinning is paused.
        ModelFacade.getPlayer().observePlayStatus()
                .compose(bindToLifecycle())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        musicTipNav.pauseSpinning();
                    }
                })
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        Log.v("AAA", RadioDetailActivity.this.getClass().getSimpleName() + " integer : " + integer);
                        musicTipNav.updatePlayState(integer, ModelFacade.getPlayer().getCurrentMusic());
                    }
                });
    }
}
