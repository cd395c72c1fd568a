/*
 * Shows a paged comment list for one piece of music, one playlist or one topic, and lets the user
 * post comments or replies and delete their own. requestPage, onPageRefreshed and onPageAppended
 * override the base paging fragment: pages come from the repository that matches the source and
 * are pushed into CommentListAdapter. Posting is a round trip: comment opens an input node tagged
 * with targetToken, and the repository's comment-input stream delivers the text back, where it is
 * filtered by that token and sent through sendComment. replyState is shared by the input, the
 * comment rows and sendComment to carry the parent comment id, with -1 meaning a top-level
 * comment.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.router.RouteNode;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicCommentEvent;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

import rx.functions.Action1;
import rx.Observable;

@RouteTarget(name = "CommentList")
public class MusicCommentFragment extends BaseListPagingFragment {


    /**
     * Route arguments filled from the bundle; onViewCreated takes the first non-null of music,
     * playlist and topic, in that order, as the comment source.
     */
    @Nullable
    @BundleField
    NMusic music;
    @Nullable
    @BundleField
    NPlaylist playlist;
    @Nullable
    @BundleField
    NTopicShortCut topic;

    /**
     * When set, the floating button's click runnable is set to back().
     */
    @BundleField
    boolean showBackButton;




    /**
     * The page is cast to NCommentList, which is the only type requestPage produces.
     */
    @Override protected void onPageRefreshed(NObjectList value, int page) {
        applyRefresh((NCommentList) value, page);
    }

    @Override protected void onPageAppended(NObjectList value, int page) {
        applyLoadMore((NCommentList) value, page);
    }

    @Override protected RecyclerView.Adapter createAdapter(BaseFragment baseFragment) {
        return newAdapter(baseFragment);
    }


    /**
     * Opens the comment input. The node is built inside the Callable, so replyState is reset to -1
     * (top-level) at the moment the router calls it, and the node carries targetToken so the
     * entered text can be matched back to this screen.
     */
    @OnClick(R.id.user_input_box_edit_text)
    public void comment(View v) {
        Routers.getInstance().open(new Routers.FakeNodeLogin(new Callable<RouteNode>() {
            @Override
            public RouteNode call() throws Exception {
                return createNode();
            }

            public RouteNode createNode() {
                replyState.setInteger(-1);
                return new AddCommentNode(0, targetToken, getString(R.string.fragment_music_comment_hint));
            }
        }));
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_music_comment;
    }

    /**
     * Chooses the repository from sourceType and passes page through unchanged; a topic also needs
     * its type to find its comments.
     */
    @Override protected Observable<NCommentList> requestPage(int page) {
        Observable<NCommentList> value = null;
        if (sourceType == TYPE_MUSIC) {
            value = ModelFacade.getCommentRepository().getMusicComments(music.mid, page);
        } else if (sourceType == TYPE_PLAYLIST) {
            value = ModelFacade.getPlaylistRepository().getPlaylistComments(playlist.playlist_id, page);
        } else if (sourceType == TYPE_TOPIC) {
            value = ModelFacade.getTopicRepository().getTopicComments(topic.type, topic.topic_id, page);
        }
        assert value != null;
        return value;
    }

    /**
     * createAdapter forwards here, so a subclass can supply a different CommentListAdapter.
     */
    protected CommentListAdapter newAdapter(BaseFragment baseFragment) {
        return new CommentListAdapter(baseFragment);
    }

    /**
     * The total is set before onRefresh so that, when onRefresh notifies row 0, the header rebinds
     * with the new count.
     */
    protected void applyRefresh(NCommentList commentList, int page) {
        ((CommentListAdapter) adapter).setTotalCount(commentList.total_comment_count);
        ((CommentListAdapter) adapter).onRefresh(commentList.comment_list);
    }

    /**
     * Appends without touching the total shown in the header.
     */
    protected void applyLoadMore(NCommentList commentList, int page) {
        ((CommentListAdapter) adapter).onLoadMore(commentList.comment_list);
    }

    /**
     * Load failures get no handling in this fragment.
     */
    @Override protected void onLoadError(Throwable e, @Nullable String message) { }


    /**
     * Parent id for the next comment sent; -1 means top-level. comment() resets it, each comment
     * row receives it through bind, and sendComment reads it.
     */
    private IntHolder replyState = new IntHolder(-1);
    /**
     * Values of sourceType, one per kind of comment source.
     */
    public static final int TYPE_MUSIC=0;
    public static final int  TYPE_PLAYLIST=1;
    public static final int  TYPE_TOPIC=2;

    /**
     * Defaults to music and stays so if none of the bundle fields is set.
     */
    private int sourceType = TYPE_MUSIC;
    // identifies comments submitted from this screen
    private int targetToken = hashCode();


    /**
     * The source is chosen before super.onViewCreated, and afterwards the comment-input stream is
     * subscribed for the fragment's lifecycle.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        if (fabHelper != null) {
            fabHelper.doNotRespondScroll(true);
        }
        if (showBackButton && fabHelper != null) {

            fabHelper.setCurrentClickRunnable(new Runnable() {
                @Override
                public void run() {
                    back();
                }
            });
        }

        // Checked in order, so if several fields are set, music wins, then playlist.
        if (music != null) {
            sourceType = TYPE_MUSIC;
            setTitle(music.mediaName);

        } else if (playlist != null) {
            sourceType = TYPE_PLAYLIST;
            setTitle(playlist.name);

        } else if (topic != null) {
            sourceType = TYPE_TOPIC;
            setTitle(topic.title);
        }

        // Divider of 1 between rows, and the text shown when no comments load.
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
        leeLayout.emptyText.setText(R.string.fragment_music_comment_null);
        super.onViewCreated(view, savedInstanceState);
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so later input no
        // longer reaches this view.
        ModelFacade.getCommentRepository().observeCommentInput().compose(bindToLifecycle())
                .subscribe(new Action1<NCommentEntity>() {
                    @Override
                    public void call(NCommentEntity nCommentEntity) {

                        // Input opened from other screens is ignored; the token is this instance's
                        // hashCode.
                        if (nCommentEntity.targetToken != targetToken) {
                            return;
                        } else {
                            // Only comment types 0, 3 and 5 are posted from here; other types and
                            // empty text are dropped.
                            if (nCommentEntity.commentType == 0
                                    || nCommentEntity.commentType == 3
                                    || nCommentEntity.commentType == 5) {

                                if (!TextUtils.isEmpty(nCommentEntity.content)) {
                                    // pid is the id of the music, playlist or topic the comment
                                    // belongs to; -1 remains only if sourceType matches none of
                                    // the three.
                                    int pid = -1;
                                    if (sourceType == TYPE_MUSIC)
                                        pid = music.mid;
                                    else if (sourceType == TYPE_PLAYLIST)
                                        pid = playlist.playlist_id;
                                    else if (sourceType == TYPE_TOPIC)
                                        pid = topic.topic_id;
                                    if (pid != -1) {
                                        // replyState's current value decides between a top-level
                                        // comment and a reply.
                                        sendComment(replyState.getValue(), pid, nCommentEntity.content);
                                    }

                                }
                            }

                        }
                    }
                });
    }


    /**
     * parentId is the parent to reply to. -1 sends a top-level comment with a null parent and is
     * tracked under event index 0; a reply is tracked under index 3.
     */
    private void sendComment(int parentId, int pid, String commet) {
        // The event is tracked before the request is made, so it counts even when posting fails.
        Observable<NComment> commentObservable = null;
        if (parentId == -1) {
            UmengManager.trackEventByIndex(0, MusicCommentEvent.class, new int[0]);
        } else {
            UmengManager.trackEventByIndex(3, MusicCommentEvent.class, new int[0]);
        }
        // parentId -1 becomes a null parent for every repository; a topic also sends its type.
        if (sourceType == TYPE_MUSIC) {
            commentObservable = ModelFacade.getCommentRepository().addMusicComment(parentId == -1 ? null : parentId, pid, commet);
        } else if (sourceType == TYPE_PLAYLIST) {
            commentObservable = ModelFacade.getPlaylistRepository().addPlaylistComment(parentId == -1 ? null : parentId, pid, commet);
        } else if (sourceType == TYPE_TOPIC) {

            commentObservable = ModelFacade.getTopicRepository().postComment(topic.type, parentId == -1 ? null : parentId, pid, commet);
        }
        // On success the list scrolls to the top and the new comment goes into row 1 under the
        // header; failures go to HttpErrorAction.
        commentObservable.compose(bindToLifecycle())
                .subscribe(new Action1<NComment>() {
                    @Override
                    public void call(NComment nComment) {
                        ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
                        recyclerView.scrollToPosition(0);
                        ((CommentListAdapter) adapter).insertComment(nComment);

                    }
                }, new HttpErrorAction(true));
    }

    /**
     * Asks for confirmation, then deletes by cid. The same adapterPosition is used to look up the
     * cid when the user confirms and to remove the row when the response arrives.
     */
    private void deleteComment(final int adapterPosition) {

        DialogHelper.showDeleteCommentDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                UmengManager.trackEventByIndex(2, MusicCommentEvent.class, new int[0]);


                ModelFacade.getCommentRepository()
                        .deleteComment(((CommentListAdapter) adapter).getComment(adapterPosition).cid)
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<Response>() {

                            @Override
                            public void call(Response result) {
                                // Only status 200 counts as deleted; any other code or a thrown
                                // error shows the no-network tip and keeps the row.
                                if (result.code() == 200) {
                                    ToastUtils.shortShowText(R.string.fragment_topic_delete_comment_success);
                                    ((CommentListAdapter) adapter).removeComment(adapterPosition);

                                } else {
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


    /**
     * Header row at position 0 shows totalCount, followed by one row per comment in items. With 3
     * comments it reports 4 rows and row 2 shows items.get(1); with none it reports 0 rows, so the
     * header goes too.
     */
    class CommentListAdapter extends PagingAdapter<NComment, RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_COMMENT = 1;

        CommentListAdapter(BaseFragment baseFragment) {
            super(baseFragment);
        }

        void insertComment(NComment comment) {
            items.add(0, comment);
            // Row 0 is the header, so the comment lands at row 1. A first comment brings the header too.
            if (items.size() == 1) notifyItemRangeInserted(0, 2); else notifyItemInserted(1);
        }

        /**
         * items.remove(Object) drops the comment looked up at that row; the row number is then
         * notified as is, since it already counts the header.
         */
        void removeComment(int adapterPosition) {
            items.remove(getComment(adapterPosition));
            // The last comment takes the header with it (rows 0-1).
            if (items.isEmpty()) notifyItemRangeRemoved(0, 2); else notifyItemRemoved(adapterPosition);
        }

        // position 0 holds the total-count header
        public NComment getComment(int position) {
            return items.size() == 0 ? null : items.get(position - 1);
        }


        /**
         * Only row 0 is the header; every other row is a comment.
         */
        @Override public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_COMMENT;
        }

        /**
         * Any other view type gets a null holder; getItemViewType returns only these two.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_HEADER ? MattersItemUtil.createTotalHolder(parent) :
                    viewType == TYPE_COMMENT ? CommentItemUtil.createCommentHolder(LayoutInflater.from(parent.getContext()), parent) : null;
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == TYPE_HEADER) {
                ((MattersItemUtil.TotalCountHolder) holder).bindTotHolder(totalCount);
            } else {
                ((CommentItemUtil.CommentHolder) holder).bind(getComment(position), MusicCommentFragment.this,
                        replyState, 0, targetToken);

                // The position is read with getAdapterPosition at click time rather than from the
                // bound position, so rows shifted by inserts or removals act on the comment now
                // shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int adapterPosition = holder.getAdapterPosition();
                        // For music, the music's author may delete any comment and any user may
                        // delete their own, and event index 1 is tracked; for playlists and topics
                        // only the comment's own author can delete. Other clicks do nothing.
                        if ((sourceType == TYPE_MUSIC)
                                && (music.author.uid == ModelFacade.getUserManager().getCurrentUser().uid
                                || getComment(adapterPosition).user.uid == ModelFacade.getUserManager().getCurrentUser().uid)) {
                            UmengManager.trackEventByIndex(1, MusicCommentEvent.class, new int[0]);


                            deleteComment(adapterPosition);

                        } else if (sourceType == TYPE_PLAYLIST) {

                            if (getComment(adapterPosition).user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
                                deleteComment(adapterPosition);
                            }

                        } else if (sourceType == TYPE_TOPIC) {
                            if (getComment(adapterPosition).user.uid == ModelFacade.getUserManager().getCurrentUser().uid) {
                                deleteComment(adapterPosition);
                            }
                        }
                    }
                });
            }
        }


        /**
         * The header row is counted only when there is at least one comment.
         */
        @Override public int getItemCount() {
            return items.size() == 0 ? 0 : items.size() + 1;
        }

        /**
         * The diff reads items while it runs, so the old list must stay in place until dispatch;
         * it is replaced only afterwards. Rows match by cid, and contents always count as
         * unchanged, so a matched row is never rebound. Diff positions are comment indexes, one
         * row below the header, and the header comes and goes with the first and last comment, or
         * else is bound again with the new total.
         */
        @Override public void onRefresh(final List<NComment> add) {
            final boolean hadComments = !items.isEmpty();
            // Going from empty to non-empty inserts the header first; e.g. 2 new comments give row
            // 0, then the diff's onInserted(0, 2) becomes rows 1 to 2.
            if (!hadComments && !add.isEmpty()) notifyItemInserted(0);
            DiffUtil.calculateDiff(new DiffUtil.Callback() {

                @Override public int getOldListSize() {
                    return items.size();
                }

                @Override public int getNewListSize() {
                    return add.size();
                }

                @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    NComment oldMatter = items.get(oldItemPosition);
                    NComment newMatter = add.get(newItemPosition);
                    return oldMatter.cid == newMatter.cid;
                }

                @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return true;
                }
            }).dispatchUpdatesTo(new ListUpdateCallback() {
                // Shifted by one for the header: diff index 0 is row 1.
                @Override public void onInserted(int position, int count) {
                    notifyItemRangeInserted(position + 1, count);
                }

                @Override public void onRemoved(int position, int count) {
                    notifyItemRangeRemoved(position + 1, count);
                }

                @Override public void onMoved(int fromPosition, int toPosition) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }

                @Override public void onChanged(int position, int count, Object payload) {
                    notifyItemRangeChanged(position + 1, count, payload);
                }
            });
            // Going from non-empty to empty, e.g. 3 old comments, the diff removes rows 1 to 3 and
            // then the header at row 0 goes; otherwise row 0 is rebound with the new total.
            if (hadComments && add.isEmpty()) notifyItemRemoved(0); else if (hadComments) notifyItemChanged(0);
            items.clear();
            items.addAll(add);
        }
    }
}
