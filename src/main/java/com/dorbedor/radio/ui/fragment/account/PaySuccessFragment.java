/*
 * Builds the page shown after a purchase. onViewCreated adds the paid cost to the current user's
 * buy_sum and picks the music, preferring the pay repository's last ordered item. It then resolves
 * the author and music ids and zips the musician data with the first comment page. When both
 * arrive, the header is set up if needed, the list adapter is built, scrolling is enabled and the
 * loading layout is hidden. A separate subscription posts the comment input that carries this
 * fragment's token and inserts the result at the top of the list. The adapter stacks up to four
 * sections: topic shortcuts, up to three other songs by the author, up to three comments, and a
 * comment entry row that is always last.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.AccountNode;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.adapter.ImgMultiLineItemUtil;
import com.dorbedor.radio.ui.adapter.MusicItemUtil;
import com.dorbedor.radio.ui.adapter.RecomItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.ScrollObservables;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Description: 支付成功, 页面
 */
@RouteTarget(name = "PaySuccess")
public class PaySuccessFragment extends BaseFragment  {
    public static final String MUSIC_KEY = "music";
    public static final String COST_KEY = "cost";
    @BindView(R.id.top_bg) ImageView topBg;
    @BindView(R.id.share) Button share;
    @BindView(R.id.tool_bar) Toolbar toolBar;
    @BindView(R.id.collapsing_top_bar_layout) CollapsingToolbarLayout collapsingTopBarLayout;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.top_bar_right_option) FrameLayout topBarRightOption;
    @BindView(R.id.top_bar_right_text) TextView topBarRightText;
    @BindView(R.id.top_bar) RelativeLayout topBar;
    @BindView(R.id.lee_layout) LoadingErrorEmptyLayout leeLayout;
    /**
     * The value from the bundle can be replaced in onViewCreated by the last ordered music, or
     * found later in the musician's song list.
     */
    @BundleField NMusic music;
    /**
     * Added to the current user's buy_sum in onViewCreated.
     */
    @BundleField int cost;
    /**
     * Taken from the "uid" argument, or else from the music author's uid; it stays 0 when neither
     * is available.
     */
    private int userId; //作者id
    private int musicId;
    private PaySuccessAdapter adapter;
    /**
     * The identity hash of this fragment instance. It is passed to the comment screens, and only
     * comment input events carrying the same targetToken are sent from this page.
     */
    private int commentToken = hashCode(); //评论标记
    /**
     * Starts at -1. A value above 0 is sent to addMusicComment as the first argument, and anything
     * else is sent as null. The comment holders receive it, and the entry button resets it to -1.
     */
    private IntHolder commentIdHolder = new IntHolder(-1);

    @OnClick(R.id.share) public void share(View view) {
        // The constant 9 and the current music are passed to the share menu unchanged.
        Routers.getInstance().open(new ShareNode(9, music));
    }

    @OnClick(R.id.top_bar_right_option)
    public void myBill(View view) {
        // Opens the account page of whoever is currently logged in.
        Routers.getInstance().open(new AccountNode(ModelFacade.getUserManager().getCurrentUser()));
    }

    @Override protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_pay_success;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBar.setBackgroundResource(R.drawable.player_page_top_mask);
        // Adds the amount just paid to the cached user's purchase total, so account screens can
        // show it without a reload.
        ModelFacade.getUserManager().getCurrentUser().buy_sum += cost;
        // The last ordered item takes priority over the bundle music, but only when it is an
        // NMusic; other NObject types are ignored.
        NObject nObject = ModelFacade.getPayRepository().getLastOrderedMusic();
        if (nObject != null && nObject instanceof NMusic) {
            music = (NMusic) nObject;
        }
        // A missing argument reads as 0, which the fallbacks below treat as "not given".
        userId = getArguments().getInt("uid", 0);
        musicId = getArguments().getInt("mid", 0);
        // With music already known the header is built at once; otherwise it is built in the zip
        // combiner after the musician's songs are searched.
        if (music != null) {
            setupHeader();
        }

        // Example: no "uid" argument and music.author.uid 57 gives userId 57. An explicit argument
        // always wins over the music's own ids.
        if (userId == 0 && music != null && music.author.uid != 0) {
            userId = music.author.uid;
        }
        if (musicId == 0 && music != null && music.mid != 0) {
            musicId = music.mid;
        }
        //加载数据
        Observable.zip(
                //作者的歌曲
                ModelFacade.getMusicSettings().getMusician(userId),
                //取第一个评论页面
                ModelFacade.getCommentRepository().getMusicComments(musicId, 1),
                new Func2<NMusician, NCommentList, Boolean>() {
                    @Override
                    public Boolean call(NMusician musician, NCommentList comments) {
                        // Runs only when no music came from the bundle or the pay repository; the
                        // song whose mid equals musicId in the author's list becomes the page
                        // music.
                        if (null == music) {//没有单曲时, 按mid在作者的歌曲中查找
                            for (NMusic nMusic : musician.music_list) {
                                if (nMusic.mid == musicId) {
                                    music = nMusic;
                                    break;
                                }
                            }
                            setupHeader();
                        }
                        // The adapter is created only here, once both requests have produced a
                        // value; sendComment relies on it having been set.
                        setupList(musician, comments);
                        // The subscriber ignores this value; only the fact that an emission
                        // arrived matters.
                        return null;
                    }
                }).compose(bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ((CoordinatorLayout.LayoutParams) leeLayout.getLayoutParams())
                        .setBehavior(null);//不要在加载后还不可滑动了
                ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams())
                        .setBehavior(new AppBarLayout.ScrollingViewBehavior());
                leeLayout.hide();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // zip fails as soon as either request fails, so one failed request shows this
                // toast and the loading layout stays up.
                ToastUtils.showNoNetToast();
            }
        });
        //訂閱評論提交事件
        ModelFacade.getCommentRepository().observeCommentInput().compose(bindToLifecycle()).subscribe(new Action1<NCommentEntity>() {
            @Override
            public void call(NCommentEntity nCommentEntity) {
                // All three checks must pass: the event targets this fragment's token, commentType
                // is 0, and the text is non-empty. Input meant for other screens or blank text is
                // dropped.
                if (nCommentEntity.targetToken == commentToken
                        && nCommentEntity.commentType == 0
                        && !TextUtils.isEmpty(nCommentEntity.content)) {
                    sendComment(nCommentEntity.content);
                }
            }
        });

    }

    private void sendComment(String content) {
        // A positive id in commentIdHolder is passed as the first argument; -1 or 0 becomes null.
        // The comment is attached to the page music's mid.
        ModelFacade.getCommentRepository().addMusicComment(commentIdHolder.getValue() > 0
                        ? commentIdHolder.getValue() : null,
                music.mid, content).compose(bindToLifecycle()).subscribe(new Action1<NComment>() {
            @Override
            public void call(NComment nComment) {//评论成功
                ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
                // Prepends the new comment and bumps the total, so the comments section and its
                // title update without reloading.
                adapter.insertComment(nComment);
            }
        }, new HttpErrorAction(true));
    }

    /**
     * Each call builds a new layout manager and adapter from the given data, replacing any
     * previous list.
     */
    private void setupList(NMusician musician, NCommentList comments) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaySuccessAdapter(musician, comments);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 第一次的时候设置头部
     */
    private void setupHeader() {
        // The header height equals the screen width, which makes it square. For example, 1080 px
        // wide gives an app bar 1080 tall and a share button 540 wide.
        int topHeight = DensityUtils.getScreenWidth(getActivity());
        appBarLayout.getLayoutParams().height = topHeight;
        share.getLayoutParams().width = topHeight / 2;
        //右上角设置
        topBarRightOption.setVisibility(View.VISIBLE);
        topBarRightText.setVisibility(View.VISIBLE);
        topBarRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.dorbedor));
        topBarRightText.setText(R.string.fragment_music_pay_check_my_supply);

        // The header background is the author's cover, blurred, so music.author must be set when
        // this runs.
        ImageHelper.loadUrlBlurred(DensityUtils.buildImageUrl(getContext(), music.author.cover), topBg);
        // Fills the rest of the screen below the header. Example: 1920 - 1080 = 840 px of loading
        // area.
        leeLayout.getLayoutParams().height = DensityUtils.getScreenHeight(getContext()) - topHeight;
        //根据AppBar状态缩放分享按钮
        ScrollObservables.observeAppBarState(appBarLayout).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                if (state == 1) {
                    share.animate().scaleX(1).scaleY(1).start();
                } else {
                    share.animate().scaleX(0).scaleY(0).start();
                }
            }
        });
    }

    /**
     * Rows are fixed sections in the order shortcuts, songs, comments and entry. A section appears
     * only when its list is non-empty, and the entry row is always present.
     */
    private class PaySuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_SHORTCUT_LIST = 0;
        public static final int TYPE_MUSIC_LIST = 1;
        public static final int TYPE_COMMENTS = 3;
        public static final int TYPE_COMMENT_ENTRY = 4;
        private final NMusician musician;
        private final List<NMusic> musics = new ArrayList<>(3);
        private final List<NComment> comments;
        private int totalCommentCount;

        public PaySuccessAdapter(NMusician musician, NCommentList comments) {
            this.musician = musician;
            // Removes the page's own song from the musician's list, which changes that list, so it
            // is not suggested again.
            musician.music_list.remove(music);//移除当前单曲
            // Copies at most three songs: the loop breaks right after index 2. Example: 5
            // remaining songs gives 3.
            for (int i = 0; i < musician.music_list.size(); i++) {
                musics.add(musician.music_list.get(i));
                if (i == 2) break;
            }
            this.comments = new ArrayList<>(3);
            // The server total, not the size of the list. It drives the comments title and whether
            // the "more" row is shown.
            totalCommentCount = comments.total_comment_count;
            // Same cap as the songs: at most the first three comments of the page are kept.
            for (int i = 0; i < comments.comment_list.size(); i++) {
                this.comments.add(comments.comment_list.get(i));
                if (i == 2) break;
            }
        }

        public void insertComment(NComment comment) {
            // The list can grow past three after inserts, but CommentsHolder shows only the first
            // three. A full refresh is needed because the first comment can add a whole comments
            // section.
            comments.add(0, comment);
            totalCommentCount++;
            notifyDataSetChanged();
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Each holder's row count is fixed here from the current list sizes, so the shortcut
            // and song holders match the lists only as they are at creation time.
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case TYPE_SHORTCUT_LIST: {
                    holder = new ShortcutListHolder(layoutInflater, parent, musician.topic_list.size());
                    break;
                }
                case TYPE_MUSIC_LIST: {
                    holder = new MusicListHolder(layoutInflater, parent, musics.size());
                    break;
                }
                case TYPE_COMMENTS: {
                    holder = new CommentsHolder(layoutInflater, parent);
                    break;
                }
                case TYPE_COMMENT_ENTRY: {
                    holder = new CommentEntryHolder(layoutInflater, parent);
                    break;
                }
            }
            return holder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is chosen by holder class rather than by position, so it follows whatever
            // getItemViewType produced.
            if (holder instanceof MusicListHolder) {
                ((MusicListHolder) holder).bindMusics(musics, PaySuccessFragment.this);
                for (int i = 0; i < ((MusicListHolder) holder).musicHolders.size(); i++) {
                    // This local shadows the fragment's music field, so each row's click plays
                    // that row's song.
                    final NMusic music = musics.get(i);
                    ((MusicListHolder) holder).musicHolders.get(i).itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // Plays only the tapped song, then rebinds every row so state
                                    // that depends on the player is redrawn.
                                    handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(music)), v);
                                    recyclerView.getAdapter().notifyDataSetChanged();//刷新列表
                                }
                            }
                    );
                }
            } else if (holder instanceof ShortcutListHolder) {
                ((ShortcutListHolder) holder).bind(musician.topic_list);
            } else if (holder instanceof CommentsHolder) {
                ((CommentsHolder) holder).bindComments(comments, PaySuccessFragment.this, totalCommentCount,
                        commentIdHolder, commentToken);
            } else if (holder instanceof CommentEntryHolder) {
                ((CommentEntryHolder) holder).bindComment(totalCommentCount, music, commentIdHolder,
                        commentToken);
            }
        }

        @Override public int getItemViewType(int position) {
            // Positions are assigned in section order, skipping empty sections; any position past
            // the known sections returns the entry row. Example: topics present, no songs,
            // comments present gives 0 shortcuts, 1 comments, 2 entry.
            if (musician.topic_list == null || musician.topic_list.size() == 0) {
                if (musics.size() == 0) {
                    if (comments.size() == 0) {
                        return TYPE_COMMENT_ENTRY;
                    } else {
                        if (position == 0) return TYPE_COMMENTS;
                        else if (position == 1) return TYPE_COMMENT_ENTRY;
                        return TYPE_COMMENT_ENTRY;
                    }
                } else {
                    if (comments.size() == 0) {
                        if (position == 0) return TYPE_MUSIC_LIST;
                        else if (position == 1) return TYPE_COMMENT_ENTRY;
                        return TYPE_COMMENT_ENTRY;
                    } else {
                        if (position == 0) return TYPE_MUSIC_LIST;
                        else if (position == 1) return TYPE_COMMENTS;
                        else if (position == 2) return TYPE_COMMENT_ENTRY;
                        return TYPE_COMMENT_ENTRY;
                    }
                }
            } else {
                if (musics.size() == 0) {
                    if (comments.size() == 0) {
                        if (position == 0) return TYPE_SHORTCUT_LIST;
                        return TYPE_COMMENT_ENTRY;
                    } else {
                        if (position == 0) return TYPE_SHORTCUT_LIST;
                        else if (position == 1) return TYPE_COMMENTS;
                        return TYPE_COMMENT_ENTRY;
                    }
                } else {
                    if (comments.size() == 0) {
                        if (position == 0) return TYPE_SHORTCUT_LIST;
                        else if (position == 1) return TYPE_MUSIC_LIST;
                        return TYPE_COMMENT_ENTRY;
                    } else {
                        if (position == 0) return TYPE_SHORTCUT_LIST;
                        else if (position == 1) return TYPE_MUSIC_LIST;
                        else if (position == 2) return TYPE_COMMENTS;
                        return TYPE_COMMENT_ENTRY;
                    }
                }
            }
        }

        @Override public int getItemCount() {
            // Equals 1 for the entry row plus one for each non-empty list among topics, songs and
            // comments. For example, all three non-empty gives 4. This must stay in step with
            // getItemViewType.
            if (musician.topic_list == null || musician.topic_list.size() == 0) {
                if (musics.size() == 0) {
                    if (comments.size() == 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    if (comments.size() == 0) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            } else {
                if (musics.size() == 0) {
                    if (comments.size() == 0) {
                        return 2;
                    } else {
                        return 3;
                    }
                } else {
                    if (comments.size() == 0) {
                        return 3;
                    } else {
                        return 4;
                    }
                }
            }
        }

    }

    /**
     * Stacks a title row, one image row per shortcut and a gap row in a vertical LinearLayout
     * built in code.
     */
    private static class ShortcutListHolder extends RecyclerView.ViewHolder {//支付成功快捷按钮列表
        public final RecomItemUtil.OneLineActionItem actionItem;
        public final List<ImgMultiLineItemUtil.ImgMultiLineHolder> shortcutHolders;

        public ShortcutListHolder(LayoutInflater inflater, ViewGroup parent, int count) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout rootView = (LinearLayout) itemView;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            rootView.setOrientation(LinearLayout.VERTICAL);
            shortcutHolders = new ArrayList<>(2);
            actionItem = (RecomItemUtil.OneLineActionItem) RecomItemUtil.createOneLineActionHolder(rootView, inflater);
            rootView.addView(actionItem.itemView);
            // The number of image rows is fixed at creation; bind indexes them by shortcut
            // position, so the shortcut list must not grow beyond count.
            for (int i = 0; i < count; i++) {
                ImgMultiLineItemUtil.ImgMultiLineHolder shortcutHolder = ImgMultiLineItemUtil.create(inflater, rootView);
                shortcutHolders.add(shortcutHolder);
                rootView.addView(shortcutHolder.itemView);
            }
            rootView.addView(RecomItemUtil.createBlackGapHolder(rootView, inflater).itemView);
        }

        public void bind(final List<NTopicShortCut> shortcuts) {
            RecomItemUtil.bindOneLineActionText(actionItem, itemView.getContext().getString(R.string.fragment_pay_success_look),
                    null, false, null, null);
            actionItem.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_text_loginout));

            for (int i = 0; i < shortcuts.size(); i++) {
                ImgMultiLineItemUtil.ImgMultiLineHolder holder = shortcutHolders.get(i);
                holder.bindImageAndText(DensityUtils.buildImageUrl(itemView.getContext(),
                        shortcuts.get(i).big_cover, true), shortcuts.get(i).title,
                        itemView.getContext().getString(R.string.fragment_musician_now));

                // The loop index is copied to a final local so each listener opens its own topic.
                final int position = i;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Opens the topic's detail page with its topic_id; the constant 3 and the
                        // flags are passed as they stand.
                        Routers.getInstance().open(new RadioDetailNode(3, shortcuts.get(position).topic_id, true, true));
                    }
                });
            }
        }
    }

    /**
     * Stacks a title row, one song row and a separator per song, a musician entry row and a gap
     * row.
     */
    private static class MusicListHolder extends RecyclerView.ViewHolder {//音乐人的其他歌曲
        public final RecomItemUtil.OneLineActionItem actionItem;
        public final List<MusicItemUtil.MusicHolder> musicHolders;
        private RecomItemUtil.OneLineActionItem musicianItem;

        public MusicListHolder(LayoutInflater inflater, ViewGroup parent, int count) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout rootView = (LinearLayout) itemView;
            rootView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            rootView.setOrientation(LinearLayout.VERTICAL);
            musicHolders = new ArrayList<>(3);
            actionItem = (RecomItemUtil.OneLineActionItem) RecomItemUtil.createOneLineActionHolder(rootView, inflater);
            rootView.addView(actionItem.itemView);
            for (int i = 0; i < count; i++) {//所有音乐列表
                MusicItemUtil.MusicHolder musicHolder = MusicItemUtil.create(inflater, rootView);
                musicHolders.add(musicHolder);
                rootView.addView(musicHolder.itemView);
                rootView.addView(inflater.inflate(R.layout.widget_separator, rootView, false));
            }
            musicianItem = (RecomItemUtil.OneLineActionItem) RecomItemUtil.createOneLineActionHolder(rootView, inflater);//音乐人入口
            rootView.addView(musicianItem.itemView);
            rootView.addView(RecomItemUtil.createBlackGapHolder(rootView, inflater).itemView);
        }

        public void bindMusics(final List<NMusic> musics, BaseFragment materialFragment) {
            RecomItemUtil.bindOneLineActionText(actionItem, itemView.getContext().getString(R.string.fragment_pay_success_listener),
                    null, false, null, null);

            // Song i is bound to song row i, so musics must not be longer than the rows created
            // for it.
            for (int i = 0; i < musics.size(); i++) {
                musicHolders.get(i).bindMusic(musics.get(i), materialFragment);
            }
            //右侧箭头
            final Drawable drawable = KeyboardUtils.getTintedDrawable(R.drawable.bg_tip_arrow_right, materialFragment.getActivity(), R.color.gray_in_common_bg_color);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first or the arrow would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RecomItemUtil.bindOneLineActionText(musicianItem, itemView.getContext().getString(R.string.fragment_pay_success_musician) + " ",
                    null, false, null, null);
            musicianItem.title.setCompoundDrawables(null, null, drawable, null);
            ((LinearLayout) musicianItem.itemView).setGravity(Gravity.CENTER);
            musicianItem.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_text_loginout));

            musicianItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Uses the author of the first song; this holder is only created when the song
                    // list is non-empty.
                    Routers.getInstance().open(new MusicianNode(false, null, musics.get(0).author, 0));
                }
            });
            actionItem.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_text_loginout));
        }
    }

    /**
     * Creates three comment rows, each with a separator and both hidden, then reveals them as
     * comments are bound.
     */
    private static class CommentsHolder extends RecyclerView.ViewHolder {//前3条评论
        public final RecomItemUtil.OneLineActionItem actionItem;
        public final List<CommentItemUtil.CommentHolder> commentHolders = new ArrayList<>(3);

        public final List<View> separators = new ArrayList<>(3);

        public CommentsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout rootView = (LinearLayout) itemView;
            rootView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            rootView.setOrientation(LinearLayout.VERTICAL);

            actionItem = (RecomItemUtil.OneLineActionItem) RecomItemUtil.createOneLineActionHolder(rootView, inflater);
            rootView.addView(actionItem.itemView);
            for (int i = 0; i < 3; i++) {//预制3条评论
                CommentItemUtil.CommentHolder holder = CommentItemUtil.createCommentHolder(inflater, rootView);
                commentHolders.add(holder);
                rootView.addView(holder.itemView);
                holder.itemView.setVisibility(View.GONE);
                View separator = inflater.inflate(R.layout.widget_separator, rootView, false);
                rootView.addView(separator);
                separator.setVisibility(View.GONE);
                separators.add(separator);
            }
        }

        public void bindComments(List<NComment> comments, BaseFragment materialFragment, int totalCount,
                                 IntHolder idHolder, int commentToken) {
            int i = 0;
            // Reveals and binds one row per comment and breaks after index 2, so at most three
            // show even after inserts have lengthened the list. This method only makes rows
            // visible.
            for (; i < comments.size(); i++) {
                commentHolders.get(i).itemView.setVisibility(View.VISIBLE);
                separators.get(i).setVisibility(View.VISIBLE);
                commentHolders.get(i).bind(comments.get(i), materialFragment, idHolder, 0, commentToken);
                if (i == 2) break;
            }

            RecomItemUtil.bindOneLineActionText(actionItem,
                    itemView.getContext().getString(R.string.fragment_pay_success_comment_title, totalCount) + " ",
                    null, false, null, null);
            actionItem.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_text_loginout));
        }
    }

    /**
     * A centered "more" row with an arrow, a separator, and a 112 dp container holding a
     * half-screen-wide button for writing a new comment.
     */
    private static class CommentEntryHolder extends RecyclerView.ViewHolder {//评论入口
        public final RecomItemUtil.OneLineActionItem actionItem;
        private final LinearLayout container;
        private final Button actionButton;
        private final View separator;

        public CommentEntryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout rootView = (LinearLayout) itemView;
            rootView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            rootView.setOrientation(LinearLayout.VERTICAL);

            actionItem = (RecomItemUtil.OneLineActionItem)
                    RecomItemUtil.createOneLineActionHolder(rootView, inflater);
            ((LinearLayout) actionItem.itemView).setGravity(Gravity.CENTER);
            // Casts the RecyclerView's context to FragmentActivity, so the list must be hosted
            // directly in an activity context.
            Drawable drawable = KeyboardUtils.getTintedDrawable(R.drawable.bg_tip_arrow_right, (FragmentActivity) parent.getContext(), R.color.gray_in_common_bg_color);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            actionItem.title.setCompoundDrawables(null, null, drawable, null);
            actionItem.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_text_loginout));

            rootView.addView(actionItem.itemView);
            ((LinearLayout) actionItem.itemView).setGravity(Gravity.CENTER);
            separator = inflater.inflate(R.layout.widget_separator, rootView, false);
            rootView.addView(separator);


            container = new LinearLayout(parent.getContext());
            // The container is 112 dp tall with 16 dp of top padding above the button; the button
            // is half the screen width and uses the big blue button height.
            container.setLayoutParams(new LinearLayout.LayoutParams(-1,
                    DensityUtils.dip2px(parent.getContext(), 112)));
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0,
                    DensityUtils.dip2px(parent.getContext(), 16), 0, 0);
            container.setOrientation(LinearLayout.VERTICAL);
            actionButton = new Button(parent.getContext());
            actionButton.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityUtils.getScreenWidth(parent.getContext()) / 2,
                    parent.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.big_blue_button_height)));
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setTextColor(Color.WHITE);
            actionButton.setTextSize(16);
            actionButton.setText(R.string.fragment_music_comment_hint);
            actionButton.setBackgroundResource(R.drawable.selector_gray_48percent_rect);
            container.addView(actionButton);
            rootView.addView(container);
        }

        public void bindComment(int totalCount, final NMusic music, final IntHolder idHolder,
                                final int commentToken) {
            RecomItemUtil.bindOneLineActionText(actionItem,
                    itemView.getContext().getString(R.string.common_more_2) + " ",
                    null, false, null, null);

            actionItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The "more" row opens the full comment list for this music.
                    Routers.getInstance().open(new CommentListNode(music, null, null, false));
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {//点击添加评论
                    // Resets the id to -1 so that sendComment passes null rather than an id left
                    // from an earlier comment row. The commentToken passed on is what the
                    // subscription in onViewCreated matches.
                    idHolder.setInteger(-1);
                    Routers.getInstance().open(new AddCommentNode(0, commentToken, ""));
                }
            });

            // With three or fewer comments the comments section already shows all of them, so the
            // "more" row and its separator are hidden. Example: a total of 5 shows the row.
            if(totalCount <= 3) {
                separator.setVisibility(View.GONE);
                actionItem.itemView.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);
                actionItem.itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
