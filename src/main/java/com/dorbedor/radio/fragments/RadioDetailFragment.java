/*
 * Shows the detail screen for one radio topic, which can be of three types: NOW, FM or ING. The
 * screen sits inside a ZoomHeadView made of a zooming header image, a bar of three action buttons
 * and a scrolling content view. onViewCreated reads the radio type and key from the host activity
 * and builds the header and section views for that type. loadTopic then fetches the first topic,
 * and subscribeTopicChanges rebinds the screen each time the repository emits a new detail id.
 * Each bind sets topicId, the header image and date, wires the section buttons, and builds the
 * content: text for FM, a WebView for NOW, or a ranked track list backed by PastListAdapter for
 * ING.
 */
package com.dorbedor.radio.fragments;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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

import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.RadioDetailActivity;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableScrollView;
import com.dorbedor.radio.ui.widget.observablescrollview.Scrollable;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The fields below are reassigned on each bind, so they describe the topic most recently shown.
 */
public class RadioDetailFragment extends BaseFragment {

    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;
    /**
     * One of NRadio.RadioNOW, RadioFM or RadioING, copied from the host activity. It selects the
     * section layout, the click handlers, the content builder and the analytics value index
     * value1s[radioType].
     */
    private int radioType;
    private TextView topicTimeView;
    private ViewGroup sectionContainer;
    /**
     * Repository key copied from the activity's typeTag and passed with each topic fetch.
     */
    private String radioKey;
    /**
     * Id of the topic now bound. It starts at 0, is set on each successful load, and the history
     * button passes it to the past-topics screen.
     */
    private int topicId;
    /**
     * Replaced by each content binder with a new ObservableScrollView or ObservableListView, which
     * reports its scrolling to zoomHeadView.
     */
    private Scrollable contentView;
    /**
     * Set only for the NOW type, so that the previous page's WebView can be destroyed before a new
     * one is built and again on detach.
     */
    private WebView webView;
    /**
     * Set only by bindIngContent and null for other types, which is why the current-music observer
     * checks it first.
     */
    private PastListAdapter pastAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rado_detail;
    }

    /**
     * Tracks an analytics event, then reuses the past-topics fragment if one is found hidden: its
     * existing arguments get the current type and topic id, and it slides back in. If the fragment
     * is absent, or found but not hidden, openRadioDetailPast runs instead.
     */
    @OnClick(R.id.floating_list_button)
        //历史浮动按钮
    public void pastList(View view) {
        UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[3],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
        Fragment fragment = getFragmentManager().findFragmentByTag(RadioDetailPastFragment.class.getSimpleName());
        if (fragment != null && fragment.isHidden()) {
            Bundle bd = fragment.getArguments();
            // The arguments are updated in place only when the fragment was created with a bundle;
            // otherwise it is shown with its old values.
            if (bd != null) {
                bd.putInt("type", radioType);
                bd.putInt("tid", topicId);
            }
            // commitAllowingStateLoss lets the show run even after the activity has saved its
            // state, but the change is dropped if that saved state is later restored.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fragment_slide_to_left, R.animator.fragment_slide_to_right, R.animator.fragment_slide_to_left, R.animator.fragment_slide_to_right)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            openRadioDetailPast(radioType, topicId);
        }
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected boolean shouldLoadBackground() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host activity, so the fragment must live in a RadioDetailActivity or a
        // ClassCastException is thrown here.
        radioType = ((RadioDetailActivity) getActivity()).radioType;
        radioKey = ((RadioDetailActivity) getActivity()).typeTag;
        // Inflated without a parent; the ZoomHeadView receives it as its head layout below.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_radio_detail_title, null);
        topicTimeView = (TextView) headView.findViewById(R.id.topic_title_time);
        TextView detailen = (TextView) headView.findViewById(R.id.radio_detail_en);
        TextView detailch = (TextView) headView.findViewById(R.id.radio_detail_ch);
        LinearLayout llayout = new LinearLayout(getActivity());
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Stays null if radioType matches none of the three cases, and then no labels are set
        // either.
        sectionContainer = null;
        switch (radioType) {
            case NRadio.RadioNOW:
                detailen.setText("NOW");
                detailch.setText(getString(R.string.radio_now_name_zh_player));
                // NOW has its own section layout, while FM and ING share widget_fm_ing_section.
                // bindSectionClicks needs each layout to have at least three children, at indexes
                // 0 to 2.
                sectionContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_now_section, null);
                break;
            case NRadio.RadioFM:
                detailen.setText("FM");
                detailch.setText(getString(R.string.radio_fm_name_zh_player));
                sectionContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_ing_section, null);
                break;
            case NRadio.RadioING:
                detailen.setText("ING");
                detailch.setText(getString(R.string.radio_ing_name_zh_player));
                sectionContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_ing_section, null);
                break;
        }
        zoomHeadView.setHeadLayout(headView);
        zoomHeadView.setSectionLayout(sectionContainer);
        // The first load comes from the arguments. subscribeTopicChanges then handles each later topic
        // change reported by the radio manager.
        loadTopic();
        subscribeTopicChanges();
        // The app keeps no record of which radios were viewed (the older radio recorder): nothing to record.
    }

    /**
     * Sets up two subscriptions. The first maps each detail id from the topic repository to a
     * fetch; switchMap drops the fetch for an older id once a newer id arrives, so only the latest
     * topic is bound. onErrorResumeNext turns a failed fetch into a null item, which shows the
     * no-network toast without ending the outer stream, so later ids still load.
     */
    private void subscribeTopicChanges() {
        ModelFacade.getTopicRepository().observeDetailId().compose(bindToLifecycle())
                .switchMap(new Func1<Integer, Observable<NTopic>>() {
                    @Override
                    public Observable<NTopic> call(Integer topicId) {
                        // The loading indicator is raised once per id and lowered in both the
                        // result branch and the error branch.
                        showLoading("");
                        return ModelFacade.getTopicRepository().getTopic(radioKey, topicId).onErrorResumeNext(Observable.just((NTopic) null));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NTopic>() {
                    @Override
                    public void call(NTopic radioDetail) {
                        if (radioDetail == null) {
                            ToastUtils.shortShowText(R.string.no_net_tip);
                        } else {
                            bindDetail(radioDetail);
                        }
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                    }
                });
        // Only ING shows a list with a highlighted playing row, so only ING redraws when the
        // player's current music changes; getView then recolours the rows against the new current
        // track.
        if (radioType == NRadio.RadioING) {
            ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NMusic>() {
                @Override
                public void call(NMusic nMusic) {
                    if (pastAdapter != null) {
                        pastAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Rebinds the screen for a new topic. resetHeadLayout comes first because each content binder
     * builds a fresh content view. topicId is updated so the history button opens the topic now
     * shown.
     */
    private void bindDetail(NTopic detail) {
        zoomHeadView.resetHeadLayout();
        topicId = detail.topic_id;
        zoomHeadView.loadHeadImageWithCallback(detail.big_cover, true, R.drawable.bg_loading, false);
        topicTimeView.setText(detail.date);
        bindSectionClicks(detail);
        bindContent(detail);
    }

    /**
     * A nonzero "tid" argument fetches that topic, while a missing or zero tid fetches the latest
     * topic for radioKey. getArguments() must not be null here. This path binds without calling
     * resetHeadLayout, unlike bindDetail.
     */
    private void loadTopic() {
        showLoading("");
        Observable<NTopic> networkObservable = getArguments().getInt("tid", 0) != 0 ? ModelFacade.getTopicRepository().getTopic(radioKey, getArguments().getInt("tid", 0)) : ModelFacade.getTopicRepository().fetchLatestTopic(radioKey);
        networkObservable.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NTopic>() {
                    @Override
                    public void call(NTopic detail) {
                        hideLoading();
                        // topicId is set before any content is bound, so the history button
                        // already targets this topic.
                        topicId = detail.topic_id;
                        zoomHeadView.loadHeadImageWithCallback(detail.big_cover, true, R.drawable.bg_loading, false);
                        topicTimeView.setText(detail.date);
                        bindContent(detail);
                        bindSectionClicks(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure topicId keeps its earlier value, which is 0 on first open.
                        hideLoading();
                        ToastUtils.shortShowText(R.string.no_net_tip);
                    }
                });
    }

    /**
     * Replaces the listeners of the first three section children for the current type. Each
     * listener captures this detail, so after a rebind the buttons act on the new topic. A null
     * detail leaves the earlier listeners in place.
     */
    private void bindSectionClicks(NTopic detail) {
        if (detail != null)
            switch (radioType) {
                case NRadio.RadioNOW:
                    // NOW: child 0 shares the whole topic, child 1 opens the topic's musician with
                    // 0 as the second argument, and child 2 hands playNowMusic for that musician
                    // to handleNetworkAction along with the tapped view.
                    sectionContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[6],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            shareContent(detail);
                        }
                    });
                    sectionContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[7],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            openMusician(detail.musician, 0);
                        }
                    });
                    sectionContainer.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[2],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            handleNetworkAction(ModelFacade.getPlayer().playNowMusic(detail.musician, null), v);
                        }
                    });
                    break;
                case NRadio.RadioFM:
                    // FM: child 0 caches the topic's single track and confirms with a toast, child
                    // 1 shares that track rather than the topic, and child 2 plays it.
                    sectionContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detail.music.cache();
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[1],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            ToastUtils.shortShowText(R.string.dialog_first_add_to_offline_content);
                        }
                    });
                    sectionContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[6],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            shareContent(detail.music);
                        }
                    });
                    sectionContainer.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[2],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            handleNetworkAction(ModelFacade.getPlayer().playMusic(detail.music), v);
                        }
                    });
                    break;
                case NRadio.RadioING:
                    // ING: child 0 caches every track of the list in one call, child 1 shares the
                    // topic, and child 2 plays the list with no chosen start track, passing the
                    // topic id.
                    sectionContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[1],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            // A new ArrayList is passed, so caches works on its own list rather
                            // than on the topic's music_list.
                            NMusic.caches(new ArrayList<>(detail.music_list));
                            ToastUtils.shortShowText(R.string.dialog_first_add_to_offline_content);
                        }
                    });
                    sectionContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[6],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            shareContent(detail);
                        }
                    });
                    sectionContainer.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[2],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                            handleNetworkAction(ModelFacade.getPlayer().playIngMusic(detail.music_list, null, detail.topic_id), v);
                        }
                    });
                    break;
            }
    }

    /**
     * Dispatches on radioType; an unknown type builds no content and leaves contentView unchanged.
     */
    private void bindContent(NTopic detail) {
        switch (radioType) {
            case NRadio.RadioNOW:
                bindNowContent(detail);
                break;
            case NRadio.RadioFM:
                bindFmContent(detail);
                break;
            case NRadio.RadioING:
                bindIngContent(detail);
                break;
        }
    }

    /**
     * Puts a vertical LinearLayout inside a new ObservableScrollView, registers that as the
     * ZoomHeadView content, then fills it with the inflated FM text block. Scroll callbacks go to
     * zoomHeadView, so scrolling the text drives the header.
     */
    private void bindFmContent(NTopic detail) {
        contentView = new ObservableScrollView(getActivity());
        LinearLayout llayout = new LinearLayout(getActivity());
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ((ObservableScrollView) contentView).addView(llayout);
        zoomHeadView.setContentLayout(contentView);
        // Inflated with llayout as parent only to get its layout params; attachToRoot is false, so
        // the view is added explicitly below.
        View linearLayout = LayoutInflater.from(getActivity()).inflate(R.layout.widget_fm_detail_content, llayout, false);
        TextView detail_fm_content = (TextView) linearLayout.findViewById(R.id.fm_content_text);
        TextView detail_fm_title = (TextView) linearLayout.findViewById(R.id.fm_content_title);
        detail_fm_content.setText(detail.content);
        // Loads the icon font from assets on every bind; the title and its surrounding quote marks
        // are drawn with it.
        detail_fm_title.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/iconfont.ttf"));
        detail_fm_title.setText("\u201c " + detail.title + " \u201d");
        llayout.addView(linearLayout);
        contentView.setScrollViewCallbacks(zoomHeadView);
    }

    /**
     * NOW content is a scroll view holding a WebView that loads content_url, followed by an 80 dp
     * spacer.
     */
    private void bindNowContent(NTopic detail) {
        contentView = new ObservableScrollView(getActivity());
        LinearLayout llayout = new LinearLayout(getActivity());
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ((ObservableScrollView) contentView).addView(llayout);
        zoomHeadView.setContentLayout(contentView);
        contentView.setScrollViewCallbacks(zoomHeadView);
        // The WebView from an earlier topic is destroyed before the field is overwritten, so it
        // does not keep running.
        if (webView != null) {
            webView.destroy();
        }
        // onTouchEvent returns false, so the WebView consumes no touches itself. Scroll gestures
        // then reach the enclosing ObservableScrollView, which moves the header.
        webView = new WebView(getActivity()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        llayout.addView(webView);
        View spaceView = new View(getActivity());
        // Leaves 80 dp of empty space below the page, converted to pixels by DensityUtils.dp2px.
        spaceView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dp2px(getActivity(), 80)));
        llayout.addView(spaceView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired and goes to
        // the network only when nothing is cached, so a revisited topic can render offline.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        webView.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(detail.content_url);
    }

    /**
     * ING content is a divider-less ObservableListView of ranked tracks, with one header row and
     * an 80 dp non-selectable footer.
     */
    private void bindIngContent(NTopic detail) {
        contentView = new ObservableListView(getActivity());
        ((ObservableListView) contentView).setDivider(null);
        ((ObservableListView) contentView).hasDummyHead(true);
        zoomHeadView.setContentLayout(contentView);
        View headerView = null;
        // The latest topic gets a centred 48 dp label as its header, and older topics get an empty
        // 0 by 0 view. Exactly one header is added in both cases, so the click handler's
        // one-position shift holds either way.
        if (detail.is_last) {
            TextView headerTextView = new TextView(getActivity());
            headerTextView.setText(getString(R.string.fragment_radio_detail_toping));
            headerTextView.setTextColor(getResources().getColor(R.color.common_edit_text_bg));
            headerTextView.setTextSize(15);
            headerTextView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dp2px(getActivity(), 48)));
            headerTextView.setGravity(Gravity.CENTER);
            headerView = headerTextView;
        } else {
            headerView = new View(getActivity());
            headerView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
        ((ObservableListView) contentView).addHeaderView(headerView, null, false);
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dp2px(getActivity(), 80)));
        ((ObservableListView) contentView).addFooterView(footerView, null, false);
        contentView.setScrollViewCallbacks(zoomHeadView);
        // A new adapter is created on each bind; the ING music observer redraws whichever adapter
        // is current.
        pastAdapter = new PastListAdapter(detail);
        ((ObservableListView) contentView).setAdapter(pastAdapter);
        ((ObservableListView) contentView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // the first row is the list header
                position -= 1;
                // Example: a tap on list position 3 becomes index 2, the third track, which is
                // passed as the start track with the full list and the topic id. Position 0
                // becomes -1 and is ignored.
                if (position != -1) {
                    UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[8],RadioDetailEvent.class,RadioDetailEvent.value1s[radioType]);
                    handleNetworkAction(ModelFacade.getPlayer().playIngMusic(detail.music_list, pastAdapter.getMusic(position), detail.topic_id), view);
                }
            }
        });
        ((ObservableListView) contentView).setOnScrollListener(new ImageLoader.ListScrollListener());
    }

    /**
     * When the fragment leaves its activity, this resets the head layout and destroys any WebView
     * built for NOW content.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (zoomHeadView != null) {
            zoomHeadView.resetHeadLayout();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final class HeadOffsetInterface {
        @JavascriptInterface
        public int getHeadOffset() {
            // Pixel offset of the header: status bar height plus zoomHeadView.sectionHeight
            // converted from dp to px. It is exposed to page scripts through @JavascriptInterface.
            return DensityUtils.getStatusBarHeight(getActivity().getApplicationContext()) + DensityUtils.dp2px(getActivity().getApplicationContext(), zoomHeadView.sectionHeight);
        }
    }

    /**
     * Holds one row's views, which ButterKnife binds once per inflated row.
     */
    static class ViewHolder {

        @BindView(R.id.item_left_index)
        TextView leftIndex;

        @BindView(R.id.item_left_index_updown)
        TextView leftIndexUpDown;

        @BindView(R.id.item_left_image)
        ImageView leftImage;

        @BindView(R.id.item_left_image_mask)
        View leftImageMask;

        @BindView(R.id.item_past_list_title)
        TextView listTitle;

        @BindView(R.id.item_past_list_time)
        TextView listSubtitle;

        @BindView(R.id.item_past_list_right_text)
        TextView listRightText;

        @BindView(R.id.item_root)
        View itemRoot;

        /**
         * The right text's original colours, captured when the row is created. A row that stops
         * being the current track can then get the layout's colours back after having been set to
         * white.
         */
        ColorStateList rightTextColors;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            rightTextColors = listRightText.getTextColors();
        }
    }

    /**
     * Adapts the topic's music_list. score_list and rank_delta_list are read at the same position,
     * so each must hold at least as many entries as music_list.
     */
    private class PastListAdapter extends BaseAdapter {

        private final DecimalFormat scoreFormat;

        private NTopic radioDetail;

        public PastListAdapter(NTopic radioDetail) {
            this.radioDetail = radioDetail;
            // "#,###" groups digits in threes with the locale's separator and shows no decimals;
            // for example, 1234567 becomes 1,234,567 in an English locale.
            scoreFormat = new DecimalFormat("#,###");
        }

        @Override
        public int getCount() {
            // An empty music_list yields no rows.
            return radioDetail.music_list.size();
        }

        @Override
        public Object getItem(int position) {
            return getMusic(position);
        }

        public NMusic getMusic(int position) {
            return radioDetail.music_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler works from the position instead.
            return 0;
        }

        /**
         * Uses the holder pattern: a new row is inflated and tagged with its ViewHolder, and a
         * recycled row reuses its tag. Each visual field is set on every call because a recycled
         * row still carries the previous track's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_rank_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 专辑图
            ImageLoader.displayImage(DensityUtils.getSizedImageUrl(getActivity(), radioDetail.music_list.get(position).big_cover, true), holder.leftImage);

            // 序号
            holder.leftIndex.setVisibility(View.VISIBLE);
            // Two-digit, one-based index: position 0 shows 01 and position 11 shows 12, while from
            // position 99 onward the index has three digits.
            holder.leftIndex.setText(String.format("%02d", position + 1));

            // 列表标题
            holder.listTitle.setText(radioDetail.music_list.get(position).mediaName);
            // Cleared first so a recycled row stops its marquee; only the current-track branch
            // below turns it back on.
            holder.listTitle.setSelected(false);

            // 列表副标题
            holder.listSubtitle.setText(radioDetail.music_list.get(position).author.nick);

            String scoreText;
            holder.listRightText.setVisibility(View.VISIBLE);
            scoreText = formatScore(radioDetail.score_list[position]);

            // Maps the rank change to the score text and a coloured marker: raise gets an up
            // triangle, fall a down triangle, and fair a dash. The marker appears only when
            // is_last is true; otherwise its text is emptied. Any other value sets neither text.
            switch (radioDetail.rank_delta_list[position]) {
                case "raise":
                    holder.listRightText.setText(scoreText);
                    holder.leftIndexUpDown.setText(radioDetail.is_last ? " \u25b2" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.gid_2));
                    break;
                case "fall":
                    holder.listRightText.setText(scoreText);
                    holder.leftIndexUpDown.setText(radioDetail.is_last ? " \u25bc" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.dorbedor));
                    break;
                case "fair":
                    holder.listRightText.setText(scoreText);
                    holder.leftIndexUpDown.setText(radioDetail.is_last ? " \u2014" : "");
                    holder.leftIndexUpDown.setTextColor(getResources().getColor(R.color.white));
                    break;
            }

            // Highlights the row whose mid equals the player's current track with the dorbedor
            // background, white texts and a marquee title, which scrolls only while the view is
            // selected. Every other row reverts to a transparent background, the default colours
            // and end ellipsis.
            if (ModelFacade.getPlayer().getCurrentMusic() != null && radioDetail.music_list.get(position).mid == ModelFacade.getPlayer().getCurrentMusic().mid) {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.listSubtitle.setTextColor(getResources().getColor(R.color.white));
                holder.listRightText.setTextColor(getResources().getColor(R.color.white));
                holder.listTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.listTitle.setSelected(true);

                holder.leftImageMask.setBackgroundColor(getResources().getColor(R.color.common_element_blur_w));
            } else {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.listSubtitle.setTextColor(getResources().getColor(R.color.search_list_item_text));
                holder.listRightText.setTextColor(holder.rightTextColors);
                holder.listTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.listTitle.setSelected(false);

                holder.leftImageMask.setBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
            }
            return convertView;
        }

        private String formatScore(String score) {
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer,
            // such as "12.5" or an empty string; "4321" formats as 4,321.
            return scoreFormat.format(Integer.parseInt(score));
        }
    }
}
