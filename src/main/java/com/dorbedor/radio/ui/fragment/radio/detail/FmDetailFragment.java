/*
 * Loads one "fm" topic by the "tid" argument. It fills the header with a blurred title image, the
 * date, the comment count and the cover, then lists the topic through FmDetailAdapter. Download,
 * comment list and play-all buttons act on the loaded topic, and the top bar gets a share action
 * once loading succeeds. Comment text arriving through the base class's handleComment is posted.
 * On success the fragment bumps the count, updates the icon and inserts the comment into the
 * preview row.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableRecyclerView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Detail page for an "fm" topic with rows for content, a comment preview and an add-comment
 * button. Data is loaded from either onViewCreated or initToLoadData, depending on
 * isTopicList.
 */
public class FmDetailFragment extends BaseRadioDetailFragment {

    @BindView(R.id.topic_title)
    ImageView topicTitle;

    @BindView(R.id.topic_title_time)
    TextView topicTitleTime;

    @BindView(R.id.comment_count_ic)
    CommentCountIcon commentCountIcon;

    @BindView(R.id.content_view)
    ObservableRecyclerView contentView;

    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;

    /**
     * Created again on each successful load; null before the first one.
     */
    private FmDetailAdapter adapter;
    /**
     * Null until loadTopic succeeds. The three button handlers return early while it is null.
     */
    private NTopic topic;

    /**
     * Shared with the add-comment row and every comment slot. The add button sets it to -1.
     * handleComment sends its value as an id only when it is above zero, otherwise null.
     */
    private IntHolder commentIdHolder = new IntHolder(-1);
    private int topicId;
    /**
     * Read from the "type" argument and used here only as the extra value of the analytics events.
     */
    private int contentType;

    @OnClick(R.id.radio_download)
    public void onDownload(View v) {
        if (topic == null) return;
        // Event index 1 is tracked for download and index 2 for play-all, each with contentType as
        // its single extra.
        UmengManager.trackEventByIndex(1, RadioDetailEvent.class, new int[]{contentType});
        DownloadUtils.addSingleToOffline(topic.music, getActivity());
    }

    @OnClick(R.id.radio_comment)
    public void onComment(View v) {
        if (topic == null) return;
        Routers.getInstance().open(new CommentListNode(null, null, topic.getShotCut(), false));
    }

    @OnClick(R.id.radio_play_all)
    public void onPlayAll(View v) {
        if (topic == null) return;
        UmengManager.trackEventByIndex(2, RadioDetailEvent.class, new int[]{contentType});
        // new int[0] passes no extra view ids to handlePlayerEvent.
        handlePlayerEvent(ModelFacade.getPlayer().playFmMusic(topic.music), v, new int[0]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_fm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        zoomHeadView.setNeedSectionHideAction(true);

        // This call and the one in initToLoadData run on opposite results of isTopicList.
        if (!((RadioDetailActivity) getActivity()).isTopicList()) {
            loadData();
        }
    }

    /**
     * Needs topic and adapter to be set, so it relies on a successful load. Post errors go to
     * HttpErrorAction.
     */
    @Override
    public void handleComment(String content) {
        ModelFacade.getTopicRepository()
                .postComment(topic.type, this.commentIdHolder.getValue() > 0 ? this.commentIdHolder.getValue() : null, topicId, content)
                .compose(bindToLifecycle())
                .subscribe(new Action1<NComment>() {
                    @Override
                    public void call(NComment comment) {
                        ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);

                        // Counting locally avoids a reload. The adapter holds this same NTopic
                        // object, so the preview header shows the new count when it is rebound.
                        topic.total_comment_count++;
                        commentCountIcon.setCommentCount(topic.total_comment_count);
                        adapter.notifyCommentInsert(comment);
                    }
                }, new HttpErrorAction(true));
    }

    @Override
    public void initToLoadData(View rootView) {
        // Unlike attachViews, this cast and those in loadTopic assume the host is always a
        // RadioDetailActivity. Any other host throws ClassCastException.
        if (((RadioDetailActivity) getActivity()).isTopicList()) {
            loadData();
        }
    }

    private void loadData() {
        // A missing "tid" gives -1, and then nothing loads. A missing "type" gives 0.
        topicId = getArguments().getInt("tid", -1);
        contentType = getArguments().getInt("type");
        if (topicId != -1) {
            ImageHelper.loadResBlurred(R.drawable.text_class_fm, topicTitle, false);
            loadTopic(topicId);
        }
    }


    /**
     * doOnSubscribe shows the loading state and clears the share button, so a share action from an
     * earlier topic cannot run while loading. On error, the retry listener calls this method again
     * with the same id, which shows the loading state again.
     */
    private void loadTopic(final int topicId) {
        ModelFacade.getTopicRepository().getTopic("fm", topicId)
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        zoomHeadView.showLoading();
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(null);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        zoomHeadView.onLoadFinish();
                    }
                })
                .subscribe(new Action1<NTopic>() {
                    @Override
                    public void call(final NTopic topic) {
                        FmDetailFragment.this.topic = topic;
                        zoomHeadView.loadHeadImageWithCallback(DensityUtils.getFitImageUrl(getActivity(), topic.big_cover), true, R.drawable.bg_loading, true);
                        topicTitleTime.setText(topic.date);
                        commentCountIcon.setCommentCount(topic.total_comment_count);
                        // The layout manager and adapter are replaced on every successful load, so
                        // a retry rebuilds the whole list.
                        contentView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        adapter = new FmDetailAdapter(topic);
                        contentView.setAdapter(adapter);
                        ((RadioDetailActivity) getActivity()).bindTopBarRightOption(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Routers.getInstance().open(new ShareNode(0, topic.music));
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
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


    /**
     * Content row that shows the topic's title and body text.
     */
    static class FmContentHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView contentText;

        public FmContentHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_fm_content, parent, false));

            titleText = (TextView) itemView.findViewById(R.id.fm_content_title);
            contentText = (TextView) itemView.findViewById(R.id.fm_content_text);
        }

        public void bind(String title, String content) {
            titleText.setText(title);
            contentText.setText(content);
        }
    }

    /**
     * Shows content, comment preview and add-comment rows, or only content and add-comment while
     * there are no comments. Its comments list is newest first and does not grow once it holds
     * three or more.
     */
    private class FmDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CONTENT = 0;
        private static final int TYPE_COMMENT_LIST = 1;
        private static final int TYPE_ADD_COMMENT = 2;

        private final NTopic topic;

        private List<NComment> comments = new ArrayList<>(3);

        /**
         * Adapter position of the preview row, recorded at bind time and used to refresh that row
         * after an insert.
         */
        private int lastPosition;

        public FmDetailAdapter(NTopic topic) {
            this.topic = topic;
            // Copied into the adapter's own list, so inserts do not change topic.comment_list.
            comments.addAll(topic.comment_list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case TYPE_CONTENT:
                    holder = new FmContentHolder(inflater, parent);
                    break;

                case TYPE_COMMENT_LIST:
                    holder = new CommentPreviewHolder(inflater, parent);
                    break;

                case TYPE_ADD_COMMENT:
                    holder = new AddCommentHolder(inflater, parent);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Dispatches on holder class, so binding does not depend on position numbers.
            if (holder instanceof FmContentHolder) {
                ((FmContentHolder) holder).bind(topic.title, topic.content);
            } else if (holder instanceof CommentPreviewHolder) {
                lastPosition = holder.getAdapterPosition();
                ((CommentPreviewHolder) holder).bindComments(comments, topic.getShotCut(), topic.total_comment_count, FmDetailFragment.this, commentIdHolder, targetToken);
            } else if (holder instanceof AddCommentHolder) {
                ((AddCommentHolder) holder).bindListener(commentIdHolder, targetToken);
            }
        }

        // Without comments the comment list row is skipped; otherwise the position is the view type.
        @Override
        public int getItemViewType(int position) {
            // Relies on TYPE_CONTENT, TYPE_COMMENT_LIST and TYPE_ADD_COMMENT being 0, 1 and 2, in
            // row order.
            if (comments.size() == 0) {
                switch (position) {
                    case 0:
                        return TYPE_CONTENT;

                    case 1:
                        return TYPE_ADD_COMMENT;

                    default:
                        return -1;
                }
            }

            return position;
        }

        @Override
        public int getItemCount() {
            // Two rows without comments, three with. This must agree with getItemViewType.
            return comments.size() == 0 ? 2 : 3;
        }

        /**
         * There are three cases. At three or more comments, the oldest shown comment is swapped
         * out. From zero, the preview row itself appears. With one or two, the list grows by one.
         * Only the zero case changes the row count.
         */
        public void notifyCommentInsert(NComment comment) {
            // [a,b,c] becomes [new,a,b]. There are still three rows, so only the preview row is
            // refreshed.
            if (comments.size() >= 3) {
                comments.remove(2);
                comments.add(0, comment);
                adapter.notifyItemChanged(lastPosition);
            } else if (comments.size() == 0) {
                comments.add(0, comment);
                // After the add, getItemCount() is 3, so 3 - 2 = 1. The new preview row is
                // inserted at position 1, between content and add-comment.
                adapter.notifyItemInserted(adapter.getItemCount() - 2);

            } else {
                comments.add(0, comment);
                // With [a] the list becomes [new,a]. lastPosition is valid here because a preview
                // row must already have been bound for the list to be non-empty.
                adapter.notifyItemChanged(lastPosition);
            }

        }

    }
}
