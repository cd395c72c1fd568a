/*
 * Search screen flow: the user types a keyword or picks one in a pre-search child fragment. search
 * fetches page 1 of every result category, and showResult then shows either a no-result child
 * fragment or a tabbed ViewPager with one SearchList page per category. The pre-search and
 * no-result fragments share the search_display_area container and are shown or hidden by
 * transactions. The last searched keyword is stored so that repeats from ENTER are skipped.
 * SearchPagerAdapter walks the ordered result map to build pages and titles, and each SearchList
 * starts from its category's first page and loads further pages through searchMore.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NSearch;
import com.dorbedor.radio.models.model.NSearchWords;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.adapter.ImgMultiLineItemUtil;
import com.dorbedor.radio.ui.adapter.PlaylistItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.PlayingFabController;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SearchEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SearchFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Static and shared by every instance, so code without a reference to this fragment can post
     * view bounds. Each instance forwards them to onFabEvent only while it is bound to its
     * lifecycle.
     */
    public static final PublishSubject<PlayingFabController.ViewBounds> searchSubject = PublishSubject.create();

    @BindView(R.id.search_status)
    FrameLayout mStatus;
    @BindView(R.id.search_et)
    EditText mEt;
    @BindView(R.id.search_top_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.search_result_tab)
    TabLayout mResultTab;
    @BindView(R.id.search_result_vp)
    ViewPager mResultVp;
    @BindView(R.id.search_result)
    LinearLayout mResult;
    @BindView(R.id.search_display_area)
    View mDisplayArea;
    /**
     * Created on the first result set that has entries and reused afterward; later searches only
     * swap its result map.
     */
    private SearchFragment.SearchPagerAdapter resultAdapter;
    private Drawable clearIcon;
    /**
     * Touch area of the clear icon in the parent's coordinates. It is computed on the first touch
     * and reused after that.
     */
    private Rect clearIconBounds;
    private SearchNoResultFragment noResultFragment;
    private NSearchWords searchWords;
    /**
     * Set when a search starts. While it is true, ENTER on an empty field shows a toast instead of
     * using the suggested word.
     */
    private boolean searching;
    private SearchPreFragment preFragment;
    /**
     * Last searched keyword; ENTER with the same text does not start another search.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pre-search fragment goes into search_display_area, the container the no-result
        // fragment later uses too, and is hidden once results arrive.
        preFragment = new SearchPreFragment();
        getChildFragmentManager().beginTransaction().add(R.id.search_display_area, preFragment, "pre_search").commitAllowingStateLoss();
        // A keyword chosen in the pre-search fragment fills the field, moves the cursor to its end
        // and searches at once, without the repeat check that ENTER applies.
        preFragment.getKeywordStream().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                keyword = s;
                mEt.setText(s);
                mEt.setSelection(s.length());
                search(s);
            }
        });

        // When the suggestion is valid, the hint shows word_with_bind if it is non-empty, else
        // word_without_bind; otherwise the hint is the default search_hint string.
        searchWords = ModelFacade.getSearchStore().getSearchWords();
        if (!searchWords.invalid()) {
            mEt.setHint(TextUtils.isEmpty(searchWords.word_with_bind) ? searchWords.word_without_bind : searchWords.word_with_bind);
        } else {
            mEt.setHint(R.string.search_hint);
        }
        // Focus and the soft keyboard are requested 100 ms later. The check skips this when the
        // fragment has no activity or is detached, since getActivity().getSystemService would then
        // fail.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                {
                    if (getActivity() != null && !isDetached()) {
                        mEt.requestFocus();
                        mEt.setFocusableInTouchMode(true);
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEt, 0);
                    }
                }
            }
        }, 100);

        // Text changes are debounced by 200 ms, and the clear icon is shown only while the field
        // has text. An error becomes an empty string, which hides the icon.
        RxTextView.textChanges(mEt)
                .debounce(200, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.just(""))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new SimpleSubscriber<CharSequence>() {
                    @Override
                    public void onNext(CharSequence charSequence) {
                        mEt.setCompoundDrawablesWithIntrinsicBounds(null, null, TextUtils.isEmpty(charSequence) ? null : clearIcon, null);
                    }
                });

        mEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of ENTER acts. With empty input there are three cases: a toast
                // when there is no valid suggestion or a search is running; a media redirect when
                // word_with_bind is set; otherwise word_without_bind becomes the keyword.
                // Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = mEt.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        if (searchWords.invalid() || searching) {
                            ToastUtils.shortShowText(getString(R.string.fragment_search_empty_toast));
                            return false;
                        } else if (!TextUtils.isEmpty(searchWords.word_with_bind)) {
                            IntentHelper.mediaRedirect(searchWords.media_info);
                            return false;
                        } else {
                            keyword = searchWords.word_without_bind;
                        }
                    }
                    UmengManager.trackEventByIndex(1, SearchEvent.class);
                    // Example: pressing ENTER twice on "jazz" searches only once, because the
                    // second keyword equals the stored one.
                    if (!TextUtils.isEmpty(keyword) && !keyword.equals(SearchFragment.this.keyword)) {
                        SearchFragment.this.keyword = keyword;
                        search(SearchFragment.this.keyword);
                    }
                }
                return false;
            }
        });
        // The icon is tinted here, synchronously in onViewCreated. The debounced text subscriber
        // above reads it only after at least 200 ms, by which time it is set.
        clearIcon = KeyboardUtils.getTintedDrawable(R.drawable.ic_common_cancel_filled, getActivity(), R.color.common_ic_gray);
        mEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //输入框右侧清除按钮的点击区域
                if (clearIconBounds == null) {
                    // The clear area spans the rightmost 40 dp of the EditText, in parent
                    // coordinates.
                    clearIconBounds = new Rect(mEt.getRight() - DensityUtils.dpToPx(getActivity(), 40f), mEt.getTop(), mEt.getRight(), mEt.getBottom());
                }
                // Touch coordinates are local to the EditText, so its left and top are added.
                // Example: an EditText from x 16 to 336 px at density 2 gives an area from 256 to
                // 336; a touch at local x 300 maps to 316, which is inside.
                if (clearIconBounds.contains((int) event.getX() + mEt.getLeft(), (int) event.getY() + mEt.getTop())) {
                    UmengManager.trackEventByIndex(0, SearchEvent.class);
                    // Clearing shows the pre-search fragment again and hides a visible no-result
                    // fragment, but only when the pre-search fragment is currently hidden.
                    mEt.setText("");
                    if (preFragment != null && preFragment.isHidden()) {
                        getChildFragmentManager().beginTransaction().show(preFragment).commitAllowingStateLoss();
                        if (noResultFragment != null && !noResultFragment.isHidden()) {
                            getChildFragmentManager().beginTransaction().hide(noResultFragment).commitAllowingStateLoss();
                        }
                    }
                }
                // Returning false keeps the normal EditText touch handling, such as cursor
                // placement.
                return false;
            }
        });

        searchSubject.asObservable().compose(this.<PlayingFabController.ViewBounds>bindToLifecycle()).subscribe(new Action1<PlayingFabController.ViewBounds>() {
            @Override
            public void call(PlayingFabController.ViewBounds viewBounds) {
                onFabEvent(viewBounds);
            }
        });

    }


    /**
     * Searches all categories from page 1. Subscribing shows the loading indicator, and on
     * completion or error the keyboard is hidden and the idle indicator returns. Results go to
     * showResult; an error only shows the no-network toast.
     */
    private void search(String keyword) {
        searching = true;
        ModelFacade.getSearchStore().searchAll(keyword, 1)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showSearchStatus(true);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        KeyboardUtils.hideKeyBoard(getActivity(), mEt);
                        showSearchStatus(false);
                    }
                })
                .compose(this.<LinkedHashMap<String, NSearch>>bindToLifecycle())
                .subscribe(new SimpleSubscriber<LinkedHashMap<String, NSearch>>() {
                    @Override
                    public void onNext(LinkedHashMap<String, NSearch> searchResults) {
                        showResult(searchResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showNoNetToast();
                    }
                });
    }

    /**
     * mStatus holds two children: child 0 is visible while idle and child 1 while loading, and
     * each is made invisible in the other state. Any exception, such as a null child when fewer
     * than two exist, is printed and ignored.
     */
    private void showSearchStatus(boolean loading) {
        try {
            if (loading) {
                mStatus.getChildAt(0).setVisibility(View.INVISIBLE);
                mStatus.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                mStatus.getChildAt(1).setVisibility(View.INVISIBLE);
                mStatus.getChildAt(0).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resets the pager to its first page, then picks one of two displays. A non-null "no_result"
     * entry means nothing was found; otherwise each entry is a category shown as its own tab.
     */
    private void showResult(LinkedHashMap<String, NSearch> searchResults) {
        mResultVp.setCurrentItem(0);
        if (searchResults.get("no_result") != null) {
            //搜索无结果
            mResult.setVisibility(View.GONE);
            Bundle bundle;
            // The no-result fragment is created once with an empty argument bundle. Later calls
            // reuse that same bundle and overwrite joke and keyword in it.
            if (noResultFragment == null) {
                noResultFragment = new SearchNoResultFragment();
                bundle = new Bundle();
                noResultFragment.setArguments(bundle);
            } else {
                bundle = noResultFragment.getArguments();
            }
            bundle.putSerializable("joke", searchResults.get("no_result").joke);
            bundle.putString("keyword", searchResults.get("no_result").keyword);
            // On the first use the fragment is added. If it is hidden it is shown, and if it is
            // already visible refreshContent is called so it reads the new arguments.
            if (!noResultFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.search_display_area, noResultFragment, "no_result").commitAllowingStateLoss();
            } else {
                if (noResultFragment.isHidden()) {
                    getChildFragmentManager().beginTransaction().show(noResultFragment).commitAllowingStateLoss();
                } else {
                    noResultFragment.refreshContent();
                }
            }
        } else {
            if (noResultFragment != null && !noResultFragment.isHidden()) {
                //搜索结果状态
                getChildFragmentManager().beginTransaction().hide(noResultFragment).commitAllowingStateLoss();
            }
            mResult.setVisibility(View.VISIBLE);
            //只有一类结果时不显示标签栏
            if (searchResults.size() == 1) {
                mResultTab.setVisibility(View.GONE);
            } else {
                mResultTab.setVisibility(View.VISIBLE);
            }
            // The first result set creates the adapter, links the tab bar and registers this
            // fragment for tab selection. Later result sets replace the adapter's map and rebuild
            // its pages.
            if (resultAdapter == null) {
                resultAdapter = new SearchPagerAdapter(getChildFragmentManager(), searchResults);
                mResultVp.setAdapter(resultAdapter);
                mResultTab.setupWithViewPager(mResultVp);
                mResultTab.addOnTabSelectedListener(this);
            } else {
                resultAdapter.notifyDataSetChanged(searchResults);
            }
        }
        // Both branches reach this point, so the pre-search fragment is hidden whenever any result
        // is shown.
        if (preFragment != null) {
            getChildFragmentManager().beginTransaction().hide(preFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onResume() {
        // Focus is dropped on every resume, before the base class handles the resume.
        mEt.clearFocus();
        super.onResume();
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public int getSwipeEdge() {
        return 4;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden each time the fragment pauses.
        KeyboardUtils.hideKeyBoard(getActivity(), mEt);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the selected tab and records event index 2 for the first tab, or 5
        // for any other tab.
        mResultVp.setCurrentItem(tab.getPosition());
        UmengManager.trackEventByIndex(tab.getPosition() == 0 ? 2 : 5, SearchEvent.class);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Builds one SearchList page per entry of the ordered result map, in insertion order.
     */
    private class SearchPagerAdapter extends FragmentStatePagerAdapter {

        private LinkedHashMap<String, NSearch> searchResults;

        public SearchPagerAdapter(FragmentManager fm, LinkedHashMap<String, NSearch> searchResults) {
            super(fm);
            this.searchResults = searchResults;
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        /**
         * Walks the map, counting position down to zero, to find the entry. Example: with music
         * then musician, position 1 skips music and picks musician. A position past the end leaves
         * the bundle empty. show_head is true only with one category, which is the case where the
         * tab bar is hidden.
         */
        @Override
        public Fragment getItem(int position) {
            SearchList searchList = new SearchList();
            Bundle bundle = new Bundle();
            for (Map.Entry<String, NSearch> entry : searchResults.entrySet()) {
                if (position == 0) {
                    bundle.putSerializable("search", entry.getValue());
                    //只有一类结果时显示列表头部
                    bundle.putBoolean("show_head", searchResults.size() == 1);
                    break;
                }
                position--;
            }
            searchList.setArguments(bundle);
            return searchList;
        }

        /**
         * Swaps in the new map before notifying, so getCount and getItem read the new results.
         */
        public void notifyDataSetChanged(LinkedHashMap<String, NSearch> searchResults) {
            this.searchResults = searchResults;
            super.notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
         * pages from an earlier search do not remain.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Uses the same walk as getItem. The label depends on the type (music, musician, or any
         * other type) and is followed by the total count. Counts above 99 show 99+, so 150 shows
         * 99+ while 42 shows 42. A position past the end gives null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            for (Map.Entry<String, NSearch> entry : searchResults.entrySet()) {
                if (position == 0) {
                    NSearch result = entry.getValue();
                    if ("music".equals(result.type)) {
                        if (result.total_count > 99) {
                            title = "\u97f3\u4e50 \uff0899+\uff09";
                        } else {
                            title = "\u97f3\u4e50 \uff08" + result.total_count + "\uff09";
                        }
                    } else if ("musician".equals(result.type)) {
                        if (result.total_count > 99) {
                            title = "\u97f3\u4e50\u4eba \uff0899+\uff09";
                        } else {
                            title = "\u97f3\u4e50\u4eba \uff08" + result.total_count + "\uff09";
                        }
                    } else {
                        if (result.total_count > 99) {
                            title = "\u6b4c\u5355 \uff0899+\uff09";
                        } else {
                            title = "\u6b4c\u5355 \uff08" + result.total_count + "\uff09";
                        }
                    }
                    break;
                }
                position--;

            }
            return title;
        }
    }


    /**
     * Result list for one category. It starts from the first page passed in its arguments and
     * loads later pages through searchMore with the same type and keyword. Pull-to-refresh is
     * disabled, so new items come only from paging.
     */
    public static class SearchList extends BaseListPagingFragment {
        /**
         * Header view type; createViewHolder matches it with the literal 10.
         */
        public static final int headerViewType = 10;
        private NSearch search;

        private boolean showHead;


        /**
         * Both page callbacks cast the page to NSearch. A refresh replaces the items with its real
         * list, and an append adds them to the end.
         */
        @Override
        protected void onPageRefreshed(NObjectList objectList, int page) {
            onSearchLoaded((NSearch) objectList, page);
        }

        @Override
        protected void onPageAppended(NObjectList result, int page) {
            appendResults((NSearch) result, page);
        }

        @Override
        protected Observable<NSearch> requestPage(int page) {
            return ModelFacade.getSearchStore().searchMore(search.type, search.keyword, page);
        }

        @Override
        protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
            return createPagingAdapter(fragment);
        }

        /**
         * The initializer fills items with search.real, so the first page from the parent's search
         * shows without another request.
         */
        protected PagingAdapter createPagingAdapter(final BaseFragment fragment) {
            return new PagingAdapter(fragment) {

                {
                    //搜索到的内容
                    items.addAll(search.real);
                    // For music lists, each non-null loaded track that differs from the previous
                    // one rebinds all rows. The subscription follows the lifecycle of the fragment
                    // passed in.
                    if ("music".equals(search.type)) {
                        ModelFacade.getPlayer().observeLoadedMusic().compose(fragment.<NMusic>bindToLifecycle())
                                .filter(new Func1() {
                                    @Override
                                    public Object call(Object music) {
                                        return isPresent((NMusic) music);
                                    }

                                    public Boolean isPresent(NMusic music) {
                                        return music != null;
                                    }
                                })
                                .distinctUntilChanged()
                                .subscribe(new SimpleSubscriber<NMusic>() {
                                    @Override
                                    public void onNext(NMusic nMusic) {
                                        super.onNext(nMusic);
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return SearchFragment.createViewHolder(search, SearchList.this.getContext(), parent, viewType);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                    int position = i;
                    if (showHead) {
                        position -= 1;
                    }

                    // The header text is a prefix string, then pageList.total_count, then a suffix
                    // for the type. Other rows cast the holder to the class that createViewHolder
                    // made for the same type.
                    if (viewHolder.getItemViewType() == headerViewType) {
                        TextView text = (TextView) viewHolder.itemView;
                        if ("music".equals(search.type)) {
                            text.setText(text.getContext().getString(R.string.fragment_search_search_for_you) + pageList.total_count + text.getContext().getString(R.string.fragment_search_musiccount));
                        } else if ("musician".equals(search.type)) {
                            text.setText(text.getContext().getString(R.string.fragment_search_search_for_you) + pageList.total_count + text.getContext().getString(R.string.fragment_search_musiciancount));
                        } else if ("playlist".equals(search.type)) {
                            text.setText(text.getContext().getString(R.string.fragment_search_search_for_you) + pageList.total_count + text.getContext().getString(R.string.fragment_search_playlistcount));
                        }
                    } else {
                        if ("music".equals(search.type)) {
                            ((ImgMultiLineItemUtil.ImgMultiLineHolder) viewHolder).bindMusic((NMusic) items.get(position), SearchList.this);
                        } else if ("musician".equals(search.type)) {
                            ((ImgMultiLineItemUtil.ImgMultiLineHolder) viewHolder).bindUser((NUser) items.get(position), SearchList.this);
                        } else if ("playlist".equals(search.type)) {
                            ((PlaylistItemUtil.ViewHolder) viewHolder).bind((NPlaylist) items.get(position), false);
                        }
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    // Only position 0 can be the header, and only when showHead is set.
                    if (position == 0 && showHead) {
                        return headerViewType;
                    } else {
                        return 0;
                    }
                }

                @Override
                public int getItemCount() {
                    // The extra count makes room for the header row.
                    if (showHead) {
                        return items.size() + 1;
                    } else {
                        return items.size();
                    }
                }
            };
        }

        protected void onSearchLoaded(NSearch result, int page) {
            ((PagingAdapter) adapter).onRefresh(result.real);
        }

        protected void appendResults(NSearch result, int page) {
            ((PagingAdapter) adapter).onLoadMore(result.real);
        }

        @Override
        protected void onLoadError(Throwable e, @Nullable String message) {
            ToastUtils.showNoNetToast();
        }

        @Override
        protected boolean isGestureEnabled() {
            return false;
        }

        /**
         * search, showHead and pageList are read from the arguments before super.onViewCreated.
         * The adapter code reads search and pageList, so they must be set before it runs.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            search = (NSearch) getArguments().getSerializable("search");
            showHead = getArguments().getBoolean("show_head", false);
            pageList = new NObjectList(search);
            super.onViewCreated(view, savedInstanceState);
            assert refreshLayout != null;
            refreshLayout.setEnabled(false);
            // Music and musician lists use the same DividerDecoration. Playlists get a transparent
            // gap of list_black_gap pixels, and the filter accepts every position.
            if ("music".equals(search.type)) {
                recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
            } else if ("musician".equals(search.type)) {
                recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
            } else if ("playlist".equals(search.type)) {
                recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(getContext())
                        .color(R.color.transparent)
                        .orientation(1)
                        .size(getResources().getDimensionPixelSize(R.dimen.list_black_gap))
                        .filter(new DividerDecoration.DecorationFilter() {
                            @Override
                            public boolean accept(int position) {
                                return true;
                            }
                        }).build());
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.widget_comment_refresh_load_list_layer;
        }
    }


    /**
     * Type 10 gives a centered, size-14, full-width header TextView whose height is
     * setting_list_item_height. Other types pick by category: music and musician share the
     * ImgMultiLineItemUtil row, playlist uses PlaylistItemUtil, and any other category returns
     * null.
     */
    public static RecyclerView.ViewHolder createViewHolder(NSearch search, Context context, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 10) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(14);
            view.setTextColor(ContextCompat.getColor(context, R.color.search_list_item_text));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.setting_list_item_height)));
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {

            if ("music".equals(search.type)) {
                holder = ImgMultiLineItemUtil.create(LayoutInflater.from(context), parent);
            } else if ("musician".equals(search.type)) {
                holder = ImgMultiLineItemUtil.create(LayoutInflater.from(context), parent);
            } else if ("playlist".equals(search.type)) {
                holder = PlaylistItemUtil.create(context, parent);
            }
        }
        return holder;
    }


}
