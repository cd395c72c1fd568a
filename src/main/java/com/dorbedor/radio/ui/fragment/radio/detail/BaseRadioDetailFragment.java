/*
 * Base for radio detail pages shown in a view pager, with the row holders those pages put in their
 * lists. After its view is created, the fragment stamps itself with targetToken and subscribes to
 * comment input from the comment repository. Input of type 5 that carries its token goes to the
 * subclass's handleComment. The add-comment button row opens comment input with that same type and
 * token, which closes the loop. The comment preview row shows up to three comments, a header count
 * and a "more" link. The music row stacks one item per track. attachViews passes views to the host
 * only when it is a RadioDetailActivity.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.adapter.MusicItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseRadioDetailFragment extends BaseViewPagerFragment {

    /**
     * Tags comment input as belonging to this fragment instance. It is passed to AddCommentNode
     * and to each comment slot, and incoming input is compared against it before handleComment
     * runs.
     */
    protected int targetToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before subscribing so the filter below compares against this instance's value.
        // Holders read it at bind time, which comes after the view exists.
        targetToken = hashCode();
        ModelFacade.getCommentRepository().observeCommentInput().compose(bindToLifecycle())
                .subscribe(new Action1<NCommentEntity>() {
                    @Override
                    public void call(NCommentEntity commentEntity) {
                        // All three checks must pass. The token drops input meant for other detail
                        // fragments. Type 5 matches the type used by AddCommentNode and the
                        // comment slots. TextUtils.isEmpty rejects both null and "" content, so
                        // handleComment never sees blank text.
                        if (commentEntity.targetToken == targetToken && commentEntity.commentType == 5 && !TextUtils.isEmpty(commentEntity.content)) {
                            handleComment(commentEntity.content);
                        }
                    }
                });
    }

    /**
     * Called only with non-empty content addressed to this fragment. The subclass decides how to
     * post it.
     */
    public abstract void handleComment(String content);

    /**
     * Does nothing when the host is not a RadioDetailActivity, including when getActivity()
     * returns null, since instanceof is false for null.
     */
    public void attachViews(View view, int... viewsToAttach) {
        FragmentActivity activity = getActivity();
        if (activity instanceof RadioDetailActivity) {
            ((RadioDetailActivity) activity).onViewsChanged(view, viewsToAttach);
        }
    }

    /**
     * Single-button row. ButterKnife.bind in the constructor fills add through the matching
     * ViewBinder, so add is usable right after construction.
     */
    static class AddCommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_comment)
        Button add;

        public AddCommentHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_radio_detail_add_comment, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each call replaces the button's previous listener, so a recycled holder points at the
         * latest holder and token.
         */
        public void bindListener(final IntHolder holder, final int token) {
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the shared id to -1 before opening input.
                    // FmDetailFragment.handleComment sends an id only when it is above zero, so a
                    // comment started from this button goes out with no id.
                    holder.setInteger(-1);
                    // Request code 0. Type 5 and the token are the values the filter in
                    // onViewCreated checks, so input published with them reaches handleComment.
                    Routers.getInstance().openForResult(0, new
                            AddCommentNode(5, token, ""));
                }
            });
        }
    }


    /**
     * Builds its row in code as a vertical LinearLayout. The order is: a header, three comment
     * slots each followed by a separator, a "more" row, and a bottom separator. Slots are created
     * once and reused; bindComments only toggles their visibility and rebinds them.
     */
    static class CommentPreviewHolder extends RecyclerView.ViewHolder {

        private final TextView countText;
        private final TextView moreText;
        private final View headerView;
        public final View moreView;

        private final View bottomSeparator;

        private final List<CommentItemUtil.CommentHolder> commentHolders = new ArrayList<>(3);
        private final List<View> separators = new ArrayList<>(3);

        public CommentPreviewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);

            Context context = parent.getContext();

            // Full width, wrap height. The params type must match the parent's container. Any
            // other parent leaves the layout's default params.
            if (parent instanceof RecyclerView) {
                layout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else if (parent instanceof AbsListView) {
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }

            headerView = inflater.inflate(R.layout.item_one_line, layout, false);
            // The gravity assignment below casts the text's layout params to
            // FrameLayout.LayoutParams. item_one_line must therefore place this text in a
            // FrameLayout, or construction throws ClassCastException.
            countText = (TextView) headerView.findViewById(R.id.text);
            countText.setTextColor(ContextCompat.getColor(context, R.color.btn_text_unfocused));
            ((FrameLayout.LayoutParams) countText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            layout.addView(headerView);
            // Hidden until bindComments sees a totalCount above zero.
            headerView.setVisibility(View.GONE);


            // Exactly three slots, matching the limit of 3 in bindComments. Slot i's separator
            // sits at index i in separators.
            for (int i = 0; i < 3; i++) {
                CommentItemUtil.CommentHolder holder = CommentItemUtil.createCommentHolder(inflater, layout);
                commentHolders.add(holder);

                View sep = inflater.inflate(R.layout.widget_separator, layout, false);
                separators.add(sep);

                layout.addView(holder.itemView);
                layout.addView(sep);

                holder.itemView.setVisibility(View.GONE);
                sep.setVisibility(View.GONE);
            }
            moreView = inflater.inflate(R.layout.item_one_line, layout, false);

            moreText = (TextView) moreView.findViewById(R.id.text);
            moreText.setTextColor(ContextCompat.getColor(context, R.color.btn_text_unfocused));
            ((FrameLayout.LayoutParams) moreText.getLayoutParams()).gravity = Gravity.CENTER;
            layout.addView(moreView);
            moreView.setVisibility(View.GONE);


            // Unlike the other separators, this one starts visible.
            bottomSeparator = inflater.inflate(R.layout.widget_separator, layout, false);
            layout.addView(bottomSeparator);
        }

        /**
         * Header and "more" depend on totalCount, not on the size of comments. For example,
         * totalCount 5 with 3 comments shows the header "5", the more link and three slots.
         * totalCount 2 shows the header without the more link.
         */
        public void bindComments(final List<NComment> comments, final NTopicShortCut topicShortCut, int totalCount, BaseFragment fragment, IntHolder holder, int token) {
            if (totalCount == 0) {
                headerView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            } else if (totalCount <= 3) {
                headerView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                // totalCount + "" turns the count into a string for the format argument.
                countText.setText(fragment.getString(R.string.fragment_radio_detail_comment, totalCount + ""));


            } else {
                headerView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                bottomSeparator.setVisibility(View.VISIBLE);
                countText.setText(fragment.getString(R.string.fragment_radio_detail_comment, totalCount + ""));
                // The trailing space separates the text from the arrow drawn after it.
                moreText.setText(fragment.getString(R.string.common_more_2) + " ");

                Drawable arrow = KeyboardUtils.getTintedDrawable(R.drawable.bg_tip_arrow_right, fragment.getActivity(), R.color.gray_in_common_bg_color);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied first.
                arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());

                moreText.setCompoundDrawables(null, null, arrow, null);

                // Set only in this branch. In the other branches moreView is GONE, so a listener
                // left over from an earlier bind cannot be clicked.
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Routers.getInstance().open(new CommentListNode(null, null, topicShortCut, false));
                    }
                });

            }

            // Only the first min(size, 3) slots are made visible here. Slots beyond that are
            // hidden.
            for (int i = comments.size(); i < 3; i++) {
                // With one comment, slots 1 and 2 are hidden. With three or more, this loop does
                // not run.
                commentHolders.get(i).itemView.setVisibility(View.GONE);
                separators.get(i).setVisibility(View.GONE);
            }
            // Bounded by both the list size and 3, so with 5 comments only the first three fill
            // slots 0 to 2.
            for (int i = 0; i < comments.size() && i < 3; i++) {
                CommentItemUtil.CommentHolder holder1 = commentHolders.get(i);
                holder1.itemView.setVisibility(View.VISIBLE);
                separators.get(i).setVisibility(View.VISIBLE);

                // Passes the shared id holder, type 5 and the fragment's token, the same values
                // the input filter and the add button use.
                holder1.bind(comments.get(i), fragment, holder, 5, token);
            }
        }

    }


    /**
     * One row per track in the list given at construction. The number of rows is fixed then and
     * not changed by bind.
     */
    static class MusicListHolder extends RecyclerView.ViewHolder {
        public final List<NMusic> musics;
        public final List<MusicItemUtil.MusicHolder> musicHolders = new ArrayList<>(3);

        public MusicListHolder(LayoutInflater inflater, ViewGroup parent, List<NMusic> musics) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);

            this.musics = musics;

            Context context = parent.getContext();

            if (parent instanceof RecyclerView) {
                layout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else if (parent instanceof AbsListView) {
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }

            for (NMusic music : musics) {
                MusicItemUtil.MusicHolder musicHolder = MusicItemUtil.create(inflater, layout);
                musicHolder.separator.setVisibility(View.VISIBLE);
                layout.addView(musicHolder.itemView);
                musicHolders.add(musicHolder);
            }

        }

        /**
         * Pairs holder i with musics.get(i). musics must still hold at least as many entries as at
         * construction, or get throws IndexOutOfBoundsException.
         */
        public void bind(BaseFragment bf) {
            for (int i = 0; i < musicHolders.size(); i++) {
                musicHolders.get(i).bindMusic(musics.get(i), bf);
            }
        }
    }

}
