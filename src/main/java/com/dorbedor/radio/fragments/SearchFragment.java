/*
 * Runs the search screen. A keyword typed in the edit field sends one combined query: one page of
 * music and one page of musicians, zipped into a single NSearch. The results appear in one
 * ListView, either under two tabs or under a single-count header. Scrolling to the bottom appends
 * the next page of the active tab. An empty result shows a joke and a feedback link instead.
 * Across requests the code shares a loading flag that toggleSearchStatus flips at each request
 * start and finish, per-tab page counters and scroll positions, and the adapter's NSearch, which
 * later pages mutate in place. setSearchMode animates the bar in when the view is created and out
 * before leaving the screen.
 */
package com.dorbedor.radio.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import android.text.TextUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NJoke;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SearchEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class SearchFragment extends BaseFragment {
    /**
     * Height in dp that the search bar slides up by when leaving search mode.
     */
    private static final int searchBarHeight = 80;
    /**
     * Stored in resultType when both kinds of results exist; as a mode it matches neither tab, so
     * the adapter is never set to it.
     */
    private static final int searchTypeCount = 3;
    /**
     * Tab and adapter mode values; they are also the resultType values for single-kind results.
     */
    private static final int modeMusician = 0;
    private static final int modeMusic = 1;
    @BindView(R.id.search_et)
    EditText searchEdit;
    @BindView(R.id.search_result)
    View resultArea;
    @BindView(R.id.search_result_tag)
    RadioGroup resultTag;
    @BindView(R.id.search_result_lv)
    ListView lv;
    @BindView(R.id.search_result_null)
    ScrollView resultNull;
    @BindView(R.id.search_tellus)
    Button tellUs;
    @BindView(R.id.search_result_radiob1)
    RadioButton musicRadiob;
    @BindView(R.id.search_result_radiob2)
    RadioButton musicianRadiob;
    @BindView(R.id.search_feedback)
    View feedBackArea;
    @BindView(R.id.search_result_sorry)
    TextView searchSorry;
    @BindView(R.id.search_result_q)
    TextView jokeTitle;
    @BindView(R.id.search_result_img)
    ImageView jokeImg;
    @BindView(R.id.search_result_a)
    TextView jokeContent;
    @BindView(R.id.search_status)
    FrameLayout searchStatus;
    @BindView(R.id.background_view)
    View background;
    @BindView(R.id.search_bar)
    View searchBar;
    @BindView(R.id.search_display_area)
    View displayArea;
    LayoutInflater layoutInflater;
    private SearchAdapter resultAdapter;
    private String keyword;
    /**
     * The text currently sitting at keywordIndex inside the sorry message. For the first
     * replacement, the string shown initially must contain this starting value.
     */
    private String lastKeyword = "XXX";
    /**
     * Stays -1 until lastKeyword is found in the sorry text. It is then kept, because the text
     * before it never changes between replacements.
     */
    private int keywordIndex = -1;
    /**
     * Flipped only by toggleSearchStatus. Each request flips it once when sent and once when it
     * finishes or fails, so the calls must stay paired.
     */
    private boolean loading;
    private int resultType;// 返回结果：0表示只有音乐人，1表示只有音乐，3表示同时返回
    /**
     * The page last requested for each tab. Both reset to 1 on every new keyword search.
     */
    private int musicianPage = 1;
    private int musicPage = 1;
    private TextView singleResultView;
    /**
     * First visible list position per tab, saved while scrolling and restored when the tab is
     * switched back.
     */
    private int musicianScrollPosition;
    private int musicScrollPosition;
    /**
     * Hit area of the clear icon, built on first touch from the edit field's size at that moment
     * and then reused.
     */
    private Rect touchBounds;
    private Drawable clearDrawable;
    /**
     * A single animation instance, restarted on every tab switch.
     */
    private AlphaAnimation fadeAnimation = new AlphaAnimation(0.2f, 1.0f);


    @Override
    public int getAnimType() {
        return 3;
    }

    @Override
    protected boolean shouldLoadBackground() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onViewCreated can inflate the list header.
        layoutInflater = inflater;
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header takes list position 0, so every result row sits one position after its
        // adapter index; the click handler subtracts it.
        View header = layoutInflater.inflate(R.layout.item_search_result_head, null);
        singleResultView = (TextView) header.findViewById(R.id.search_result_single_tv);
        lv.addHeaderView(header);
        // Tapping outside the bar leaves the screen. setSearchMode only makes this area clickable
        // once in search mode.
        displayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchMode(false);
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Reacts to Enter on key-down only, and not while a request is running, so loading
                // is not flipped out of step. Returning false still lets the field process the
                // key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN && !loading) {
                    hideKeyboard();
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        ToastUtils.shortShowText(getString(R.string.fragment_search_empty_toast));
                    } else {
                        UmengManager.trackEventWithKeys(SearchEvent.eventId[1], SearchEvent.class);
                        keyword = searchEdit.getText().toString();
                        musicianPage = 1;
                        musicPage = 1;
                        doSearch(keyword);
                        // Turns loading on after the request is issued. observeOn delivers the
                        // response in a later main-thread message, so the toggle-off in the
                        // callbacks follows this one.
                        toggleSearchStatus();
                    }
                }

                return false;
            }
        });
        // Same path as pressing Enter. toggleSearchStatus makes this view unclickable while
        // loading.
        searchStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    ToastUtils.shortShowText(getString(R.string.fragment_search_empty_toast));
                } else {
                    UmengManager.trackEventWithKeys(SearchEvent.eventId[1], SearchEvent.class);
                    keyword = searchEdit.getText().toString();
                    musicianPage = 1;
                    musicPage = 1;
                    doSearch(keyword);
                    toggleSearchStatus();
                }
            }
        });
        // A touch inside the 40dp strip at the right edge clears the text. Returning false keeps
        // the normal cursor and focus handling.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchBounds == null) {
                    // For example, a 1080px-wide field at 3x density gives a 120px strip,
                    // Rect(960, 0, 1080, height).
                    touchBounds = new Rect(searchEdit.getWidth() - DensityUtils.dp2px(getActivity(), 40), 0, searchEdit.getWidth(), searchEdit.getHeight());
                }
                if (touchBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    UmengManager.trackEventWithKeys(SearchEvent.eventId[0], SearchEvent.class);
                    searchEdit.setText("");
                }
                return false;
            }
        });
        // Index 2 is the right-hand drawable from the layout. It is saved, then removed, so the
        // watcher below can show it only while there is text.
        clearDrawable = searchEdit.getCompoundDrawables()[2];
        searchEdit.setCompoundDrawables(null, null, null, null);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setCompoundDrawables(null, null, null, null);
                } else {
                    searchEdit.setCompoundDrawables(null, null, clearDrawable, null);
                }
            }
        });
        tellUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
                UmengManager.trackEventWithKeys(SearchEvent.eventId[8], SearchEvent.class);
            }
        });
        resultTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {


                if (resultAdapter != null) {
                    // Fades the list from 0.2 to full opacity over a second after the mode change.
                    fadeAnimation.setDuration(1000);

                    switch (i) {
                        case R.id.search_result_radiob1:
                            resultAdapter.setMode(modeMusic);
                            // Jumps back to the row where this tab was left.
                            lv.setSelection(musicScrollPosition);
                            UmengManager.trackEventWithKeys(SearchEvent.eventId[2], SearchEvent.class);
                            break;
                        case R.id.search_result_radiob2:
                            resultAdapter.setMode(modeMusician);
                            lv.setSelection(musicianScrollPosition);
                            UmengManager.trackEventWithKeys(SearchEvent.eventId[5], SearchEvent.class);
                            break;

                    }

                    lv.startAnimation(fadeAnimation);
                }


            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Image loading is paused while the user drags or flings and resumed once
                // scrolling settles; starting a drag also hides the keyboard.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                        i == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        ) {
                    hideKeyboard();
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                if (resultAdapter != null) {
                    // Checks whether the last row is visible. For example, first 5, visible 6 and
                    // total 11 (header included) gives 11 == 11, which triggers a load of the next
                    // page.
                    if (i + i2 == i3) {
                        if (resultAdapter.getMode() == modeMusic) {
                            // Skipped while a request is running or once the server reported the
                            // last page. Returning here also skips the scroll-position save below
                            // for this callback.
                            if (loading || !resultAdapter.getResult().music_list_more) {
                                return;
                            }
                            // Turns loading on before loadNextPage, which relies on the success or
                            // error path to turn it back off.
                            toggleSearchStatus();
                            loadNextPage();
                        } else if (resultAdapter.getMode() == modeMusician) {
                            if (loading || !resultAdapter.getResult().musician_list_more) {
                                return;
                            }
                            toggleSearchStatus();
                            loadNextPage();
                        }
                    }
                    // Records the first visible position for the active tab, so tab switches can
                    // restore it.
                    int currentMode = resultAdapter.getMode();
                    if (currentMode == modeMusic) {
                        musicScrollPosition = i;
                    } else if (currentMode == modeMusician) {
                        musicianScrollPosition = i;
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Tapping the header gives -1 and does nothing.
                final int playListPos = i - 1;//点击在listview上的位置， 需减去一个headerview
                if (playListPos < 0) {
                    return;
                }
                if (resultAdapter.getMode() == modeMusic) {
                    // Plays a list holding only the tapped song.
                    handleNetworkAction(ModelFacade.getPlayer().playMusics(Arrays.asList((NMusic) resultAdapter.getItem(playListPos))), view, new int[0]);
                    UmengManager.trackEventWithKeys(SearchEvent.eventId[3], SearchEvent.class);
                } else if (resultAdapter.getMode() == modeMusician) {
                    openMusician((NObject) resultAdapter.getItem(playListPos), 0);
                    hideKeyboard();
                    UmengManager.trackEventWithKeys(SearchEvent.eventId[6], SearchEvent.class);
                }
            }
        });
        resultNull.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        setSearchMode(true);
        // Redraws the rows when the playing track changes, so the highlight follows it.
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMusicChanged((NMusic) o);
                    }

                    public void onMusicChanged(NMusic music) {
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }

                }
                );
    }


    /**
     * Fetches one more page of 20 for the keyword. Only the list of the tab active when the
     * request is sent is appended.
     */
    private void loadSearchPage(final String key, int page) {
        // The tab active when the request is sent. A tab switch while waiting cannot redirect the
        // page into the other list.
        final int requestMode = resultAdapter.getMode();
        search(key, page).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSearchPageLoaded((NSearch) o);
                    }

                    public void onSearchPageLoaded(NSearch result) {
                        // Appends into the adapter's existing NSearch and copies the new
                        // more-flag, so the bottom-of-list check stops after the last page.
                        if (requestMode == modeMusic && resultAdapter.getResult().music_list_more) {
                            resultAdapter.getResult().music_list.addAll(result.music_list);
                            resultAdapter.getResult().music_list_more = result.music_list_more;
                            UmengManager.trackEventWithKeys(SearchEvent.eventId[4], SearchEvent.class);
                        } else if (requestMode == modeMusician && resultAdapter.getResult().musician_list_more) {
                            resultAdapter.getResult().musician_list.addAll(result.musician_list);
                            resultAdapter.getResult().musician_list_more = result.musician_list_more;
                            UmengManager.trackEventWithKeys(SearchEvent.eventId[7], SearchEvent.class);
                        }
                        // Refreshes the list and turns loading off even when nothing was appended.
                        resultAdapter.notifyDataSetChanged();
                        toggleSearchStatus();
                    }

                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        ToastUtils.shortShowText(getString(R.string.no_net_tip));
                        // Rolls the page counter back, so the next bottom-of-list load asks for
                        // the same page again.
                        if (requestMode == modeMusic) {
                            musicPage--;
                        } else if (requestMode == modeMusician) {
                            musicianPage--;
                        }
                        // loading stays on for three seconds. In that time Enter is ignored, the
                        // status view cannot be clicked and no further pages load.
                        searchEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleSearchStatus();
                            }
                        }, 3000);
                    }

                }
                );
    }

    private void doSearch(final String key) {
        // Always fetches page 1 of both kinds.
        search(key, 1).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSearchResult((NSearch) o);
                    }

                    public void onSearchResult(NSearch result) {
                        if (result.hasResult()) {
                            feedBackArea.setVisibility(View.GONE);
                            resultArea.setVisibility(View.VISIBLE);
                            resultNull.setVisibility(View.GONE);
                            int musicCount = result.total_music_count;
                            int musicianCount = result.total_musician_count;

                            // Only one kind matched: a header line shows its count and the tabs
                            // are hidden.
                            if (musicCount == 0) {
                                singleResultView.setText(getString(R.string.fragment_search_search_for_you) + musicianCount + getString(R.string.fragment_search_musiciancount));
                                singleResultView.setVisibility(View.VISIBLE);
                                resultTag.setVisibility(View.GONE);
                                resultType = modeMusician;
                            } else if (musicianCount == 0) {
                                singleResultView.setText(getString(R.string.fragment_search_search_for_you) + musicCount + getString(R.string.fragment_search_musiccount));
                                singleResultView.setVisibility(View.VISIBLE);
                                resultTag.setVisibility(View.GONE);
                                resultType = modeMusic;
                            } else {
                                // Tab labels cap the count, so 120 shows as 99+ while 42 shows as
                                // 42.
                                musicRadiob.setText(musicCount > 99 ? "音乐（99+)" : "音乐（" + musicCount + ")");
                                musicianRadiob.setText(musicianCount > 99 ? "音乐人（99+)" : "音乐人（" + musicianCount + ")");
                                resultTag.setVisibility(View.VISIBLE);
                                singleResultView.setVisibility(View.GONE);
                                resultType = searchTypeCount;
                            }
                            // The adapter is created on the first non-empty result and then
                            // reused, with only its NSearch replaced.
                            if (resultAdapter == null) {
                                resultAdapter = new SearchAdapter(result, resultType);
                                lv.setAdapter(resultAdapter);
                            } else {
                                resultAdapter.setResult(result);
                            }

                            // Musician-only results select the musician tab; music-only and mixed
                            // results select the music tab. A change of selection runs
                            // onCheckedChanged, which sets the adapter mode.
                            resultTag.check(resultType == modeMusician ? R.id.search_result_radiob2 : R.id.search_result_radiob1);
                            lv.setSelection(0);
                        } else {
                            feedBackArea.setVisibility(View.VISIBLE);
                            resultArea.setVisibility(View.GONE);
                            resultNull.setVisibility(View.VISIBLE);
                            jokeTitle.setText(result.joke.title);
                            jokeContent.setText(result.joke.text + "\n");
                            // Screen width minus 80dp; the joke image is scaled to this width.
                            final int wrapWidth = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 80);
                            ImageLoader.displayImage(result.joke.image, jokeImg, new DisplayImageOptions.Builder().postProcessor(new BitmapProcessor() {
                                @Override
                                public Bitmap process(Bitmap bitmap) {
                                    // Keeps the aspect ratio. With wrapWidth 1000 and a 500x300
                                    // bitmap, the ratio is 2.0 and the height is 600.
                                    float wrapRatio = (float) wrapWidth / bitmap.getWidth();
                                    final int wrapHeight = (int) (wrapRatio * bitmap.getHeight());
                                    // The new size is applied through the view's post, so the
                                    // layout change runs on the view's thread; the bitmap itself
                                    // is returned unchanged.
                                    jokeImg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            jokeImg.getLayoutParams().width = wrapWidth;
                                            jokeImg.getLayoutParams().height = wrapHeight;
                                            jokeImg.requestLayout();
                                        }
                                    });
                                    return bitmap;
                                }
                            }).build());
                            String sorryText = searchSorry.getText().toString();
                            // Searches the sorry text for lastKeyword only once; later
                            // replacements reuse the index.
                            if (keywordIndex < 0) {
                                keywordIndex = sorryText.indexOf(lastKeyword);
                            }
                            if (keywordIndex >= 0) {
                                // Swaps the previous keyword for the new one. With "sorry, XXX" at
                                // index 7 and the key "jazz", the result is "sorry, jazz", and the
                                // next replacement cuts 4 characters.
                                searchSorry.setText(sorryText.substring(0, keywordIndex) + key + sorryText.substring(keywordIndex + lastKeyword.length()));
                            }
                            lastKeyword = key;
                            // Shows the empty-result panel from its top.
                            resultNull.scrollTo(0, 0);
                        }
                        // Turns off the loading started by the caller, for both the result and the
                        // no-result branch.
                        toggleSearchStatus();
                    }

                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        // As with paging, loading stays on for three seconds after a failed
                        // search.
                        ToastUtils.shortShowText(getString(R.string.no_net_tip));
                        searchEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleSearchStatus();
                            }
                        }, 3000);
                    }

                }
                );
    }


    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }


    @Override
    protected void onResumeHook() {
        super.onResumeHook();
    }


    /**
     * true enters search mode: the background fades in, the bar slides down and the keyboard
     * opens. false plays the reverse and then leaves the screen.
     */
    private void setSearchMode(final boolean backTomain) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(backTomain ? 0.0f : 1.0f, backTomain ? 1.0f : 0.0f);
        alphaAnimation.setDuration(250);
        // setFillAfter keeps the final frame, so the views stay at the end state of the animation.
        alphaAnimation.setFillAfter(true);

        background.startAnimation(alphaAnimation);
        // The outside area only handles taps while in search mode.
        displayArea.setClickable(backTomain);

        // Entering slides the bar from -80dp to 0; leaving slides it from 0 to -searchBarHeight.
        // Both distances are 80dp.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, backTomain ? -DensityUtils.dp2px(getActivity(), 80) : 0, backTomain ? 0 : -DensityUtils.dp2px(getActivity(), searchBarHeight));
        translateAnimation.setDuration(250);
        translateAnimation.setFillAfter(true);

        searchBar.startAnimation(translateAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Leaves only after the fade ends, so the exit animation plays in full.
                if (!backTomain) {
                    getActivity().onBackPressed();
                } else {
                    // Focus and the keyboard are requested after the slide-in has finished.
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!backTomain) {
            hideKeyboard();
        }
        // Both modes hide every result panel; doSearch shows the right one again.
        resultArea.setVisibility(View.GONE);
        resultNull.setVisibility(View.GONE);
        feedBackArea.setVisibility(View.GONE);

    }

    /**
     * Advances the page counter of the active tab and loads that page.
     */
    public void loadNextPage() {

        // Increments the counter first, so the first call after a new search asks for page 2.
        int mode = resultAdapter.getMode();

        if (mode == modeMusic) {
            musicPage++;
            loadSearchPage(keyword, musicPage);

        } else if (mode == modeMusician) {
            musicianPage++;
            loadSearchPage(keyword, musicianPage);

        }
    }

    private void toggleSearchStatus() {
        try {
            // Child 0 is the idle search control and child 1 the busy indicator. Swapping their
            // visibility also blocks clicks on the status view while loading is on.
            loading = !loading;
            if (loading) {
                searchStatus.getChildAt(0).setVisibility(View.INVISIBLE);
                searchStatus.getChildAt(1).setVisibility(View.VISIBLE);
                searchStatus.setClickable(false);
            } else {
                searchStatus.getChildAt(1).setVisibility(View.INVISIBLE);
                searchStatus.getChildAt(0).setVisibility(View.VISIBLE);
                searchStatus.setClickable(true);

            }
        } catch (Exception e) {
            // A failure here is only logged; loading has already flipped.
            e.printStackTrace();
        }

    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Caches one result row's views in its tag, so recycled rows skip findViewById.
     */
    static class ResultViewHolder {
        ImageView cover;
        TextView styleText;
        TextView nameText;
        TextView locationText;
        View currentTipView;
        View rootView;
    }

    /**
     * A single adapter serves both tabs. mode picks which list of the shared NSearch is counted,
     * returned and drawn.
     */
    private class SearchAdapter extends BaseAdapter {
        /**
         * Starts at modeMusic until a tab sets it.
         */
        private int mode = 1;
        private NSearch result;
        private MusicPlayer player;
        /**
         * Musician rows are 104dp high and music rows 80dp, each with a square cover; the sizes
         * are computed once here.
         */
        private final AbsListView.LayoutParams musicianItemParams;
        private final LinearLayout.LayoutParams musicianImageParams;
        private final AbsListView.LayoutParams musicItemParams;
        private final LinearLayout.LayoutParams musicImageParams;

        public SearchAdapter(NSearch result, int isMusicOrMusician) {
            this.result = result;
            player = ModelFacade.getPlayer();
            musicianItemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 104));
            musicianImageParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 104), LinearLayout.LayoutParams.MATCH_PARENT);
            musicItemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 80));
            musicImageParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 80), LinearLayout.LayoutParams.MATCH_PARENT);
        }

        public void setResult(NSearch result) {
            this.result = result;
            this.notifyDataSetChanged();
        }

        public void setMode(int mode) {
            this.mode = mode;
            this.notifyDataSetChanged();
        }

        public int getMode() {
            return mode;
        }

        public NSearch getResult() {
            return result;
        }

        @Override
        public int getCount() {
            // Any mode other than the two tabs yields 0 rows.
            int count = 0;
            switch (mode) {

                case modeMusician:
                    count = result.musician_list.size();
                    break;

                case modeMusic:
                    count = result.music_list.size();
                    break;
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            Object object = null;
            switch (mode) {

                case modeMusician:
                    object = result.musician_list.get(i);
                    break;

                case modeMusic:
                    object = result.music_list.get(i);
                    break;
            }

            return object;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ResultViewHolder holder;
            // Reuses the holder stored in the recycled view's tag.
            if (view != null) {
                holder = (ResultViewHolder) view.getTag();
            } else {
                view = View.inflate(getActivity(), R.layout.item_search_result_list, null);
                holder = new ResultViewHolder();
                holder.cover = (ImageView) view.findViewById(R.id.searchlist_item_iv);
                holder.nameText = (TextView) view.findViewById(R.id.searchlist_item_name);
                holder.styleText = (TextView) view.findViewById(R.id.searchlist_item_style);
                holder.locationText = (TextView) view.findViewById(R.id.searchlist_item_location);
                holder.currentTipView = view.findViewById(R.id.searchlist_item_current_tip);
                holder.rootView = view.findViewById(R.id.item_root);
                view.setTag(holder);

            }
            // Each branch sets every row attribute, because a recycled row may last have been
            // bound in the other mode.
            if (mode == modeMusic) {
                holder.rootView.setLayoutParams(musicItemParams);
                holder.cover.setLayoutParams(musicImageParams);
                // Highlights the row whose music equals the player's current track; the observer
                // in onViewCreated triggers the redraw.
                boolean current = result.music_list.get(i).equals(player.getCurrentMusic());
                holder.currentTipView.setVisibility(current ? View.VISIBLE : View.GONE);
                holder.rootView.setBackgroundColor(current ? getResources().getColor(R.color.dorbedor) : getResources().getColor(R.color.transparent));
                holder.locationText.setTextColor(current ? getResources().getColor(R.color.white) : getResources().getColor(R.color.music_name_color));
                holder.styleText.setVisibility(View.GONE);
                // Copies the current params before changing the weight. Music rows use weight 10,
                // since the style text is hidden there; musician rows use 8.
                LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(holder.locationText.getLayoutParams());
                locationParams.weight = 10;
                holder.locationText.setLayoutParams(locationParams);

                holder.nameText.setText(result.music_list.get(i).mediaName);
                holder.locationText.setText(result.music_list.get(i).author.nick);
                // Downloaded songs get a 16dp check icon before the author name, white on the
                // highlighted row.
                if (result.music_list.get(i).isDownloaded()) {
                    Drawable d = getResources().getDrawable(current ? R.drawable.ic_check_circle_w100 : R.drawable.ic_check_circle_b100);
                    d.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 16), DensityUtils.dp2px(getActivity(), 16));
                    holder.locationText.setCompoundDrawables(d, null, null, null);
                } else {
                    holder.locationText.setCompoundDrawables(null, null, null, null);
                }
                ImageLoader.displayImage(result.music_list.get(i).getCover(), holder.cover);
            } else {
                holder.rootView.setLayoutParams(musicianItemParams);
                holder.cover.setLayoutParams(musicianImageParams);
                holder.styleText.setVisibility(View.VISIBLE);
                holder.currentTipView.setVisibility(View.GONE);
                holder.rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(holder.locationText.getLayoutParams());
                locationParams.weight = 8;
                holder.locationText.setLayoutParams(locationParams);
                holder.locationText.setCompoundDrawables(null, null, null, null);
                holder.nameText.setText(result.musician_list.get(i).nick);
                holder.styleText.setText(result.musician_list.get(i).genre_text);
                holder.locationText.setText(result.musician_list.get(i).location);
                // Musician covers come from big_cover, passed through DensityUtils.getCoverUrl.
                ImageLoader.displayImage(DensityUtils.getCoverUrl(DorbedorApplication.getInstance(), result.musician_list.get(i).big_cover, true), holder.cover);
            }

            return view;
        }
    }

    /**
     * One page of music and one of musicians for the keyword, through the app's per-type search.
     */
    private static Observable<NSearch> search(String key, int page) {
        // zip emits once both per-type searches have answered, pairing them into one NSearch. An
        // error from either one goes to the subscriber's error action instead.
        return Observable.zip(ModelFacade.getSearchStore().searchMore("music", key, page),
                ModelFacade.getSearchStore().searchMore("musician", key, page),
                new Func2<com.dorbedor.radio.models.model.NSearch, com.dorbedor.radio.models.model.NSearch, NSearch>() {
                    @Override
                    public NSearch call(com.dorbedor.radio.models.model.NSearch music, com.dorbedor.radio.models.model.NSearch musicians) {
                        return new NSearch(music, musicians);
                    }
                });
    }

    /**
     * The result this screen shows: music and musicians together, from one page of each of the
     * app's search results (models.model.NSearch).
     */
    static class NSearch {
        /**
         * Mutable so that later pages can be appended in place.
         */
        final List<NMusic> music_list = new ArrayList<>();
        final List<NUser> musician_list = new ArrayList<>();
        boolean music_list_more, musician_list_more;
        final int total_music_count, total_musician_count;
        final NJoke joke;

        NSearch(com.dorbedor.radio.models.model.NSearch music, com.dorbedor.radio.models.model.NSearch musicians) {
            music_list.addAll(music.music_list);
            musician_list.addAll(musicians.author_list);
            // The more-flags are true until the store reports the page end for that kind.
            music_list_more = !music.isPageEnd();
            musician_list_more = !musicians.isPageEnd();
            total_music_count = music.total_count;
            total_musician_count = musicians.total_count;
            // The joke shown for an empty result comes from the music part.
            joke = music.joke;
        }

        boolean hasResult() {
            // True if either kind has at least one item; doSearch uses this to choose between the
            // result list and the joke panel.
            return !music_list.isEmpty() || !musician_list.isEmpty();
        }
    }
}
