/*
 * Lists a user's posts page by page, with a total-count header above them. onViewCreated sets the
 * title from the user's nick, installs the adapter and LoadMoreHelper, then loads the first page.
 * Each onLoadMore asks the comment repository for the next page; the result is merged into
 * commentList, which holds the paging state, and its rows are appended to the adapter. Success and
 * failure both end by telling the helper the load finished, and the outcome sets the helper's
 * state or the overlay's empty or retry view.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentMorePopup;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

@RouteTarget(name = "UserActivitis")
public class MatterListFragment extends BaseFragment implements LoadMoreHelper.LoadMoreListener {
    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout leeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Must be set by the router before the view is created: onViewCreated reads user.nick and
     * onLoadMore reads user.uid.
     */
    @BundleField
    NUser user;
    private LoadMoreHelper pullLoader;
    /**
     * Holds the paging state only (current page, whether there are results, whether the last page
     * was reached); the rows themselves live in the adapter.
     */
    private NObjectList commentList = new NObjectList();
    private MatterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.widget_common_recycler_list;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fragment_matter_list_title, user.nick));
        adapter = new MatterAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // The helper watches the RecyclerView and calls onLoadMore when more rows are wanted.
        pullLoader = new LoadMoreHelper(this);
        pullLoader.with(recyclerView);
        CommentMorePopup.getInstance().withRecyclerView(recyclerView);
        // Loads the first page straight away; later pages come when the helper calls onLoadMore.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Computed from the page before this result is merged: after page 2 has loaded, this
        // requests page 3.
        int page = commentList.page + 1;
        // bindToLifecycle ties the request to the fragment's lifecycle, and doOnTerminate runs on
        // completion and on error, so the helper is released either way.
        ModelFacade.getCommentRepository().getMusicianPosts(user.uid, page).compose(bindToLifecycle()).doOnTerminate(new Action0() {
            @Override
            public void call() {
                pullLoader.onLoadFinished();
            }
        }).subscribe(new Action1<NCommentList>() {
            @Override
            public void call(NCommentList result) {
                // Merged first so that isNoResult and isPageEnd below reflect this page too.
                commentList.update(result);
                if (MatterListFragment.this.commentList.isNoResult()) {
                    //没有回复
                    leeLayout.showEmptyRes(R.string.fragment_matter_list_empty, 0);
                    // The helper's state is chosen by outcome: 3 when there are no posts at all, 2
                    // when the last page has arrived, 1 when more pages remain.
                    pullLoader.setState(3);
                } else {
                    if (MatterListFragment.this.commentList.isPageEnd()) {
                        pullLoader.setState(2);
                    } else {
                        pullLoader.setState(1);
                    }
                    leeLayout.hide();
                    // setTotalComment does not notify the adapter; the notifyDataSetChanged in
                    // addSrc right after also redraws the header.
                    adapter.setTotalComment(result.total_count);
                    adapter.addSrc(result.comment_list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If nothing is loaded yet, an error replaces the list with a retry view that
                // calls onLoadMore again. Once rows exist, only a toast is shown and they stay.
                if (commentList.isNoResult()) {
                    leeLayout.setStateToNoNet(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onLoadMore();
                        }
                    });
                } else {
                    ToastUtils.showNoNetToast();
                }
            }
        });
    }

    /**
     * Row 0 is the total header and row n shows comments[n - 1]; with no comments there are no
     * rows at all, so the header only appears once something has loaded.
     */
    private class MatterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TOTAL = 1;
        private static final int TYPE_MATTER = 0;
        private static final int TYPE_PIC_MATTER = 2;
        private int totalComment;
        private final ArrayList<NComment> comments;
        private final MattersItemUtil.FragmentMatterActionListener actionListener;
        private final CommentMorePopup.CommentActionListener commentActionListener;

        public MatterAdapter() {
            comments = new ArrayList<>();
            actionListener = new MattersItemUtil.FragmentMatterActionListener(MatterListFragment.this);
            commentActionListener = new CommentMorePopup.CommentActionListener(MatterListFragment.this);
        }

        @Override
        public int getItemViewType(int position) {
            // The literals match TYPE_TOTAL (1), TYPE_PIC_MATTER (2) and TYPE_MATTER (0): the
            // header first, then picture posts and plain posts by isPictureType.
            return position == 0 ? 1 : comments.get(position - 1).isPictureType() ? 2 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case TYPE_PIC_MATTER:
                    viewHolder = MattersItemUtil.createPicMatterHolder(parent, 0, actionListener);
                    break;
                case TYPE_TOTAL:
                    viewHolder = MattersItemUtil.createTotalHolder(parent);
                    break;
                case TYPE_MATTER:
                // Any unknown view type falls back to the plain post holder.
                default:
                    viewHolder = MattersItemUtil.createMatterHolder(parent, 0, actionListener);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_TOTAL:
                    MattersItemUtil.TotalCountHolder tot = (MattersItemUtil.TotalCountHolder) holder;
                    tot.bindTotHolder(this.totalComment);
                    break;
                case TYPE_PIC_MATTER:
                    final NComment picComment = comments.get(position - 1);
                    MattersItemUtil.PicMatterHolder p = (MattersItemUtil.PicMatterHolder) holder;
                    p.bind(picComment);
                    // The listener is set again on every bind, replacing the old one, so a
                    // recycled holder opens the popup for the comment it now shows.
                    p.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommentMorePopup.getInstance().show(view, viewRef.get(), picComment, commentActionListener);
                        }
                    });
                    break;
                default:
                    final NComment comment = comments.get(position - 1);
                    MattersItemUtil.MatterHolder matterHolder = (MattersItemUtil.MatterHolder) holder;
                    matterHolder.bind(comment);
                    matterHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommentMorePopup.getInstance().show(view, viewRef.get(), comment, commentActionListener);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Three comments give four rows: the header plus one per comment.
            return comments.size() == 0 ? 0 : comments.size() + 1;
        }

        /**
         * Appends rather than replaces, and redraws the whole list instead of notifying only the
         * inserted range.
         */
        public void addSrc(List<NComment> comments) {
            this.comments.addAll(comments);
            this.notifyDataSetChanged();
        }

        public void setTotalComment(int totalComment) {
            this.totalComment = totalComment;
        }
    }
}
