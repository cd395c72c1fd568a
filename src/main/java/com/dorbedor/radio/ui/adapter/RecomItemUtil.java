/*
 * Builds and fills the RecyclerView rows of recommendation lists. Static create methods inflate a
 * layout into one of the nested holders, and matching bind methods set texts, visibility and click
 * handlers on it. RecommendGroup reuses bindRecommendItem for each of its up to five slots and
 * picks users at random. After a successful follow it keeps the picked set, so the rebind that
 * notifyItemChanged triggers shows the same users. SkipTypesItemDecoration compares the TYPE ids
 * to leave dividers off recommend, closable and empty-list rows. Clicks open screens through
 * Routers and record events with UmengManager.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.SearchNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.track.RecommendFollowNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Response;
import rx.functions.Action1;

public class RecomItemUtil {

    /**
     * View-type ids an adapter can return from getItemViewType. SkipTypesItemDecoration skips 11,
     * 12 and 13, so only TYPE_ONE_LINE_ACTION rows among these get a divider.
     */
    public static final int TYPE_ONE_LINE_ACTION = 10;
    public static final int TYPE_RECOMMEND_ITEM = 11;
    public static final int TYPE_TRACK_CLOSABLE = 12;
    public static final int TYPE_EMPTY_LIST = 13;

    public static RecyclerView.ViewHolder createOneLineActionHolder(ViewGroup parent, LayoutInflater inflater) {
        return new OneLineActionItem(inflater.inflate(R.layout.item_track_onelineaction, parent, false));
    }

    /**
     * title and action are string resource ids. An action of 0 sets empty text instead of calling
     * setText(0), which is not a valid resource id. The action view shows only when actionListener
     * is non-null, so action text without a listener stays hidden.
     */
    public static void bindOneLineAction(OneLineActionItem holder, @StringRes int title, @StringRes int action, boolean hasClose, @Nullable View.OnClickListener actionListener, @Nullable View.OnClickListener closeListener) {
        holder.close.setVisibility(hasClose ? View.VISIBLE : View.GONE);
        if (action == 0) {
            holder.action.setText("");
        } else {
            holder.action.setText(action);
        }

        if (actionListener == null) {
            holder.action.setVisibility(View.GONE);
        } else {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setOnClickListener(actionListener);
        }
        holder.title.setText(title);
        // closeListener is attached only when hasClose is true. A hidden close view on a recycled
        // holder keeps whatever listener it had before.
        if (hasClose) {
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(closeListener);
        } else {
            holder.close.setVisibility(View.GONE);
        }
    }
    /**
     * Same steps as bindOneLineAction but with CharSequence values. A null or empty action becomes
     * empty text, and title is set exactly as given.
     */
    public static void bindOneLineActionText(OneLineActionItem holder, CharSequence title, CharSequence action, boolean hasClose, @Nullable View.OnClickListener actionListener, @Nullable View.OnClickListener closeListener) {
        holder.close.setVisibility(hasClose ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(action)) {
            holder.action.setText("");
        } else {
            holder.action.setText(action);
        }

        if (actionListener == null) {
            holder.action.setVisibility(View.GONE);
        } else {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setOnClickListener(actionListener);
        }
        holder.title.setText(title);
        if (hasClose) {
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(closeListener);
        } else {
            holder.close.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a spacer row in code: a plain View as wide as the parent, R.dimen.list_black_gap tall
     * and painted black. The empty anonymous subclass is needed because RecyclerView.ViewHolder is
     * abstract.
     */
    public static RecyclerView.ViewHolder createBlackGapHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.getContext().getResources().getDimensionPixelOffset(R.dimen.list_black_gap)));
        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.black));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    // Fills indices with 5 distinct random positions, only when there are more than 5 users.
    public static void pickRandomIndices(List<NUser> originUsers, List<Integer> indices) {
        // The early returns come before clear(), so a null list or one of five or fewer users
        // leaves indices with its old contents.
        if (originUsers == null)
            return;
        if (originUsers.size() <= 5)
            return;
        indices.clear();
        int index;
        // Rejection sampling: draw from 0 to size-1 and keep only unseen indices until five are
        // held. With 6 users the loop ends once five of 0..5 are collected, which may take several
        // repeated draws.
        while (true) {
           index = random.nextInt(originUsers.size());
            if (!indices.contains(index)) {
                indices.add(index);
                if (indices.size() == 5)
                    break;
            }
        }

    }

    /**
     * Shared by the static helpers; each RecommendGroup creates its own Random.
     */
    private static Random random = new Random();

    public static RecyclerView.ViewHolder createRecommendItemHolder(ViewGroup parent, LayoutInflater inflater) {
        return new RecommendItem(inflater.inflate(R.layout.item_relation, parent, false));
    }

    /**
     * user and defaultUser are alternatives: user wins when non-null, and defaultUser is used only
     * when user is null. onClickListener decides whether the track button is shown at all. context
     * is passed in by callers but the avatar URL is built with the application context.
     */
    public static void bindRecommendItem(RecommendItem holder, @Nullable NUser user, @Nullable NUser defaultUser, @Nullable
            final View.OnClickListener onClickListener, Context context) {
        // The track button is styled only on this path. A non-null user leaves its text, color and
        // background as a previous bind left them. RecommendGroup always passes null for user, so
        // its slots always restyle.
        if (user == null) {
            if (defaultUser != null) {
                user = defaultUser;
                // is_subscribe picks the look. Subscribed shows fragment_tracked in the unfocused
                // color on a gray frame; otherwise fragment_track shows in the app color on a blue
                // circular frame.
                final boolean isTrack = defaultUser.is_subscribe;
                if (isTrack) {
                    holder.track.setText(R.string.fragment_tracked);
                    holder.track.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.btn_text_unfocused));
                    holder.track.setBackgroundResource(R.drawable.bg_btn_frame_gray);
                } else {
                    holder.track.setText(R.string.fragment_track);
                    holder.track.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.dorbedor));
                    holder.track.setBackgroundResource(R.drawable.selector_btn_circular_frame_blue);
                }
            }
        }
        final NUser finalUser = user;
        // Only musicians get a row click that opens their MusicianNode. Other rows have the
        // listener cleared, so a recycled holder does not keep a previous musician's handler.
        if (finalUser.is_musician) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.simpleEvent("recommend_musician");
                    Routers.getInstance().open(new MusicianNode(false, null, finalUser, 0));
                }
            });

        } else {
            holder.itemView.setOnClickListener(null);
        }
        if (onClickListener != null) {
            holder.track.setVisibility(View.VISIBLE);
            // The click is wrapped in a Routers.FakeNodeLogin, and the real decision happens
            // inside its Runnable.
            holder.track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                        @Override
                        public void run() {
                            // The check reads defaultUser when the Runnable runs, not when the row
                            // was bound. onClickListener fires only if defaultUser exists and is
                            // not yet subscribed. For example, is_subscribe true gives isTrack
                            // false and the tap does nothing.
                            boolean has = defaultUser != null;
                            boolean isTrack = has && !defaultUser.is_subscribe;
                            View.OnClickListener listener = !has ? null : isTrack ? onClickListener : null;
                            if (listener != null)
                                listener.onClick(v);
                        }
                    }));
                }
            });
        } else {
            holder.track.setVisibility(View.GONE);
        }
        if (finalUser.is_musician) {
            holder.musicianFlag.setVisibility(View.VISIBLE);
        } else {
            holder.musicianFlag.setVisibility(View.GONE);
        }
        // The avatar URL is derived from cover by DensityUtils.getImageUrl, and ic_avatar_null is
        // the fallback resource passed to ImageHelper.
        ImageHelper.loadUrlOrRes(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(), finalUser.cover, new boolean[]{true}), holder.avatar, R.drawable.ic_avatar_null);
        holder.userName.setText(finalUser.nick);

        // Genre text shows only for musicians, matching the badge and row click above.
        if (finalUser.is_musician) {
            holder.userGenre.setVisibility(View.VISIBLE);
            holder.userGenre.setText(finalUser.genre_text);
        } else {
            holder.userGenre.setVisibility(View.GONE);
        }
    }

    public static RecyclerView.ViewHolder createEmptyListHolder(ViewGroup parent, LayoutInflater inflater) {
        return new EmptyListItem(inflater.inflate(R.layout.item_empty_list, parent, false));
    }

    /**
     * A row without a title is 84dp tall and one with a title is 132dp. New layout params are set
     * on every bind, so a recycled holder switches height correctly. A message id of 0 hides the
     * message view. The action view is left untouched.
     */
    public static void bindEmptyList(EmptyListItem holder, @StringRes int title, @StringRes int message) {
        if (title == 0) {
            holder.title.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(KeyboardUtils.getAppContext(), 84.0F)));
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(KeyboardUtils.getAppContext(), 132.0F)));
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
        if (message == 0) {
            holder.message.setVisibility(View.GONE);
        } else {
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(message);
        }
    }

    // Divider decoration that leaves out the recommend, closable and empty-list view types.
    public static class SkipTypesItemDecoration extends DividerDecoration {

        public SkipTypesItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The child's view type, not its adapter index, decides the result. Skipped types get
            // a zero rect, so no space is reserved for a divider.
            int position = parent.getChildViewHolder(view).getItemViewType();
            if (isSkippedViewType(position))
                outRect.set(0, 0, 0, 0);
            else
                super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public boolean shouldSkipDivider(View view, RecyclerView parent) {
            int position = parent.getChildViewHolder(view).getItemViewType();
            return isSkippedViewType(position);
        }

        /**
         * Returns false for TYPE_ONE_LINE_ACTION and for every type not listed.
         */
        public boolean isSkippedViewType(int viewType) {
            return viewType == TYPE_RECOMMEND_ITEM || viewType == TYPE_EMPTY_LIST || viewType == TYPE_TRACK_CLOSABLE;
        }
    }

    /**
     * Row from item_track_onelineaction, filled by bindOneLineAction or bindOneLineActionText.
     */
    public static class OneLineActionItem extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.action)
        public TextView action;
        @BindView(R.id.close)
        public ImageView close;

        public OneLineActionItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Serves both as a standalone item_relation row and as each slot of RecommendGroup. In the
     * slot case itemView is one recommend group, and the ids are found inside it.
     */
    public static class RecommendItem extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        public ImageView avatar;
        @BindView(R.id.user_name)
        public TextView userName;
        @BindView(R.id.user_genre)
        public TextView userGenre;
        @BindView(R.id.musician_flag)
        public View musicianFlag;
        @BindView(R.id.track)
        public TextView track;

        public RecommendItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Row from item_empty_list. bindEmptyList sets title and message; action is bound but not set
     * there.
     */
    public static class EmptyListItem extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_title)
        public TextView title;
        @BindView(R.id.empty_text)
        public TextView message;
        @BindView(R.id.empty_action)
        public TextView action;

        public EmptyListItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Tip row with a find-more link and a close button. Its fields are package-private so the
     * binder in this package can assign them.
     */
    public static class TrackClosable extends RecyclerView.ViewHolder {

        @BindView(R.id.find_more)
        TextView findMore;
        @BindView(R.id.close)
        TintImageView close;

        public TrackClosable(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Must be called after create for either control to respond. adapter is captured so a
         * close tap can report the row's removal.
         */
        public void bind(final RecyclerView.Adapter adapter) {
            findMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.simpleEvent("tracking_find_more");
                    Routers.getInstance().open(new RecommendFollowNode(0));
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.simpleEvent("tracking_close_find");
                    ModelFacade.getRelationRepository().closeRecommendTip();
                    // getAdapterPosition is read at click time, so the removal targets the row's
                    // current position even if rows above it have moved.
                    adapter.notifyItemRemoved(getAdapterPosition());
                }
            });
        }

        public static TrackClosable create(LayoutInflater inflater, ViewGroup parent) {
            return new TrackClosable(inflater.inflate(R.layout.item_track_closable, parent, false));
        }
    }

    /**
     * Row of up to five recommended users, with a swap button that redraws them at random and a
     * search entry shown only when all five slots are used.
     */
    public static class RecommendGroup extends RecyclerView.ViewHolder {
        @BindViews({R.id.recommend1, R.id.recommend2, R.id.recommend3, R.id.recommend4, R.id
                .recommend5})
        ViewGroup[] recommends;
        @BindViews({R.id.separator1, R.id.separator2, R.id.separator3, R.id.separator4})
        View[] separators;
        @BindView(R.id.text2)
        TextView swap;
        @BindView(R.id.search)
        View search;

        private List<RecommendItem> items = new ArrayList<>(5);
        /**
         * Null until a follow succeeds. Once set, later binds reuse these users instead of drawing
         * new ones.
         */
        private List<NUser> currentUsers;
        private final Random random;

        public RecommendGroup(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs after ButterKnife.bind because recommends is null until the views are bound.
            for (ViewGroup recommend : recommends) {
                items.add(new RecommendItem(recommend));
            }
            random = new Random();
        }

        /**
         * count is the number of slots to show, from 0 to 5. If users has fewer entries than
         * count, the whole row is hidden and nothing else is bound.
         */
        public void bind(final List<NUser> users, final int count, final BaseFragment
                fragment, final RecyclerView.Adapter adapter, List<Object> payloads) {
            if (users.size() < count) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Example with count 3: slots 0 to 2 visible and 3 to 4 gone. Separators with index 2
            // or more are hidden, leaving 0 and 1 between the three slots. Search is hidden
            // because count is below 5.
            for (int i = 0; i < recommends.length; i++) {
                if (count > i)
                    recommends[i].setVisibility(View.VISIBLE);
                else
                    recommends[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < separators.length; i++) {
                if (i >= count - 1)
                    separators[i].setVisibility(View.GONE);
                else
                    separators[i].setVisibility(View.VISIBLE);
            }
            search.setVisibility(count < 5 ? View.GONE : View.VISIBLE);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new SearchNode());
                }
            });
            // After a successful follow, currentUsers holds the previous pick and the rebind keeps
            // the same users with updated buttons. Otherwise a fresh random set is drawn on every
            // bind.
            if (currentUsers != null) {
                bindUsers(currentUsers, fragment, adapter);
            } else {
                bindUsers(pickRandomUsers(count, users), fragment, adapter);
            }
            // Swap draws a new set from the captured users and count but leaves currentUsers
            // unchanged.
            swap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindUsers(pickRandomUsers(count, users), fragment, adapter);
                }
            });
        }

        /**
         * Draws random entries and keeps only those not already picked, judged by NUser equality
         * through contains, until count are collected. Draw order becomes slot order.
         */
        private List<NUser> pickRandomUsers(int count, List<NUser> users) {
            List<NUser> newUsers = new ArrayList<>(5);
            while (newUsers.size() < count) {
                NUser pos = users.get(random.nextInt(users.size()));
                if (!newUsers.contains(pos)) {
                    newUsers.add(pos);
                }
            }
            return newUsers;
        }

        /**
         * Fills the slot with the same index as each user, so recommendUsers may hold at most five
         * entries.
         */
        private void bindUsers(final List<NUser> recommendUsers, final BaseFragment rxFragment, final RecyclerView.Adapter adapter) {
            for (int i = 0; i < recommendUsers.size(); i++) {
                final NUser user = recommendUsers.get(i);
                // user is passed as defaultUser with null for user. The track button is therefore
                // styled from is_subscribe, and the follow runs only while the user is not yet
                // subscribed.
                bindRecommendItem(items.get(i), null, user, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManager.simpleEvent("recommend_track");
                        // bindToLifecycle from the fragment ties the request to the fragment's
                        // lifecycle, so the callbacks follow it.
                        ModelFacade.getRelationRepository().followUser(user.uid)
                                .compose(rxFragment.bindToLifecycle())
                                .subscribe(new Action1<Response<Object>>() {
                                    @Override
                                    public void call(Response<Object> response) {
                                        // The shared NUser is marked subscribed in place.
                                        // notifyItemChanged with recommendUsers as payload
                                        // schedules this row's rebind. currentUsers is set right
                                        // after, which is still before the rebind runs, so the
                                        // same users come back with a tracked button.
                                        user.is_subscribe = true;
                                        adapter.notifyItemChanged(getAdapterPosition(), recommendUsers);
                                        currentUsers = recommendUsers;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Every failure of the follow request shows the no-network
                                        // toast, whatever its cause.
                                        ToastUtils.showNoNetToast();
                                    }
                                });
                    }
                }, rxFragment.getActivity());
            }
        }

        /**
         * Inflates item_recommed_5, which must contain all the ids the binder looks up: five
         * slots, four separators, text2 and search.
         */
        public static RecommendGroup create(LayoutInflater inflate, ViewGroup parent) {
            return new RecommendGroup(inflate.inflate(R.layout.item_recommed_5, parent, false));
        }
    }
}
