/*
 * Shows the detail page of one radio topic for one of three radio types chosen by the integer type
 * (3, 4 or 5), each with its own titles, three-button section row and content view under a zooming
 * header. The type and type string come from the fragment arguments, or from the saved state after
 * recreation, which also restores the last shown topic. On API levels above 14 a topic is shown
 * once the fragment is visible, either from that saved copy or through loadTopic. Separately,
 * loadData rebinds the page whenever the radio model reports a new topic id. showTopic and
 * bindDetail both set topicId and rebuild the content view and the section's click handlers, and
 * for type 5 the music list is redrawn each time the current music changes.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.AppModels;
import com.dorbedor.radio.models.image.DisplayUtil;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadioDetail;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.DialogUtils;
import com.dorbedor.radio.ui.util.ImageLoader;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollable;
import com.dorbedor.radio.umengstatistics.UmengStatistics;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.android.c.b;
import rx.b_2;
import rx.c.o;

public class RadioDetailFragment extends BaseFragment {
    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;
    @BindView(R.id.top_bar_right_option_ic)
    ImageView rightOptionIc;
    @BindView(R.id.floating_list_button)
    View listButton;

    /**
     * Row of action children inflated per type; setupItemClicks wires children 0, 1 and 2 by
     * index, so each section layout needs at least three children in that order. It stays null for
     * a type other than 3, 4 or 5.
     */
    private ViewGroup sectionLayout;

    private TextView topicTimeText;
    private WebView webView;

    /**
     * Radio type code: 3 for NOW, 4 for FM, 5 for ING, going by the titles set in onViewCreated.
     * It also indexes RadioDetailEvent.value1s in every analytics event sent here.
     */
    private int type;
    /**
     * Id of the topic last bound or shown; pastList passes it on so the past-list dialog opens for
     * the current topic.
     */
    public int topicId;
    private String typeString;
    /**
     * Scrollable content of the current type, replaced on each setupContent call; the zoom header
     * gets its scroll callbacks.
     */
    private ObservableScrollable contentView;
    /**
     * Created only by setupPastList, so it stays null for types 3 and 4; the current-music
     * listener checks for that.
     */
    private PastListAdapter adapter;

    /**
     * Last topic given to showTopic; onSaveInstanceState stores it so a recreated fragment can
     * show it without a request. bindDetail does not update it.
     */
    private NRadioDetail topic;
    /**
     * Copy of is_last taken in showTopic and read through isLastTopic.
     */
    private boolean isLast;

    /**
     * Set by showTopic; while false, setUserVisibleHint shows or loads the topic on each visible
     * change, so a failed loadTopic is retried the next time the page becomes visible.
     */
    private boolean dataLoaded;

    @Override
    protected boolean isShowTopBar() {
        return true;
    }

    @Override
    protected boolean isTransparentTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rado_detail;
    }

    @OnClick(R.id.floating_list_button)
    public void pastList(View v) {
        // Event index 3 is sent with this type's label; each click handler below follows the same
        // pattern with its own index.
        UmengStatistics.onEvent(RadioDetailEvent.eventId[3], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
        // 过去节目列表弹窗
        Fragment pastListFragment;
        // A fragment found under this tag is reused only when hidden: its "tid" argument is set to
        // the current topicId and it is shown again. A missing fragment, or one that is visible,
        // leads to a new dialog built from type, topicId and typeString.
        if ((pastListFragment = getFragmentManager().findFragmentByTag(RadioDetailPastFragment.class.getSimpleName())) != null
                && pastListFragment.isHidden()) {
            // 已经存在弹窗只是隐藏, 切换id就可以
            pastListFragment.getArguments().putInt("tid", topicId);
            DialogUtils.showFragment(getFragmentManager(), RadioDetailPastFragment.class.getSimpleName(),true);
        } else {
            // 不存在或者没有隐藏
            DialogUtils.showPastListDialog(getFragmentManager(), type, topicId, typeString);
        }
    }

    @OnClick(R.id.top_bar_right_option)
    public void ingRule(View v) {
        // Opens the rule dialog for every type, although only type 5 swaps the option icon for the
        // help selector.
        DialogUtils.showIngRuleDialog(getFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the saved bundle takes priority over the arguments. The keys differ:
        // "typeString" in the saved state versus "type_string" in the arguments.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            typeString = savedInstanceState.getString("typeString");
            // Restoring the topic here lets the visibility check below show it without a new
            // request.
            topic = (NRadioDetail) savedInstanceState.getSerializable("topic");
        } else {
            type = getArguments().getInt("type");
            typeString = getArguments().getString("type_string");
        }
        // The title view is inflated without a parent and handed to the zoom header, which places
        // it.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_radio_detail_title, null);
        topicTimeText = (TextView) titleView.findViewById(R.id.topic_title_time);
        TextView topicTitleEn = (TextView) titleView.findViewById(R.id.radio_detail_en);
        TextView topicTitleCh = (TextView) titleView.findViewById(R.id.radio_detail_ch);

        // 内容区域
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sectionLayout = null;
        // Each type sets its English and Chinese titles and its section layout. Types 4 and 5
        // share one section layout, and only type 5 changes the right option icon.
        switch (type) {
            case 3:
                topicTitleEn.setText("NOW");
                topicTitleCh.setText(getString(R.string.radio_now_name_zh_player));
                sectionLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_now_section, null);
                break;
            case 4:
                topicTitleEn.setText("FM");
                topicTitleCh.setText(getString(R.string.radio_fm_name_zh_player));
                sectionLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_ing_section, null);
                break;
            case 5:
                topicTitleEn.setText("ING");
                topicTitleCh.setText(getString(R.string.radio_ing_name_zh_player));
                rightOptionIc.setImageResource(R.drawable.selector_btn_help);
                sectionLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_ing_section, null);
                break;
        }

        zoomHeadView.setHeadLayout(titleView);
        zoomHeadView.setSectionLayout(sectionLayout);
        zoomHeadView.setZoomEnabled(true);

        // 拉取每期主题数据
        if (Build.VERSION.SDK_INT > 14 && getUserVisibleHint()) {
            // This runs only above API 14 and only if the page is already visible; otherwise
            // setUserVisibleHint does it later. A restored topic is reused, and without one
            // loadTopic requests one.
            if (topic != null) {
                showTopic(this.topic);
            } else {
                loadTopic();
            }
        }

        // loadData runs whatever the visibility, so topic-id changes reach this page even while it
        // is not visible.
        loadData();

        // Tells the radio type model that this type was entered, once per view creation.
        AppModels.getRadioTypeModel().onRadioTypeEntered(type);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // At API 14 or lower the whole call is ignored, super included. Above it, the first
        // visible change before any topic has been shown either shows the saved topic or starts
        // loadTopic.
        if (Build.VERSION.SDK_INT > 14) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && !dataLoaded) {
                if (topic != null) {
                    showTopic(this.topic);
                } else {
                    loadTopic();
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in onViewCreated; the topic is stored whole, so NRadioDetail
        // has to stay Serializable.
        outState.putSerializable("topic", topic);
        outState.putSerializable("type", type);
        outState.putSerializable("typeString", typeString);
        super.onSaveInstanceState(outState);
    }

    private void loadData() {
        // Stream of topic ids from the radio model, passed through b.b with this fragment's bind
        // target, as every stream in this class is.
        final b_2<Integer> switchObb = b.b(getBindTarget(), AppModels.getRadioModel().observeTopicId());

        // Each emitted id shows the loading indicator and is mapped to a detail request for
        // typeString and that id, with .i(b_2.b(null)) attached to the request. The handler below
        // treats a null detail as having no network.
        switchObb.j(new o<Integer, b_2<NRadioDetail>>() {
            @Override
            public b_2<NRadioDetail> a(Integer version) {
                showLoading("");
                return b.b(getBindTarget(),
                        AppModels.getRadioModel().getRadioDetail(typeString , version))
                        .i(b_2.b(null));
            }
        })
        .a(rx.android.d.a_2.a())
        .f(new rx.c.c<NRadioDetail>() {
            public void handleDetail(NRadioDetail detail) {
                // A null detail only shows the no-network tip and leaves the current page as it
                // was.
                if(detail == null) {
                    ToastUtils.show(R.string.no_net_tip);
                } else {
                    bindDetail(detail);
                }

                // Closes the indicator opened in the mapping function above, in both branches.
                hideLoading();
            }

            @Override
            public void call(final NRadioDetail detail) {
                handleDetail(detail);
            }
        });

        // Only type 5 shows a list that highlights the playing music, so only that type follows
        // current-music changes.
        if(type == 5) {
            b.b(getBindTarget(), AppModels.getPlayerModel().observeCurrentMusic())
            .a(rx.android.d.a_2.a())
            .f(new rx.c.c<NMusic>() {
                void handleMusic(NMusic music) {
                    // Before setupPastList has run there is no adapter and the change is ignored;
                    // the first getView reads the current music anyway.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                @Override
                public void call(NMusic NMusic) {
                    handleMusic(NMusic);
                }
            });
        }
    }

    /**
     * Rebinds the page to a detail from the topic-id stream: it resets the header, records
     * topicId, then rebuilds the clicks and the content. Unlike showTopic it leaves topic, isLast
     * and dataLoaded unchanged, so saved state keeps the topic from the first load.
     */
    private void bindDetail(NRadioDetail detail) {
        contentView = null;
        zoomHeadView.reset();

        topicId = detail.topic_id;

        zoomHeadView.setHeadImage(detail.big_cover, true, R.drawable.bg_loading, true);
        this.topicTimeText.setText(detail.date);
        setupItemClicks(detail);
        setupContent(detail);
    }

    private void loadTopic() {
        showLoading("");
        b_2<NRadioDetail> obb;
        // A nonzero "tid" argument requests that topic; zero or an absent key requests the latest
        // topic of this type.
        if(getArguments().getInt("tid", 0) != 0) {
            obb = AppModels.getRadioModel().getRadioDetail(typeString, getArguments().getInt("tid", 0));
        } else {
            obb = AppModels.getRadioModel().getLatestRadioDetail(typeString);
        }
        // The first handler shows the topic. The second, given a Throwable, hides loading and
        // shows the no-network tip, and leaves dataLoaded false so a later visible change tries
        // again.
        b.b(getBindTarget(), obb)
                .a(rx.android.d.a_2.a())
                .b(new rx.c.c<NRadioDetail>() {
                    public void handleDetail(NRadioDetail detail) {
                        showTopic(detail);
                    }

                    @Override
                    public void call(final NRadioDetail detail) {
                        handleDetail(detail);
                    }
                }, new rx.c.c<Throwable>() {
                    void handleError(Throwable error) {
                        hideLoading();
                        ToastUtils.show(R.string.no_net_tip);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    /**
     * Shows a topic from saved state or from loadTopic and marks the page as loaded. The topic is
     * stored first so onSaveInstanceState keeps it; unlike bindDetail, the header is not reset
     * before the new image is set.
     */
    private void showTopic(final NRadioDetail detail) {
        this.topic = detail;
        hideLoading();
        topicId = detail.topic_id;
        isLast = topic.is_last;

        zoomHeadView.setHeadImage(detail.big_cover, true, R.drawable.bg_loading, true);
        this.topicTimeText.setText(detail.date);
        setupContent(detail);
        setupItemClicks(detail);

        // From here on setUserVisibleHint no longer shows or loads anything.
        dataLoaded = true;
    }

    /**
     * Wires the three section children by index for the current type. Each handler captures this
     * detail, so the handlers are replaced on every bind; a null detail leaves any earlier
     * listeners in place.
     */
    private void setupItemClicks(final NRadioDetail detail) {
        if(detail == null)
            return;

        // Type 3 shares the detail, opens its musician and plays the musician. Type 4 caches the
        // single music, shares it and plays it. Type 5 caches the whole music list, shares the
        // detail and plays the list with a null second argument.
        switch (type) {
            case 3:
                sectionLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[6], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        DialogUtils.showShareDialog(getFragmentManager(), detail);
                    }
                });

                sectionLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[7], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        DialogUtils.openMusician(getActivity(), detail.musician, 0, false);
                    }
                });

                sectionLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[2], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        // startPlay receives the play request together with the clicked view.
                        startPlay(AppModels.getPlayerModel().playMusician(detail.musician, null), v);
                    }
                });
                break;
            case 4:
                sectionLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The music is cached before the event is logged and the offline-content
                        // tip is shown.
                        detail.music.cache();
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[1], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        ToastUtils.show(R.string.dialog_first_add_to_offline_content);

                    }
                });

                sectionLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[6], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        // The cast makes the argument's static type Object, so overload resolution
                        // picks a showShareDialog that takes Object.
                        DialogUtils.showShareDialog(getFragmentManager(), (Object) detail.music);
                    }
                });

                sectionLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[2], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        startPlay(AppModels.getPlayerModel().playMusic(detail.music), v);
                    }
                });
                break;
            case 5:
                sectionLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[1], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        // The list is copied into a new ArrayList before caching, so caches gets
                        // its own list rather than the detail's.
                        NMusic.caches(new ArrayList<>(detail.music_list));
                        ToastUtils.show(R.string.dialog_first_add_to_offline_content);

                    }
                });

                sectionLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[6], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        DialogUtils.showShareDialog(getFragmentManager(), detail);
                    }
                });

                sectionLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.onEvent(RadioDetailEvent.eventId[2], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                        startPlay(AppModels.getPlayerModel().playTopicList(detail.music_list, null, detail.topic_id), v);
                    }
                });
                break;
        }
    }

    /**
     * Builds the content for the type: a web page for 3, text for 4, the music list for 5. Any
     * other type builds nothing, leaving contentView null after bindDetail.
     */
    private void setupContent(NRadioDetail detail) {
        switch (type) {
            case 3:
                setupWebContent(detail);
                break;
            case 4:
                setupFmContent(detail);
                break;
            case 5:
                setupPastList(detail);
                break;
        }
    }

    /* FM Section */
    private void setupFmContent(final NRadioDetail detail) {
        // One vertical layout inside a scroll view, so the FM text scrolls under the header; the
        // floating list button is attached to this new view.
        contentView = new ObservableScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ObservableScrollView)contentView).addView(layout);
        zoomHeadView.setContentLayout(contentView);
        scrollHelper.attachFloatingViews((ObservableScrollView) contentView, listButton);

        final View fmContent = LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_detail_content, layout, false);

        TextView fmContentText = (TextView) fmContent.findViewById(R.id.fm_content_text);
        TextView fmContentTitle = (TextView) fmContent.findViewById(R.id.fm_content_title);

        fmContentText.setText(detail.content);
        // Uses the icon font bundled in assets, loaded again on each bind.
        fmContentTitle.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/iconfont.ttf"));
        // The title is wrapped in spaced curly quotes, and every lowercase x becomes X.
        fmContentTitle.setText("\u201c " + detail.title.replace("x", "X") + " \u201d");

        layout.addView(fmContent);

        // The content height is only known after layout, so the padding is computed in a posted
        // runnable.
        fmContent.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight = fmContent.getHeight();
                // Free height below the header: screen height minus the header and section
                // heights, converted from dp to pixels.
                int paddingHeight = DorbedorApplication.screenHeight - DisplayUtil.dpToPx(getActivity(), ZoomHeadView.headHeight + ZoomHeadView.sectionHeight);

                // When the text is shorter than that space, the dummy footer grows to fill the gap
                // minus 32dp. Example: 1500px free, 900px content, and 32dp at 3x density (96px)
                // gives a 504px footer.
                if(paddingHeight > contentHeight) {
                    View dummyFooter = fmContent.findViewById(R.id.dummy_footer);
                    dummyFooter.getLayoutParams().height = paddingHeight - contentHeight - DisplayUtil.dpToPx(getActivity(), 32.0f);
                    fmContent.requestLayout();
                }
            }
        });

        contentView.setScrollViewCallbacks(zoomHeadView);
    }

    /* NOW Section */

    private void setupWebContent(NRadioDetail detail) {
        contentView = new ObservableScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ObservableScrollView)contentView).addView(layout);
        zoomHeadView.setContentLayout(contentView);
        contentView.setScrollViewCallbacks(zoomHeadView);
        scrollHelper.attachFloatingViews((ObservableScrollView) contentView, listButton);
        // onTouchEvent returns false without calling super, so the WebView handles no touches
        // itself and gestures are left to the enclosing scroll view that drives the header.
        webView = new WebView(getActivity()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        layout.addView(webView);
        // JavaScript is on and zoom is off. LOAD_CACHE_ELSE_NETWORK uses cached resources when
        // present, even if expired, and fetches from the network otherwise.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The app cache limit is set only below API 18; 1024 * 1024 * 20 is 20 MiB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        // Returning true consumes long clicks, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // With a plain WebViewClient set, navigations load inside this WebView rather than being
        // handed to another app.
        WebViewClient wvc = new WebViewClient();
        webView.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
        webView.setWebViewClient(wvc);
        // Kept in the field so onDetach can destroy it.
        webView.loadUrl(detail.content_url);
    }

    /* ING Section */

    private void setupPastList(final NRadioDetail detail) {
        contentView = new ObservableListView(getActivity());
        ((ObservableListView)contentView).setDivider(null);
        ((ObservableListView)contentView).setOverScrollEnabled(true);

        zoomHeadView.setContentLayout(contentView);
        scrollHelper.attachFloatingViews((ObservableListView) contentView, listButton);
        // Scroll events of this list reach ImageLoader's scroll listener through scrollHelper.
        scrollHelper.setOnScrollListener(new ImageLoader.ScrollListener());

        View topPadding;
        // The latest topic (is_last) gets a centered 48dp text header, and any other topic gets a
        // zero-size view. Either way the list has exactly one non-selectable header, so item
        // positions are shifted by one.
        if(detail.is_last) {
            topPadding = new TextView(getActivity());
            ((TextView) topPadding).setText(getString(R.string.fragment_radio_detail_topping));
            ((TextView) topPadding).setTextColor(getResources().getColor(R.color.common_edit_text_bg));
            ((TextView) topPadding).setTextSize(15.0f);
            topPadding.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getActivity(), 48.0f)));
            ((TextView) topPadding).setGravity(Gravity.CENTER);
        } else {
            topPadding = new View(getActivity());
            topPadding.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
        ((ObservableListView)contentView).addHeaderView(topPadding, null, false);

        contentView.setScrollViewCallbacks(zoomHeadView);

        adapter = new PastListAdapter(detail);
        ((ObservableListView)contentView).setAdapter(adapter);
        ((ObservableListView)contentView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // 减去列表头
                final int i = position - 1;
                // Position 0 is the header and gives -1. Example: tapping position 3 plays
                // music_list index 2.
                if (i != -1) {
                    UmengStatistics.onEvent(RadioDetailEvent.eventId[8], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
                    // playTopicList receives the whole list, the tapped music and the topic id.
                    startPlay(AppModels.getPlayerModel().playTopicList(detail.music_list, adapter.getMusic(i), detail.topic_id), view);
                }
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if(zoomHeadView != null) {
            zoomHeadView.reset();
        }

        if(webView != null) {
            webView.destroy();
        }
    }

    /**
     * Lists the topic's music_list and reads score_list and rank_delta_list at the same position,
     * so both arrays must be at least as long as music_list.
     */
    private class PastListAdapter extends BaseAdapter {
        private NRadioDetail topic;
        /**
         * Groups thousands with the default locale's separator; for example, 12345 becomes 12,345
         * in an English locale.
         */
        private final DecimalFormat scoreFormat;

        @Override
        public Object getItem(int position) {
            return getMusic(position);
        }

        public PastListAdapter(NRadioDetail topic) {
            this.topic = topic;
            scoreFormat = new DecimalFormat("#,###");
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            // Counts only the music; the list view adds the header row itself.
            return topic.music_list.size();
        }

        public NMusic getMusic(int position) {
            return topic.music_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled row reuses the holder stored in its tag. Both branches of the
            // current-music check below set the same properties, so a recycled row loses any
            // earlier highlight.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_past_list, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            ImageLoader.display(DisplayUtil.getImageUrl(getActivity(), topic.music_list.get(position).big_cover, true), holder.leftImage);
            holder.leftIndex.setVisibility(View.VISIBLE);
            // Rank is the 1-based position padded to two digits: position 0 shows "01" and
            // position 11 shows "12".
            holder.leftIndex.setText(String.format("%02d",position + 1));

            holder.listTitle.setText(topic.music_list.get(position).mediaName);
            holder.listTitle.setSelected(false);
            holder.listSubtitle.setText(topic.music_list.get(position).author.nick);
            holder.listRightText.setVisibility(View.VISIBLE);
            String score = formatScore(topic.score_list[position]);
            holder.listRightText.setText(score);

            // The arrow is shown only for the latest topic; older topics get an empty string, but
            // the color is still set. A value other than these three strings sets nothing here.
            switch (topic.rank_delta_list[position]) {
                case "raise":
                    holder.leftIndexUpDown.setText(topic.is_last ? " ▲" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.gid_116));
                    break;
                case "fall":
                    holder.leftIndexUpDown.setText(topic.is_last ? " ▼" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.dorbedor));
                    break;
                case "fair":
                    holder.leftIndexUpDown.setText(topic.is_last ? " —" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
            // A row is highlighted when its mid equals that of the player's current music, which
            // is why the type 5 listener refreshes the adapter on each change.
            if (AppModels.getPlayerModel().getCurrentMusic() != null &&
                    topic.music_list.get(position).mid == AppModels.getPlayerModel().getCurrentMusic().mid) {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.listSubtitle.setTextColor(getResources().getColor(R.color.white));
                holder.listRightText.setTextColor(getResources().getColor(R.color.white));
                // A marquee only scrolls while its TextView is selected, hence setSelected(true)
                // after the ellipsize change.
                holder.listTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.listTitle.setSelected(true);
                holder.leftImageMask.setBackgroundColor(getResources().getColor(R.color.common_element_blur_w));
            } else {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.listSubtitle.setTextColor(getResources().getColor(R.color.search_list_item_text));
                // Restores the colors captured from the layout in ViewHolder, since the highlight
                // branch overwrote them with white.
                holder.listRightText.setTextColor(holder.rightTextColors);
                holder.listTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.listTitle.setSelected(false);
                holder.leftImageMask.setBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
            }
            return view;
        }

        private String formatScore(String s) {
            // Parses the score as an int, so a non-numeric or out-of-range string throws
            // NumberFormatException, which getView does not catch.
            return scoreFormat.format(Integer.parseInt(s));
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife from the item view; one is created per inflated
     * row and stored in its tag.
     */
    static class ViewHolder{
        @BindView(R.id.item_left_index) TextView leftIndex;
        @BindView(R.id.item_past_list_title) TextView listTitle;
        @BindView(R.id.item_past_list_time) TextView listSubtitle;
        @BindView(R.id.item_past_list_right_text) TextView listRightText;
        @BindView(R.id.item_left_index_updown) TextView leftIndexUpDown;
        @BindView(R.id.item_left_image) ImageView leftImage;
        @BindView(R.id.item_left_image_mask) View leftImageMask;
        @BindView(R.id.item_root) View itemRoot;
        ColorStateList rightTextColors;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
            // Captured once from the inflated layout so the non-highlighted branch can restore the
            // original color list.
            rightTextColors = listRightText.getTextColors();
        }
    }

    /**
     * Returns is_last of the topic passed to showTopic; false until then and not changed by
     * bindDetail.
     */
    public boolean isLastTopic() {
        return isLast;
    }

}
