/*
 * Shows one chart topic: a zooming header image, its date, a comment count and a ranked song list
 * with scores and rank movement, plus download, comment, play-all and share actions. The topic id
 * and type come from the fragment arguments. loadTopic fetches the topic, stores it, fills the
 * header and builds the adapter; until that succeeds the click handlers return early. The adapter
 * maps list positions onto music_list, score_list and rank_delta_list, reads all three at the same
 * song index, and may add a topping header and a rule footer. Whenever the player reports loaded
 * music, the visible rows are rebound so the playing song's highlight follows playback.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableRecyclerView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.text.DecimalFormat;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class IngDetailFragment extends BaseRadioDetailFragment {

    @BindView(R.id.topic_title)
    ImageView topicTitle;
    @BindView(R.id.topic_title_time)
    TextView topicTitleTime;
    @BindView(R.id.comment_count_ic)
    CommentCountIcon commentCountIcon;
    @BindView(R.id.content_list)
    ObservableRecyclerView contentList;
    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;

    /**
     * Null until loadTopic's success callback runs; every click handler reads it.
     */
    private NTopic topic;
    /**
     * Created in setupContentList; the loaded-music observer skips its refresh while this is still
     * null.
     */
    private MusicListAdapter adapter;
    /**
     * Also used by refreshVisibleItems to find the range of visible rows.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Read from the "tid" argument, -1 when absent, in which case no topic is loaded.
     */
    private int topicId;
    /**
     * Read from the "type" argument, 0 when absent; it picks the repository key, decides
     * header/footer mode and goes with the download and play-all analytics events.
     */
    private int radioType;

    /**
     * Reads topic.music_list, so this does nothing until a topic has loaded. The topic field stays
     * null until loadTopic succeeds.
     */
    @OnClick(R.id.radio_download)
    public void onDownload(View view) {
        if (topic == null) return;
        UmengManager.trackEventByIndex(1, RadioDetailEvent.class, radioType);
        DownloadUtils.addToOffline(topic.music_list, getActivity());
    }

    @OnClick(R.id.radio_comment)
    public void onComment(View view) {
        // Opens the comment list for the loaded topic's shortcut.
        if (topic == null) return;
        Routers.getInstance().open(new CommentListNode(null, null, topic.getShotCut(), false));
    }

    @OnClick(R.id.radio_play_all)
    public void onPlayAll(View view) {
        if (topic == null) return;
        UmengManager.trackEventByIndex(2, RadioDetailEvent.class, radioType);
        // Passes the whole list with null as the chosen song, plus this topic's id, and gives the
        // player's result to handlePlayerEvent.
        handlePlayerEvent(ModelFacade.getPlayer().playIngMusic(topic.music_list, null, topic.topic_id), view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_ing;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        zoomHeadView.setNeedSectionHideAction(true);
        // Loads here only when isTopicList() is false. initToLoadData loads only when it is
        // true, so the result of that check decides which callback starts the load.
        if (!((RadioDetailActivity) getActivity()).isTopicList()) {
            loadTopicFromArguments();
        }
    }

    @Override
    public void handleComment(String target) {

    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    @Override
    public void initToLoadData(View rootView) {
        if (((RadioDetailActivity) getActivity()).isTopicList()) {
            loadTopicFromArguments();
        }
        // On each loaded music the observer rebinds the visible rows, which reruns
        // updatePlayingState so the highlight moves to the new song.
        ModelFacade.getPlayer().observeLoadedMusic().compose( bindToLifecycle()).subscribe(new SimpleSubscriber<NMusic>() {
            @Override
            public void onNext(NMusic nMusic) {
                super.onNext(nMusic);
                if ( adapter != null)
                    adapter.refreshVisibleItems();
            }
        });
    }

    private void loadTopicFromArguments() {
        topicId = getArguments().getInt("tid", -1);
        radioType = getArguments().getInt("type");
        if (topicId != -1) {
            // The title image is set before the request, so it shows even if the load fails.
            ImageHelper.loadResWithTag(R.drawable.text_class_ing, topicTitle, false);
            loadTopic(topicId);
        }
    }

    private void loadTopic(final int id) {
        // RadioING topics are fetched under the "ing" key and every other type under "ing_month".
        ModelFacade.getTopicRepository().getTopic(radioType == NRadio.RadioING ? "ing" : "ing_month", id)
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the request starts. It shows the loading state and removes the
                        // top bar right option, so no share action is offered until the success
                        // callback binds a new one.
                        zoomHeadView.showLoading();
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(null);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Ends the loading state only on completion; the error path puts the head
                        // view into its error state instead.
                        zoomHeadView.onLoadFinish();
                    }
                })
                .subscribe(new Action1<NTopic>() {
                    @Override
                    public void call(final NTopic topic) {
                        // Stored before the views are filled, so the click handlers work from this
                        // point on.
                        IngDetailFragment.this.topic = topic;
                        zoomHeadView.loadHeadImageWithCallback(
                                DensityUtils.buildImageUrl(getActivity(), topic.big_cover)
                                , true
                                , R.drawable.bg_loading
                                , true);
                        topicTitleTime.setText(topic.date);
                        commentCountIcon.setCommentCount(topic.total_comment_count);
                        // Creates the adapter for this topic and attaches it to the list.
                        setupContentList(topic);
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // Shares the topic captured by this callback, not the field, which
                                // a later load may replace.
                                Routers.getInstance().open(new ShareNode(5, topic));
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Tapping the error view retries the same id. The -1 guard repeats the
                        // check made before the first load.
                        zoomHeadView.onLoadError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (id != -1)
                                    loadTopic(id);
                            }
                        });
                    }
                });
    }

    private void setupContentList(NTopic topic) {
        adapter = new MusicListAdapter(topic);
        layoutManager = new LinearLayoutManager(getActivity());
        contentList.setLayoutManager(layoutManager);
        // The divider is inset by common_margin, and its filter accepts only view type 2, the song
        // row type, so the topping header and rule footer are rejected.
        contentList.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(getContext())
                .margin(getResources().getDimensionPixelSize(R.dimen.common_margin))
                .size(1)
                .orientation(1)
                .color(R.color.common_separator_color_no_alpha)
                .filter(new DividerDecoration.DecorationFilter() {
                    @Override
                    public boolean accept(int itemType) {
                        return itemType == 2;
                    }
                })
                .build());
        contentList.setAdapter(adapter);
    }


    /**
     * Maps list positions to songs. Without header/footer mode a position equals the song index.
     * With it, position 0 is the topping row, the last position is the rule footer, and the song
     * index is position - 1. For example, 10 songs give 12 items: positions 1 to 10 are songs 0 to
     * 9, and position 11 is the footer.
     */
    private class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids; 2 is also the value the divider filter tests for.
         */
        public final int TYPE_TOPPING = 1;
        public final int TYPE_ITEM = 2;
        public final int TYPE_FOOTER = 3;

        private NTopic topic;
        private final DecimalFormat numberFormat;
        // when set, position 0 is the topping header and the last position the rule footer
        private final boolean hasHeaderAndFooter;

        public MusicListAdapter(NTopic topic) {
            this.topic = topic;
            // Groups thousands, so a score of "12345" is shown as 12,345.
            this.numberFormat = new DecimalFormat("#,###");
            // True only for RadioING topics marked is_last, and fixed for the life of the adapter.
            this.hasHeaderAndFooter = radioType == NRadio.RadioING && this.topic.is_last;
        }

        /**
         * Takes a song index, not an adapter position; in header/footer mode a caller must
         * subtract 1 first.
         */
        public NMusic getMusic(int position) {
            return topic.music_list.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any unrecognised view type falls back to a song row.
            switch (viewType) {
                case TYPE_TOPPING:
                    holder = ToppingViewHolder.createTopping(getActivity());
                    break;
                case TYPE_FOOTER:
                    holder = FooterViewHolder.createFooter(IngDetailFragment.this, parent);
                    break;
                case TYPE_ITEM:
                default:
                    holder = ViewHolder.create(getActivity(), parent);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // With no payloads the full bind below runs. With payloads only a song row's playing
            // highlight is redone, and its image, text and listener are left in place.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (holder.getItemViewType() == TYPE_ITEM) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    int index = hasHeaderAndFooter ? position - 1 : position;
                    final NMusic music = topic.music_list.get(index);
                    updatePlayingState(viewHolder, music, position);
                }
            }
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int dorbedor = R.color.dorbedor;
            int white = R.color.white;
            int black = R.color.black;
            if (holder.getItemViewType() == TYPE_ITEM) {
                ViewHolder item = (ViewHolder) holder;
                // Song index behind this row; in header/footer mode position 3 is song 2, shown as
                // "03".
                final int index = hasHeaderAndFooter ? position - 1 : position;
                final NMusic music = topic.music_list.get(index);

                ImageHelper.loadUrl(DensityUtils.buildImageUrl(getActivity(), music.big_cover, true), item.leftImage);
                item.listTitle.setText(music.mediaName);
                item.listTitle.setSelected(false);                  //重置选中状态
                item.listSubtitle.setText(music.author.nick);
                item.leftIndex.setText(String.format("%02d", index + 1));
                // score_list and rank_delta_list are read at the same index as music_list, so each
                // must be at least as long as the song list; a non-numeric score makes
                // Integer.parseInt throw.
                String score = formatScore(topic.score_list[index]);
                item.listRightText.setText(score);
                // Each delta must be non-null, because a switch on a String throws on null. The
                // arrow and the movement colours appear only in header/footer mode; outside it,
                // every listed value gives a black index and a white score. Any other value keeps
                // the plain index set above.
                switch (topic.rank_delta_list[index]) {
                    case "raise":
                        item.leftIndex.setText(String.format("%02d", index + 1) + (hasHeaderAndFooter ? " ▲" : ""));
                        item.leftIndex.setBackgroundColor(ContextCompat.getColor(getActivity(), hasHeaderAndFooter ? R.color.radio_detail_up : black));
                        item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), hasHeaderAndFooter ? R.color.radio_detail_up : white));
                        break;
                    case "fall":
                        item.leftIndex.setText(String.format("%02d", index + 1) + (hasHeaderAndFooter ? " ▼" : ""));
                        item.leftIndex.setBackgroundColor(ContextCompat.getColor(getActivity(), hasHeaderAndFooter ? dorbedor : black));
                        item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), hasHeaderAndFooter ? dorbedor : white));
                        break;
                    case "fair":
                        item.leftIndex.setText(String.format("%02d", index + 1) + (hasHeaderAndFooter ? " ▂" : ""));
                        item.leftIndex.setBackgroundColor(ContextCompat.getColor(getActivity(), black));
                        item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), white));
                    default:
                        break;
                }

                item.musicId = music.mid;
                // Runs after the movement colours, so the playing row's white score overrides
                // them.
                updatePlayingState(item, music, position);

                // Plays the fragment's current topic list starting at this row's song and logs an
                // analytics event first.
                item.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManager.trackEventByIndex(8, RadioDetailEvent.class, 5);
                        handlePlayerEvent(ModelFacade.getPlayer().playIngMusic(IngDetailFragment.this.topic.music_list,
                                music, IngDetailFragment.this.topic.topic_id), v);
                    }
                });
            }
        }

        /**
         * Only the song whose mid equals the current music's mid gets the accent background, white
         * text and a scrolling title. The marquee runs only while the title is selected. Other
         * rows revert to the list selector and an end-ellipsized title. In header/footer mode their
         * score colour goes back to the movement colour.
         */
        private void updatePlayingState(ViewHolder item, NMusic music, int position) {
            // If getCurrentMusic() returns null, the row takes the not-playing branch.
            if (ModelFacade.getPlayer().getCurrentMusic() != null
                    && music.mid == ModelFacade.getPlayer().getCurrentMusic().mid) {
                item.itemRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dorbedor));
                item.listSubtitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                item.listTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                item.listTitle.setSelected(true);
            } else {
                item.itemRoot.setBackgroundResource(R.drawable.selector_list_item);
                item.listSubtitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.search_list_item_text));
                if (hasHeaderAndFooter) {
                    // position - 1 is the song index in header/footer mode, the only mode that
                    // reaches this line.
                    String delta = topic.rank_delta_list[position - 1];
                    if ("raise".equals(delta)) {
                        item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), R.color.radio_detail_up));
                    } else if ("fall".equals(delta)) {
                        item.listRightText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dorbedor));
                    }
                }
                item.listTitle.setEllipsize(TextUtils.TruncateAt.END);
                item.listTitle.setSelected(false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (hasHeaderAndFooter) {
                if (position == 0) {
                    return TYPE_TOPPING;
                } else if (position == getItemCount() - 1) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }

            } else {
                return TYPE_ITEM;
            }
        }


        @Override
        public int getItemCount() {
            return hasHeaderAndFooter ? topic.music_list.size() + 2 : topic.music_list.size();
        }

        private String formatScore(String score) {
            return numberFormat.format(Integer.parseInt(score));
        }

        /**
         * Rebinds every row from the first to the last visible position without a payload, so each
         * goes through the full bind. With rows 3 to 7 visible, it notifies 5 items starting at
         * position 3.
         */
        public void refreshVisibleItems() {
            int min = layoutManager.findFirstVisibleItemPosition();
            int max = layoutManager.findLastVisibleItemPosition();
            notifyItemRangeChanged(min, max - min + 1);
        }
    }

    /**
     * Song row holder; ButterKnife.bind in the constructor fills its annotated fields from the
     * inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_root)
        View itemRoot;
        @BindView(R.id.item_left_index)
        TextView leftIndex;
        @BindView(R.id.item_left_image)
        ImageView leftImage;
        @BindView(R.id.item_past_list_title)
        TextView listTitle;
        @BindView(R.id.item_past_list_time)
        TextView listSubtitle;
        @BindView(R.id.item_past_list_right_text)
        TextView listRightText;

        /**
         * The row's song mid, set during the full bind.
         */
        int musicId;

        public static ViewHolder create(Context context, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_radio_ing_list, parent, false);
            ViewHolder vh = new ViewHolder(v);
            // The score and the index both use the condensed font loaded from the app's assets.
            vh.listRightText.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf"));
            vh.leftIndex.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf"));
            return vh;
        }


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Inflates the rule footer; a tap anywhere on it opens the IngRule route.
         */
        public static FooterViewHolder createFooter(Fragment fragment, ViewGroup parent) {
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.widget_ing_rule_footer, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new IngRuleNode());
                }
            });
            return new FooterViewHolder(v);
        }

    }

    static class ToppingViewHolder extends RecyclerView.ViewHolder {

        public ToppingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the header in code: full width, 48 dp tall, with centred 18 sp text.
         */
        public static ToppingViewHolder createTopping(Context context) {
            TextView header = new TextView(context);
            header.setText(context.getString(R.string.fragment_radio_detail_topping));
            header.setTextColor(ContextCompat.getColor(context, R.color.common_edit_text_bg));
            header.setTextSize(18);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48));
            header.setLayoutParams(params);
            header.setGravity(Gravity.CENTER);
            return new ToppingViewHolder(header);
        }
    }

}
