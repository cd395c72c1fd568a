/*
 * Shows one item held in comment (a post, music or playlist entry) as a header row followed by its
 * comment thread. Comment pages come from the repository that matches the item's type.
 * loadComments fetches the page after commentList's current page, merges it into commentList and
 * appends its comments to CommentAdapter. LoadMoreHelper calls onLoadMore when the list reaches
 * its end, and it is given the new state after each load. Tapping the input box opens the
 * add-comment screen tagged with this fragment's token. Text the comment repository later
 * publishes with that token and type 5 is posted, as a reply when holder carries a parent id, and
 * the new comment is put at the top of the list.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentMorePopup;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

@RouteTarget(name = "UserActivitisDetail")
public class MatterDetailFragment extends BaseFragment implements LoadMoreHelper.LoadMoreListener {

    @BundleField
    NComment comment;

    private LoadMoreHelper refreshHelper;
    private CommentAdapter adapter;
    /**
     * Parent comment id for the next post, where -1 means a top-level comment. onComment resets
     * it, and the same holder is passed to every comment row in bind.
     */
    private IntHolder holder = new IntHolder(-1);
    /**
     * Identifies this fragment instance in comment-input events, so text entered for another
     * screen is ignored here.
     */
    private int token = hashCode();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout leeLayout;

    /**
     * Paging state for the comments. loadComments requests commentList.page + 1, and update merges
     * each response, which moves the page on and feeds isNoResult and isPageEnd.
     */
    private NObjectList commentList = new NObjectList();

    /**
     * Resets the reply target so the input box always starts a top-level comment, then opens the
     * add-comment screen with type 5 and this token. The entered text comes back through
     * observeCommentInput.
     */
    @OnClick(R.id.user_input_box_edit_text)
    public void onComment(View view) {
        holder.setInteger(-1);
        Routers.getInstance().open(new AddCommentNode(5, token, ""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matter_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.detail);

        adapter = new CommentAdapter(comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The default divider goes only on header and total rows, and is chosen by view type
        // rather than by position.
        recyclerView.addItemDecoration(
                new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL) {
                    @Override
                    public boolean needDivider(View view, RecyclerView parent) {
                        int count = parent.getChildViewHolder(view).getItemViewType();
                        boolean result = count == CommentAdapter.TYPE_HEADER;
                        result = result || count == CommentAdapter.TYPE_TOTAL;
                        return result;
                    }
                }
        );
        // A second, black decoration the size of list_black_gap is drawn only for position 0, the
        // header row.
        recyclerView.addItemDecoration(
                new DividerDecoration.DividerItemDecorationBuilder(getContext())
                        .color(R.color.black)
                        .size(getResources().getDimensionPixelOffset(R.dimen.list_black_gap))
                        .margin(0)
                        .orientation(1)
                        .filter(new DividerDecoration.DecorationFilter() {
                            @Override
                            public boolean accept(int itemPosition) {
                                return itemPosition == 0;
                            }
                        }).build()
        );
        CommentMorePopup.getInstance().withRecyclerView(recyclerView);
        // Must be created before loadComments, whose completion calls onLoadFinished on it.
        refreshHelper = new LoadMoreHelper(this);
        refreshHelper.with(recyclerView);
        leeLayout.showLoading();
        loadComments();
        // Only music items, or lauds whose comment_info is music, subscribe to player index
        // changes, and each change rebinds row 0.
        if (comment.isMusicType() || (comment.isLaudType() && comment.comment_info.isMusicType())) {
            ModelFacade.getPlayer().observeIndex()
                    .compose(bindToLifecycle())
                    .subscribe(new SimpleSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            super.onNext(integer);
                            adapter.notifyItemChanged(0);//刷新
                        }
                    });
        }
        // Input events from the comment repository are filtered: only those with this token, type
        // 5 and non-empty text are posted. The reply target is whatever holder contains when the
        // text arrives.
        ModelFacade.getCommentRepository().observeCommentInput()
                .compose(bindToLifecycle())
                .subscribe(new Action1<NCommentEntity>() {
                    @Override
                    public void call(NCommentEntity entity) {
                        if (entity.targetToken == token
                                && entity.commentType == 5
                                && !TextUtils.isEmpty(entity.content)) {
                            postComment(holder.getValue(), comment.post_id, entity.content);
                        }
                    }
                });
    }

    /**
     * Chooses the playlist, music or post endpoint in the same order loadComments uses, and postId
     * is read only for posts. A parentId of zero or less is sent as null, so holder's -1 becomes a
     * top-level comment. On success the returned comment is put first in the adapter and a toast
     * confirms it; errors go to HttpErrorAction.
     */
    private void postComment(int parentId, int postId, String content) {
        Action1<NComment> subscriber = new Action1<NComment>() {
            @Override
            public void call(NComment comment) {
                adapter.addNew(comment);
                ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
            }
        };
        HttpErrorAction errorAction = new HttpErrorAction(true);
        Observable<NComment> getUserComment;
        if (comment.isPlayListType()) {
            getUserComment = ModelFacade.getPlaylistRepository().addPlaylistComment(
                    parentId > 0 ? parentId : null,
                    comment.playlist_info.playlist_id,
                    content);
            getUserComment.subscribe(subscriber, errorAction);
        } else if (comment.isMusicType()) {
            getUserComment = ModelFacade.getCommentRepository().addMusicComment(
                    parentId > 0 ? parentId : null,
                    comment.music_info.mid,
                    content);
            getUserComment.subscribe(subscriber, errorAction);
        } else {
            getUserComment = ModelFacade.getCommentRepository().addPostComment(
                    parentId > 0 ? parentId : null,
                    postId,
                    content);
            getUserComment.subscribe(subscriber, errorAction);
        }
    }

    /**
     * Row layout: with no comments there is a single header row; otherwise the header is at 0, the
     * total count at 1 and comment i at position i + 2. For example, 3 comments give 5 rows, and
     * position 4 shows comments.get(2).
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_TOTAL = 1;
        public static final int TYPE_COMMENT = 2;

        private final List<NComment> comments = new ArrayList<>();
        private final NComment matter;
        private int totalComment = 0;
        private final CommentMorePopup.CommentActionListener menuHelper;
        private final View.OnClickListener moreClickListener;


        public CommentAdapter(NComment matter) {
            this.matter = matter;
            this.menuHelper = new CommentMorePopup.CommentActionListener(MatterDetailFragment.this);
            moreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentMorePopup.getInstance()
                            .show(v, viewRef.get(), matter, menuHelper);
                }
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder result = null;
            // Header rows use the picture layout for picture items and the plain matter layout
            // otherwise, both with an action listener bound to this fragment. An unrecognised view
            // type returns null.
            switch (viewType) {
                case TYPE_HEADER: {
                    result = matter.isPictureType() ?
                            MattersItemUtil.createPicMatterHolder(
                                    parent, TYPE_HEADER,
                                    new MattersItemUtil.FragmentMatterActionListener(
                                            MatterDetailFragment.this)
                            ) :
                            MattersItemUtil.createMatterHolder(
                                    parent, TYPE_HEADER,
                                    new MattersItemUtil.FragmentMatterActionListener(
                                            MatterDetailFragment.this)
                            );
                    break;
                }

                case TYPE_TOTAL:
                    result = MattersItemUtil.createTotalHolder(parent);
                    break;
                case TYPE_COMMENT:
                    result = CommentItemUtil.createCommentHolder(inflater, parent);
                    break;
            }
            return result;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // On this screen the header hides its more button. Comment rows read comments at
            // position - 2, matching the header and total rows that come before them.
            int type = holder.getItemViewType();
            switch (type) {
                case TYPE_HEADER: {
                    if (matter.isPictureType()) {
                        ((MattersItemUtil.PicMatterHolder) holder).bind(matter);
                        ((MattersItemUtil.PicMatterHolder) holder).more.setVisibility(View.GONE);
                    } else {
                        ((MattersItemUtil.MatterHolder) holder).bind(matter);
                        ((MattersItemUtil.MatterHolder) holder).more.setVisibility(View.GONE);
                    }

                    break;
                }

                case TYPE_TOTAL: {
                    ((MattersItemUtil.TotalCountHolder) holder).bindTotHolder(totalComment);
                    break;
                }
                case TYPE_COMMENT: {
                    NComment comment = comments.get(position - 2);
                    CommentItemUtil.CommentHolder commentHolder = (CommentItemUtil.CommentHolder) holder;
                    // Each row gets the fragment's reply holder and token with type 5, the same
                    // values the input-event filter checks.
                    commentHolder.bind(comment, MatterDetailFragment.this, MatterDetailFragment.this.holder,
                            5, token);
                    break;
                }
            }
        }


        /**
         * Only stores the value; the total row shows it the next time it is bound, which the
         * notifyDataSetChanged in addSrc triggers right after this in loadComments.
         */
        public void setTotalComment(int total) {
            totalComment = total;
        }

        public void addSrc(List<NComment> comments) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }

        /**
         * The newest comment goes first among the comments, which is adapter position 2;
         * totalComment is left as it is.
         */
        public void addNew(NComment newbie) {
            comments.add(0, newbie);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The header row is always present, so 0 comments give a count of 1 and 5 comments
            // give 7.
            return comments.size() == 0 ? 1 : comments.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int result;
            // With no comments only position 0 exists, and it maps to the header.
            if (comments.size() == 0) result = TYPE_HEADER;
            else
                switch (position) {
                    case 0:
                        result = TYPE_HEADER;
                        break;
                    case 1:
                        result = TYPE_TOTAL;
                        break;
                    default:
                        result = TYPE_COMMENT;
                        break;
                }
            return result;
        }
    }

    /**
     * Requests page commentList.page + 1 from the endpoint for the item's type. doOnTerminate
     * tells refreshHelper the load has ended on both success and error, so it can accept the next
     * load-more.
     */
    private void loadComments() {
        int nextPage = commentList.page + 1;
        Observable<NCommentList> api;
        if (comment.isPlayListType())
            api = ModelFacade.getPlaylistRepository().getPlaylistComments(comment.playlist_info.playlist_id, nextPage);
        else if (comment.isMusicType())
            api = ModelFacade.getCommentRepository().getMusicComments(comment.music_info.mid, nextPage);
        else
            api = ModelFacade.getCommentRepository().getPostComments(comment.post_id, nextPage);

        api.compose(bindToLifecycle())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        refreshHelper.onLoadFinished();
                    }
                }).subscribe(new Action1<NCommentList>() {
            @Override
            public void call(NCommentList list) {
                // update merges the response, so isNoResult and isPageEnd reflect every page so
                // far. With no results at all the helper is set to state 3 and nothing is added.
                // Otherwise it is set to state 2 at the last page or 1 when more remain, and then
                // the total and the comments are added.
                commentList.update(list);
                if (commentList.isNoResult()) {
                    leeLayout.hide();
                    refreshHelper.setState(3);
                } else {
                    if (commentList.isPageEnd())
                        refreshHelper.setState(2);
                    else
                        refreshHelper.setState(1);
                    leeLayout.hide();
                    adapter.setTotalComment(list.total_comment_count);
                    adapter.addSrc(list.comment_list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If nothing has been loaded yet, the layout shows a no-network state whose retry
                // calls loadComments again. If comments are already shown, only a toast appears
                // and the list stays as it is.
                if (commentList.isNoResult()) {
                    leeLayout.setStateToNoNet(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadComments();
                        }
                    });
                } else {
                    ToastUtils.showNoNetToast();
                }
            }
        });

    }

    /**
     * Called by LoadMoreHelper when the list reaches its end; it loads the page after
     * commentList.page.
     */
    @Override
    public void onLoadMore() {
        loadComments();
    }
}
