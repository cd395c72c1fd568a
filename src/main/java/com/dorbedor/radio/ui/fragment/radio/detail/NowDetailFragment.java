/*
 * Shows the "now" detail page of a radio topic: a header image, a floating musician bar, a follow
 * button, and a list of title, up to three tracks, web article, comment preview and add-comment
 * rows. initContent reads the topic id, sets up the list and its scroll listener, then loadTopic
 * fetches the NTopic. On success the header, follow button and flow bar are bound and a NowAdapter
 * is built from the topic. The topic field stays null until then, so click handlers return early
 * on null. Comment, follow and play actions update the topic and adapter in place.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.LoadListenerWebView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableRecyclerView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 现在
 */
public class NowDetailFragment extends BaseRadioDetailFragment {
    @BindView(R.id.topic_title)
    ImageView topicTitle;
    @BindView(R.id.topic_title_time)
    TextView topicTitleTime;
    @BindView(R.id.content_view)
    ObservableRecyclerView contentView;
    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;
    @BindView(R.id.comment_count_ic)
    CommentCountIcon commentCountIcon;
    @BindView(R.id.flow_bar)
    View flowBar;
    @BindView(R.id.flow_bar_iv)
    ImageView flowBarIv;
    @BindView(R.id.flow_bar_name)
    TextView flowBarName;
    @BindView(R.id.flow_bar_genre)
    TextView flowBarGenre;
    @BindView(R.id.track)
    TextView trackButton;
    /**
     * The scroll listener also reads this to find the first visible row.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Shared with the comment preview and add-comment rows, which receive it in onBindViewHolder.
     * handleComment sends its value as the target only when it is above zero and sends null
     * otherwise, so the initial -1 sends null.
     */
    private IntHolder commentTarget = new IntHolder(-1); //评论对象

    /**
     * Null until loadTopic succeeds.
     */
    private NTopic topic;
    private int topicId; // 专辑id
    /**
     * Read from the "type" argument and passed to each analytics event.
     */
    private int type;
    private boolean isMagazine;
    /**
     * bindFlowBar replaces this on every successful load; it is null before that.
     */
    private NowDetailFragment.NowAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_now;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before onCreate. Without the key, the page is not treated as
        // a magazine.
        isMagazine = getArguments().getBoolean("is_magazine", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        zoomHeadView.setNeedSectionHideAction(true);

        // initContent runs here only when isTopicList() is false. initToLoadData handles the
        // true case, so for a given result only one path sets up the list.
        if (!((RadioDetailActivity) getActivity()).isTopicList()) {
            initContent(view);
        }
    }

    @Override
    public void handleComment(String comment) {
        // On success, back on the main thread, this shows a toast, bumps the local comment count,
        // redraws the badge and pushes the new comment into the preview. It needs topic and
        // adapter already set, that is, a loadTopic that has succeeded. bindToLifecycle ties the
        // subscription to the fragment's lifecycle.
        ModelFacade.getTopicRepository().postComment(topic.type, commentTarget.getValue() > 0 ? commentTarget.getValue() : null, topicId, comment).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NComment>() {
                    @Override
                    public void call(NComment nComment) {
                        ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
                        topic.total_comment_count++;
                        commentCountIcon.setCommentCount(topic.total_comment_count);
                        adapter.notifyCommentInsert(nComment);
                    }
                }, new HttpErrorAction(true));
    }

    @Override
    public void initToLoadData(View view) {
        if (((RadioDetailActivity) getActivity()).isTopicList()) {
            initContent(view);
        }
    }


    @OnClick({R.id.flow_bar_iv, R.id.musician}) // 现在专辑，跳转
    public void onMusician(View view) {
        // Ignores taps before the topic has loaded.
        if (topic == null) return;
        UmengManager.trackEventByIndex(7, RadioDetailEvent.class, new int[]{this.type});
        Routers.getInstance().open(new MusicianNode(false, topic.musician, null, 0));
    }

    @OnClick(R.id.musician_comment) // 现在专辑，评论
    public void onComment(View view) {
        if (topic == null) return;
        Routers.getInstance().open(new CommentListNode(null, null, topic.getShotCut(), false));
    }

    @OnClick(R.id.play_all) // 播放全部
    public void onPlayAll(View view) {
        // 判断是否有歌曲可以播
        if (topic == null || topic.musician.music_list == null || topic.musician.music_list.size() == 0)
            return;
        UmengManager.trackEventByIndex(2, RadioDetailEvent.class, new int[]{this.type});

        // Passes null as the track, unlike a tap on a single row, which passes that row's NMusic.
        handlePlayerEvent(ModelFacade.getPlayer().playNowMusic(topic.musician, null), view, new int[0]);
    }

    @OnClick(R.id.track)
    public void track(View view) {
        // The follow request runs inside the Runnable handed to Routers.FakeNodeLogin, so it
        // starts only when that node runs it.
        if (topic != null) {
            Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                @Override
                public void run() {
                    // Sends the inverted subscribe state. The local flag is flipped in the first
                    // callback and the button is redrawn, both only on a 200 response.
                    ModelFacade.getRelationRepository().setFollowState(topic.musician.author.uid, !topic.musician.is_subscribe).compose(bindToLifecycle())
                            .doOnNext(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                    if (response.code() == 200) {
                                        topic.musician.is_subscribe = !topic.musician.is_subscribe;
                                    }
                                }
                            })
                            .subscribe(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                    // A non-200 response leaves both the flag and the button
                                    // unchanged and shows no message. Only a thrown error shows
                                    // the no-network toast.
                                    if (response.code() == 200) {
                                        updateTrackButton(topic);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ToastUtils.showNoNetToast();
                                }
                            });
                }
            }));
        }
    }

    private void initContent(View view) {
        // 获取专辑id
        topicId = getArguments().getInt("tid", -1);
        type = getArguments().getInt("type");

        // Without a topic id nothing below runs: no layout manager, no scroll listener and no
        // load, so the list stays empty.
        if (topicId == -1) return;


        // 加载现在
        ImageHelper.loadResBlurred(R.drawable.text_class_now, topicTitle, false);
        // Magazine pages hide the header section.
        if (isMagazine) {
            zoomHeadView.setSectionVisible(false);
        }

        // 加载内容
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 500;
            }
        };
        contentView.setLayoutManager(layoutManager);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Type of the row that was first visible at the previous scroll event. -1 means none
            // yet, so the first event only records a type.
            int lastViewType = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // Example with tracks and comments: rows 0 to 4 have types 0 to 4, so once the
                    // web row (2) or any later row is topmost, the bar logic below applies.
                    int newViewType = adapter.getItemViewType(layoutManager.findFirstVisibleItemPosition());

                    // 控制上标题栏显示
                    if (newViewType >= NowAdapter.VIEW_TYPE_WEB) {
                        if (flowBar.getVisibility() == View.VISIBLE && dy < 0) {
                            ((RadioDetailActivity) getActivity()).showOrHideTopBar(true);
                            // GONE is set only when the fade ends, so the bar stays visible while
                            // its alpha drops.
                            flowBar.animate().alpha(0f)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            flowBar.setVisibility(View.GONE);
                                        }
                                    }).start();
                        } else if (flowBar.getVisibility() == View.GONE && dy > 0) {
                            ((RadioDetailActivity) getActivity()).showOrHideTopBar(false);
                            // VISIBLE is set as the fade starts, so the bar is already shown while
                            // its alpha rises.
                            flowBar.animate().alpha(1f)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            flowBar.setVisibility(View.VISIBLE);
                                        }
                                    }).start();
                        }
                    }

                    // Moving from the music row to the web row brings the flow bar in, and moving
                    // back hides it, whatever the scroll direction. Any other change of type only
                    // updates lastViewType.
                    if (lastViewType != newViewType) {
                        if (lastViewType != -1) {
                            if (lastViewType == NowAdapter.VIEW_TYPE_MUSIC && newViewType == NowAdapter.VIEW_TYPE_WEB) {
                                ((RadioDetailActivity) getActivity()).showOrHideTopBar(false);
                                flowBar.animate().alpha(1f)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                flowBar.setVisibility(View.VISIBLE);
                                            }
                                        }).start();
                            } else if (lastViewType == NowAdapter.VIEW_TYPE_WEB && newViewType == NowAdapter.VIEW_TYPE_MUSIC) {
                                ((RadioDetailActivity) getActivity()).showOrHideTopBar(true);
                                flowBar.animate().alpha(0f)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                flowBar.setVisibility(View.GONE);
                                            }
                                        }).start();
                            }
                        }

                        lastViewType = newViewType;
                    }
                }
            }
        });

        // 加载专辑
        loadTopic(topicId);
    }

    /**
     * doOnSubscribe shows the loading state and removes the share button before the request, and
     * the share button returns only once a topic arrives. doOnCompleted ends the loading state
     * after success. On error, onLoadError shows a retry control that calls loadTopic again with
     * the same id.
     */
    private void loadTopic(final int topicId) {
        ModelFacade.getTopicRepository().getTopic("now", topicId).compose(bindToLifecycle())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        zoomHeadView.onLoadFinish();
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        zoomHeadView.showLoading();
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(null);
                    }
                })
                .subscribe(new Action1<NTopic>() {
                    @Override
                    public void call(final NTopic nTopic) {
                        topic = nTopic;
                        zoomHeadView.loadHeadImageWithCallback(DensityUtils.getImageUrl(getActivity(), topic.big_cover),
                                true, R.drawable.bg_loading, true);
                        topicTitleTime.setText(topic.date);
                        updateTrackButton(nTopic);
                        // bindFlowBar also builds and attaches the adapter, so the list rows first
                        // appear here.
                        bindFlowBar(nTopic);
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.getInstance().open(new ShareNode(5, nTopic));
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        zoomHeadView.onLoadError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topicId != -1) {
                                    loadTopic(topicId);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // flowBar is null before the views are bound. When this page is selected, the activity's
        // top bar is kept opposite to the flow bar: a visible bar hides it, a gone bar shows it,
        // and an INVISIBLE bar changes nothing.
        if (flowBar != null) {
            if (flowBar.getVisibility() == View.VISIBLE) {
                ((RadioDetailActivity) getActivity()).showOrHideTopBar(false);
            } else if(flowBar.getVisibility() == View.GONE){
                ((RadioDetailActivity) getActivity()).showOrHideTopBar(true);
            }
        }
    }

    private void updateTrackButton(NTopic nTopic) {
        // Text, colour and background all follow musician.is_subscribe, so calling this after the
        // flag flips redraws the whole button.
        trackButton.setText(nTopic.musician.is_subscribe ? R.string.fragment_tracked
                : R.string.fragment_track);
        trackButton.setTextColor(ContextCompat.getColorStateList(getContext(),
                nTopic.musician.is_subscribe ? R.color.selector_btn_text_gray_20percent_color
                        : R.color.selector_btn_text_color_blue2white));
        trackButton.setBackgroundResource(nTopic.musician.is_subscribe ? R.drawable.selector_btn_circular_frame_gray
                : R.drawable.selector_btn_circular_frame_blue);
    }

    private void bindFlowBar(NTopic nTopic) {
        ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(getActivity(), nTopic.musician.author.cover, true), flowBarIv);
        flowBarName.setText(nTopic.musician.author.nick);
        flowBarGenre.setText(nTopic.musician.author.genre_text);
        commentCountIcon.setCommentCount(nTopic.total_comment_count);
        // A new adapter is built on each successful load, so a retry replaces all rows and
        // rebuilds the comment preview from the fresh topic.
        adapter = new NowAdapter(nTopic, contentView);
        contentView.setAdapter(adapter);
    }

    /**
     * Builds its rows from one NTopic. The row count and every row's type depend only on whether
     * musicList and commentList are empty.
     */
    private class NowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These values double as row positions when both lists are non-empty, and the scroll
         * listener compares them with >=, so their order matters.
         */
        private static final int VIEW_TYPE_TITLE = 0;
        private static final int VIEW_TYPE_MUSIC = 1;
        private static final int VIEW_TYPE_WEB = 2;
        private static final int VIEW_TYPE_FOOTER = 3;
        private static final int VIEW_TYPE_COMMENT_ADD = 4;

        /**
         * musicList holds at most three tracks. commentList copies every comment of the topic,
         * with no cap.
         */
        private List<NMusic> musicList = new ArrayList<>(3);
        private List<NComment> commentList = new ArrayList<>(3);
        private final NTopic topic;
        /**
         * Adapter position of the comment preview row, recorded when it binds and used by
         * notifyCommentInsert.
         */
        private int commentPosition;

        public NowAdapter(NTopic nTopic, final RecyclerView recyclerView) {
            topic = nTopic;
            fillMusicList(nTopic);
            commentList.addAll(nTopic.comment_list);
        }

        private void fillMusicList(NTopic nTopic) {
            // Copies tracks in order and stops once three are held; a list of five keeps the first
            // three.
            for (NMusic nMusic : nTopic.musician.music_list) {
                musicList.add(nMusic);
                if (musicList.size() >= 3)
                    return;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Rows in order are title, music (only if there are tracks), web, comment footer (only
            // if there are comments) and add-comment. Example with tracks but no comments: 0
            // TITLE, 1 MUSIC, 2 WEB, 3 COMMENT_ADD. Positions past the row count give -1.
            if (musicList.size() == 0) {
                if (commentList.size() == 0) {
                    switch (position) {
                        case 0:
                            return VIEW_TYPE_TITLE;
                        case 1:
                            return VIEW_TYPE_WEB;
                        case 2:
                            return VIEW_TYPE_COMMENT_ADD;
                        default:
                            return -1;
                    }
                } else {
                    switch (position) {
                        case 0:
                            return VIEW_TYPE_TITLE;
                        case 1:
                            return VIEW_TYPE_WEB;
                        case 2:
                            return VIEW_TYPE_FOOTER;
                        case 3:
                            return VIEW_TYPE_COMMENT_ADD;
                        default:
                            return -1;
                    }
                }
            } else {
                if (commentList.size() == 0) {
                    switch (position) {
                        case 0:
                            return VIEW_TYPE_TITLE;
                        case 1:
                            return VIEW_TYPE_MUSIC;
                        case 2:
                            return VIEW_TYPE_WEB;
                        case 3:
                            return VIEW_TYPE_COMMENT_ADD;
                        default:
                            return -1;
                    }
                } else {
                    // With both lists non-empty the five rows are 0 TITLE, 1 MUSIC, 2 WEB, 3
                    // FOOTER and 4 COMMENT_ADD, matching the constants, so the position is
                    // returned as is.
                    return position;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case VIEW_TYPE_TITLE:
                    holder = new TitleHolder(inflater, parent);
                    break;
                case VIEW_TYPE_MUSIC:
                    // The music row gets the capped list of at most three tracks.
                    holder = new MusicListHolder(inflater, parent, musicList);
                    break;
                case VIEW_TYPE_WEB:
                    holder = new WebViewHolder(inflater, parent, topic.content_url,
                            isMagazine,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Routers.getInstance().open(new RadioDetailNode(3, 0, false, false));
                                }
                            });
                    break;
                case VIEW_TYPE_FOOTER:
                    holder = new CommentPreviewHolder(inflater, parent);
                    break;
                case VIEW_TYPE_COMMENT_ADD:
                    holder = new AddCommentHolder(inflater, parent);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof WebViewHolder) {
                ((WebViewHolder) holder).bind(topic.content_url,
                        isMagazine,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((RadioDetailActivity) getActivity()).onPastListClick(v);
                            }
                        });
            } else if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).bindTitle(topic.artist, topic.title);
            } else if (holder instanceof MusicListHolder) {
                ((MusicListHolder) holder).bind(NowDetailFragment.this);
                // The row's holders and music entries are matched by index i, so the i-th row
                // plays the i-th track.
                for (int i = 0; i < ((MusicListHolder) holder).musicHolders.size(); i++) {
                    final NMusic music = ((MusicListHolder) holder).musics.get(i);
                    ((MusicListHolder) holder).musicHolders.get(i).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handlePlayerEvent(ModelFacade.getPlayer().playNowMusic(NowDetailFragment.this.topic.musician, music), v, new int[0]);
                            // After the player call, the music row is rebound at its current
                            // adapter position.
                            adapter.notifyItemChanged(holder.getAdapterPosition());
                        }
                    });
                }
            } else if (holder instanceof CommentPreviewHolder) {
                // Stored each time the preview row binds, so notifyCommentInsert can refresh that
                // row by position.
                commentPosition = holder.getAdapterPosition();
                ((CommentPreviewHolder) holder).bindComments(commentList, topic.getShotCut(), topic.total_comment_count,
                        NowDetailFragment.this, commentTarget, targetToken);
            } else if (holder instanceof AddCommentHolder) {
                ((AddCommentHolder) holder).bindListener(commentTarget, NowDetailFragment.this.hashCode());
            }
        }

        @Override
        public int getItemCount() {
            // Three fixed rows (title, web, add-comment), plus one for tracks and one for
            // comments, give 3, 4, 4 or 5 rows, matching getItemViewType case by case.
            if (musicList.size() == 0) {
                if (commentList.size() == 0) {
                    return 3;
                } else {
                    return 4;
                }
            } else {
                if (commentList.size() == 0) {
                    return 4;
                } else {
                    return 5;
                }
            }
        }

        /**
         * Puts the new comment first in the preview. With three or more comments, the one at index
         * 2 is removed first, so the size stays the same; for example, [a, b, c] becomes [new, a,
         * b].
         */
        public void notifyCommentInsert(NComment comment) {
            if (commentList.size() >= 3) {
                commentList.remove(2);
                commentList.add(0, comment);
                adapter.notifyItemChanged(commentPosition);
            } else if (commentList.size() == 0) {
                commentList.add(0, comment);
                // With no comments there was no footer row. Adding one raises getItemCount by one,
                // and the new footer sits just before the add-comment row at count minus 2; for
                // example, position 3 of 5 when there are tracks.
                adapter.notifyItemInserted(adapter.getItemCount() - 2);
            } else {
                commentList.add(0, comment);
                adapter.notifyItemChanged(commentPosition);
            }
        }
    }


    static class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.now_name)
        TextView nowName;
        @BindView(R.id.now_title)
        TextView nowTitle;

        public TitleHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_now_title, parent, false));
            // This fills nowName and nowTitle through the generated TitleHolder binder, which
            // bindTitle relies on.
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(String name, String title) {
            nowName.setText(name);
            nowTitle.setText(title);
        }
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {
        public final LoadListenerWebView webView;
        private final View webViewPlaceHolder;
        private View magazineFooter;

        public WebViewHolder(LayoutInflater inflater, ViewGroup parent, String contentUrl,
                             boolean isMagazine, final View.OnClickListener magazineFooterClick) {
            super(inflater.inflate(R.layout.item_now_web, parent, false));
            webView = (LoadListenerWebView) itemView.findViewById(R.id.web_view);
            webViewPlaceHolder = itemView.findViewById(R.id.web_view_place_holder);
            magazineFooter = itemView.findViewById(R.id.magazine_footer);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // reject pages whose certificate cannot be verified
                    handler.cancel();
                }
            });
            webView.getSettings().setSupportZoom(false);
            webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), R.color.common_bg_color));
            // The URL load, the footer visibility and the footer click listener are all inside
            // this check. When loaded is already true, the footer keeps its layout state and gets
            // no listener.
            if (!webView.loaded) {
                webView.loadUrl(contentUrl);
                if(isMagazine){
                    magazineFooter.setVisibility(View.VISIBLE);
                }else {
                    magazineFooter.setVisibility(View.GONE);
                }
                magazineFooter.setOnClickListener(magazineFooterClick);
            }
        }

        public void bind(String contentUrl, boolean isMagazine, View.OnClickListener magazineFooterClick) {
        }
    }
}
