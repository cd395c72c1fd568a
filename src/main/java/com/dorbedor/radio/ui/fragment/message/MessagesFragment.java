/*
 * Shows the user's comment messages in a paged RecyclerView with pull-to-refresh and load-more,
 * and lets the user reply to a comment and, in one mode, delete one. displayType sets the row
 * layout: for 1 and 2 the list starts with an alert row and then a count row, and for other values
 * it starts with the count row. loadComments is the single path for every fetch, and the
 * commentList page state decides whether a result replaces or extends the adapter's rows. A reply
 * runs in a fixed order: tapping reply stores the target ids in fields and opens the comment input
 * with requestToken, the input stream later delivers text carrying that token, and sendComment
 * posts it and reloads from the first page.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.BaseMsgAdapter;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MyMessageEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Both listener interfaces lead to loadComments: a pull refresh reloads from the first page and
 * load-more fetches the next page.
 */
@RouteTarget(name = "message")
public class MessagesFragment extends BaseViewPagerFragment implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.lee_layout) LoadingErrorEmptyLayout leeLayout;

    private MessageAdapter adapter;
    /**
     * Holds the paging state (current page and result flags). It is reset on refresh and advanced
     * by each result it is updated with.
     */
    private NObjectList commentList = new NObjectList();
    private LoadMoreHelper loadMoreHelper;

    /**
     * Reply target ids stay -1 until a reply button is tapped. They keep the chosen comment's
     * target between opening the input screen and receiving its text.
     */
    private int replyCommentId = -1;
    private int replyMusicId = -1;
    private int replyPlaylistId = -1;
    private int replyTopicId = -1;
    private String topicType;

    /**
     * Tags the input requests this fragment opens. Comment input events with any other targetToken
     * are ignored, so text typed for another screen is never posted from here.
     */
    private int requestToken = hashCode();

    /**
     * Read from the arguments bundle and defaults to 1. Values 1 and 2 add the alert header row, 3
     * gets a title bar and loads at once, and 2 also makes each comment row open a delete dialog.
     */
    @BundleField
    int displayType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_messages;
    }

    /**
     * True only for displayType 3, the same case in which onViewCreated inflates the title bar and
     * starts loading.
     */
    protected boolean isStandalone() {
        return displayType == 3;
    }

    protected boolean loadsOnCreate() {
        return displayType == 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new MessageAdapter(new MattersItemUtil.FragmentMatterActionListener(this));
        recyclerView.setAdapter(adapter);
        // Rows may reflect what the player is doing, so any change of the current track or play
        // status redraws the whole list. bindToLifecycle ends these subscriptions together with
        // the fragment.
        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic nMusic) {
                adapter.notifyDataSetChanged();
            }
        });
        ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer musicId) {
                adapter.notifyDataSetChanged();
            }
        });
        ModelFacade.getCommentRepository().observeCommentInput().compose(bindToLifecycle())
                .subscribe(new Action1<NCommentEntity>() {
                    @Override
                    public void call(NCommentEntity commentEntity) {
                        // Empty text is dropped, and so is input answering another screen's
                        // request.
                        if (TextUtils.isEmpty(commentEntity.content) || commentEntity.targetToken != requestToken){
                            return;
                        }
                        // The type codes 1, 3 and 5 are the ones the reply click passes to
                        // AddCommentNode for music, playlist and topic comments. Zeros for the
                        // other ids steer sendComment to the matching repository, and any other
                        // code is ignored.
                        if (commentEntity.commentType == 1){
                            sendComment(replyCommentId, replyMusicId, 0, 0, commentEntity.content);
                        } else if (commentEntity.commentType == 3){
                            sendComment(replyCommentId, 0, replyPlaylistId, 0, commentEntity.content);
                        } else if(commentEntity.commentType == 5){
                            sendComment(replyCommentId, 0, 0, replyTopicId, commentEntity.content);
                        }
                    }
                });
        // In displayType 3 the fragment stands on its own: the title bar is inflated from its
        // stub, back closes the screen, and data loads here instead of waiting for initToLoadData
        // to be called.
        if (displayType == 3) {
            View titleBar = ((ViewStub) view.findViewById(R.id.top_bar_stub)).inflate();
            titleBar.findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            ((TextView) titleBar.findViewById(R.id.top_bar_title)).setText(R.string.fragment_message_alert);

            initToLoadData(view);
        }
    }

    @Override
    public void initToLoadData(View view){
        adapter.setDisplayType(displayType);
        // A full-width divider is drawn only under adapter position 2. The second decoration,
        // indented by the common margin, is drawn under positions 0, 1 and 4.
        recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(getContext())
                .size(1)
                .margin(0)
                .orientation(1)
                .color(R.color.common_separator_color)
                .filter(new DividerDecoration.DecorationFilter() {
                    @Override
                    public boolean accept(int position) {
                        return position == 2;
                    }
                })
                .build());
        recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(getContext())
                .size(1)
                .margin(getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin))
                .orientation(1)
                .color(R.color.common_separator_color)
                .filter(new DividerDecoration.DecorationFilter() {
                    @Override
                    public boolean accept(int position) {
                        return position == 0 || position == 1 || position == 4;
                    }
                })
                .build());
        loadMoreHelper = new LoadMoreHelper(this);
        loadMoreHelper.with(recyclerView);
        pullRefreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(), pullRefreshLayout));
        pullRefreshLayout.setOnRefreshListener(this);

        // The unread count is reduced to whether there is any notice, and distinctUntilChanged
        // passes only flips. For example, counts 3, 5 and 0 give true, true and false, which makes
        // two adapter updates.
        ModelFacade.getCommentRepository().getUnreadCount().compose(bindToLifecycle())
                .map(new Func1<NNewMessageCount, Boolean>() {
                    @Override
                    public Boolean call(NNewMessageCount nNewMessageCount) {
                        return nNewMessageCount.new_notice_count > 0;
                    }
                }).distinctUntilChanged()
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNotice) {
                        super.onNext(hasNotice);
                        adapter.updateNotice(hasNotice);
                    }
                });
        // The first load is a refresh, so the repository is refreshed and the paging state starts
        // from empty.
        loadComments(true);
    }

    /**
     * refresh=true tells the repository to refresh and resets commentList to NObjectList.EMPTY, so
     * the requested page is EMPTY's page plus one. Otherwise the next page after the last one
     * loaded is requested. The third argument is true only while the adapter holds no comments.
     */
    private void loadComments(boolean refresh) {
        if (refresh) {
            ModelFacade.getCommentRepository().refresh();
        }
        if (refresh) {
            commentList.update(NObjectList.EMPTY);
        }
        int page = commentList.page + 1;
        ModelFacade.getCommentRepository().getFilteredCommentList(page, adapter.getDisplayType(),
                adapter.getComments().size() == 0)
                .compose(bindToLifecycle())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        pullRefreshLayout.setRefreshing(false);
                        loadMoreHelper.onLoadFinished();
                    }
                })
                .subscribe(new Action1<NCommentList>() {
                    @Override
                    public void call(NCommentList list) {
                        // A cached result turns the spinner back on. It stays visible until this
                        // stream terminates and the callback above turns it off.
                        if(list.isCache){ pullRefreshLayout.setRefreshing(true); }
                        commentList.update(list);
                        adapter.setTotalCount(list.total_comment_count);
                        // With no results the adapter still gets the returned list, so old rows
                        // are replaced. The empty text depends on whether this is the standalone
                        // screen, and load-more is put in state 3.
                        if (commentList.isNoResult()) {
                            adapter.onRefresh(list.comment_list);
                            leeLayout.showEmptyRes(displayType == 3
                                    ? R.string.fragment_message_alert_null
                                    : R.string.fragment_music_comment_null, 0);
                            loadMoreHelper.setState(3);

                        } else {
                            // Load-more gets state 2 when the last page has been reached and state
                            // 1 otherwise.
                            if (commentList.isPageEnd()) {
                                loadMoreHelper.setState(2);
                            } else {
                                loadMoreHelper.setState(1);
                            }

                            leeLayout.hide();
                            if (commentList.isRefreshInNext()) {
                                //要刷新
                                adapter.onRefresh(list.comment_list);
                            } else {
                                //不刷新，添加尾页上
                                adapter.appendMessageComment(list.comment_list);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If rows are already shown, the error view stays hidden: load-more gets
                        // state 0, or a failed refresh only shows a toast. With no rows the
                        // no-network view offers a retry that runs a full refresh. In every case
                        // commentList.onErrorRecall() runs afterwards.
                        if (!commentList.isNoResult()) {
                            leeLayout.hide();
                            if (!commentList.isRefreshInError()) {
                                loadMoreHelper.setState(0);

                            } else {
                                ToastUtils.shortShowText(R.string.no_net_tip);
                            }

                        } else {
                            leeLayout.setStateToNoNet(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadComments(true);
                                }
                            });
                        }
                        commentList.onErrorRecall();
                    }
                });
    }

    /**
     * Picks the endpoint by the first non-zero id: a music id goes to addMusicComment, then a
     * playlist id to addPlaylistComment, and otherwise the topic repository is used with the
     * stored topicType. For example, commentType 3 passes music id 0 and the playlist id, so
     * addPlaylistComment is called. On success a toast is shown and the list reloads from the
     * first page, and errors are handled by HttpErrorAction.
     */
    private void sendComment(int replyCommentId, int replyMusicId, int replyPlaylistId, int replyTopicId, String content){
        (replyMusicId != 0
                ? ModelFacade.getCommentRepository().addMusicComment(replyCommentId,
                replyMusicId, content)
                : (replyPlaylistId != 0
                    ? ModelFacade.getPlaylistRepository().addPlaylistComment(replyCommentId, replyPlaylistId, content)
                    : ModelFacade.getTopicRepository().postComment(topicType, replyCommentId, replyTopicId, content)))
                .compose(bindToLifecycle()).subscribe(new Action1<NComment>() {
            @Override
            public void call(NComment data) {
                ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
                loadComments(true);
            }
        }, new HttpErrorAction(true));
    }

    @Override
    public void onLoadMore() {
        loadComments(false);
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    /**
     * Keeps the comment rows plus header rows whose number depends on displayType. View types 0
     * (comment) and 1 (count) are used next to the two constants declared here.
     */
    private class MessageAdapter extends BaseMsgAdapter {
        private static final int TYPE_ALERT = 2;
        private static final int TYPE_LAUD = 4;

        private boolean hasNotice;
        private int totalCount = 0;

        private final List<NComment> comments = new ArrayList<>();

        public MessageAdapter(MattersItemUtil.MatterActionListener itemClickListener) {
            super(itemClickListener);
        }

        public void setTotalCount(int count){
            totalCount = count;
        }

        /**
         * Records the item count before adding and notifies the difference. For example, with
         * displayType 1 and no comments the count is 1; appending 3 makes it 5, so 4 items are
         * reported inserted at 1, because the count row appears together with the comments.
         */
        public void appendMessageComment(List<NComment> list){
            int size = getItemCount();
            comments.addAll(list);
            notifyItemRangeInserted(size, getItemCount() - size);
        }

        /**
         * Replaces every comment and redraws all rows, headers included.
         */
        public void onRefresh(List<NComment> list){
            comments.clear();
            comments.addAll(list);
            notifyDataSetChanged();
        }

        public List<NComment> getComments(){
            return comments;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view types 0, 1, 2 and 4 come from getItemViewType; any other type would return
            // null.
            switch (viewType) {
                case 0: {
                    return createMatterHolder(parent);
                }
                case 1: {
                    return createSimpleHolder(parent);
                }
                case TYPE_ALERT: {
                    return new ViewHolder(LayoutInflater.from(MessagesFragment.this.getContext()).inflate(R.layout.item_message_alert, parent, false));
                }
                case TYPE_LAUD:{
                    return MattersItemUtil.createForwardLikeHolder(parent, itemClickListener);
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    // The adapter position becomes a comments index by skipping the count row and,
                    // for displayType 1 and 2, the alert row too. For example, with displayType 1,
                    // position 2 is comments[0]; with displayType 3, position 1 is comments[0].
                    int temp = position - 1;
                    int matterPosition = displayType == 1
                            || displayType == 2 ? temp - 1 : temp;
                    final NComment comment = comments.get(matterPosition);
                    bindMatter(holder, comment);
                    // Only displayType 2 rows open the delete dialog. A confirmed delete reloads
                    // the list when the HTTP code is 200, and shows the no-network toast for any
                    // other code or an error.
                    if (displayType == 2){
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UmengManager.trackEventByIndex(1, MyMessageEvent.class, new int[]{displayType});
                                DialogHelper.showDeleteCommentDialog(holder.itemView.getContext(), new Runnable() {
                                    @Override
                                    public void run() {
                                        UmengManager.trackEventByIndex(2, MyMessageEvent.class, new int[]{displayType});
                                        ModelFacade.getCommentRepository().deleteComment(comment.cid)
                                                .compose(MessagesFragment.this.bindToLifecycle())
                                                .subscribe(new Action1<Response>() {
                                                    @Override
                                                    public void call(Response response) {
                                                        if (response.code() == 200) {
                                                            ToastUtils.shortShowText(R.string
                                                                    .fragment_topic_delete_comment_success);
                                                            MessagesFragment.this.onRefresh();
                                                        }else{
                                                            ToastUtils.shortShowText(R.string.no_net_tip);
                                                        }
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        ToastUtils.shortShowText(getString(R.string.no_net_tip));
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                    }
                    ((MattersItemUtil.MatterHolder) holder).reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the reply target ids and opens the input screen with the type
                            // code 3, 1 or 5 and requestToken, so the text comes back through this
                            // fragment's input subscription. The input hint is the reply string
                            // followed by the commenter's nick. Comments of any other type do
                            // nothing here.
                            if (comment.isPlayListType()){
                                replyCommentId = comment.cid;
                                replyPlaylistId = comment.playlist_info.playlist_id;
                                String overKill = comment.user.nick;
                                Routers.getInstance().open(new AddCommentNode(3, requestToken,
                                        getString(R.string.fragment_message_reply) + " " + overKill));
                                UmengManager.trackEventByIndex(12, MyMessageEvent.class, new int[]{displayType});
                            }else if (comment.isMusicType()) {
                                replyCommentId = comment.cid;
                                replyMusicId = comment.music_info.mid;
                                String overKill = comment.user.nick;
                                Routers.getInstance().open(new AddCommentNode(1, requestToken, getString(R.string.fragment_message_reply) + " " + overKill));
                                UmengManager.trackEventByIndex(4, MyMessageEvent.class, new int[]{displayType});
                            } else if(comment.isTopicType()){
                                replyCommentId = comment.cid;
                                replyTopicId = comment.topic_info.topic_id;
                                topicType = comment.topic_info.type;
                                String overKill = comment.user.nick;
                                Routers.getInstance().open(new AddCommentNode(5, requestToken,
                                        getString(R.string.fragment_message_reply) + " " + overKill));
                            }
                        }
                    });
                    break;
                }
                case TYPE_ALERT: {
                    ViewHolder h = (ViewHolder) holder;
                    // The red dot follows hasNotice, which updateNotice sets from the unread-count
                    // stream.
                    h.redTip.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Routers.getInstance().open(new MessageNode(3));
                        }
                    });
                    break;
                }
                case 1: {
                    // Shows the total last set by setTotalCount from the newest loaded page.
                    bindCountHolder(holder, totalCount);
                    break;
                }
                case TYPE_LAUD:{
                    // Uses the same position-to-index mapping as comment rows.
                    int temp = position - 1;
                    int matterPosition = displayType == 1
                            || displayType == 2 ? temp - 1 : temp;
                    final NComment comment = comments.get(matterPosition);
                    ((MattersItemUtil.ForwardLikeHolder)holder).bind(comment);
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // For displayType 1 and 2 the alert row is always there, and the count row and
            // comments are added only when there are comments. For other types an empty list shows
            // no rows at all. For example, type 2 with 4 comments gives 1+5=6, and type 3 with
            // none gives 0.
            return displayType == 1 || displayType == 2
                    ? 1+(comments.size() == 0 ? 0 : comments.size()+1)
                    : comments.size() == 0 ? 0 : comments.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0: {
                    // the alert entry heads the lists of types 1 and 2, the others start with the count
                    return displayType == 1 || displayType == 2
                            ? TYPE_ALERT : 1;
                }
                case 1: {
                    return displayType == 1
                            || displayType == 2
                            ? 1 : comments.get(position-1).isLaudType()?TYPE_LAUD:0;
                }
                default: {
                    int temp = position - 1;
                    int matterPosition = displayType == 1
                            || displayType == 2 ? temp - 1 : temp;
                    return comments.get(matterPosition).isLaudType()?TYPE_LAUD:0;
                }
            }
        }

        @Override
        public int findMusicPosition(@Nullable NMusic music) {
            // Always 0, whatever track is passed.
            return 0;
        }

        public void updateNotice(Boolean notice) {
            this.hasNotice = notice;
            // Row 0 is renotified only when it is the alert row, meaning displayType 1 or 2.
            // Position 0 never reads comments, so this check also works while the list is empty.
            if (getItemViewType(0) == TYPE_ALERT) {
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Holder for the alert row. Its three views are bound when it is constructed and are read in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic) ImageView ic;
        @BindView(R.id.text) TextView text;
        @BindView(R.id.red_tip) ImageView redTip;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
