/*
 * A single shared popup shows a small black action bar beside an anchor view in a comment list.
 * The bar offers a like or favorite action and a comment action, and passes taps to a
 * CommentActionCallback. show works as a toggle: a repeat call on the same anchor hides the bar,
 * and a call on a different anchor hides the current bar before showing a new one there. Each bar
 * is added to the given parent, placed left of the anchor in a pre-draw pass once its size is
 * known, and then scaled in. Scrolling the RecyclerView given to withRecyclerView hides it, the
 * showing and hiding flags drop repeated requests while an animation runs, and moreView is cleared
 * when the bar leaves the window. CommentActionListener is a ready-made callback that opens detail
 * pages and sends favorite requests tied to a fragment's lifecycle.
 */
package com.dorbedor.radio.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.animation.AnimationEndAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.track.UserActivitisDetailNode;
import com.dorbedor.radio.umengstatistics.UmengManager;

import retrofit2.Response;

/**
 * 评论的更多操作弹出视图，喜欢、收藏、评论等操作
 */
public final class CommentMorePopup extends RecyclerView.OnScrollListener implements View.OnAttachStateChangeListener {

    /**
     * Created lazily by getInstance with no locking, so all of its state (bar, flags, anchor hash,
     * list) is shared by every caller.
     */
    private static CommentMorePopup instance;
    /**
     * The bar currently in its parent, or null; show uses this to choose between showing and
     * hiding, and onViewDetachedFromWindow clears it.
     */
    private CommentMoreView moreView;
    /**
     * True from showInternal until the scale-in ends; a showInternal call during that window is
     * ignored.
     */
    private boolean showing;
    /**
     * True from hide until the scale-out ends, so repeated hide calls, such as one per scroll
     * event, start only one animation.
     */
    private boolean hiding;
    /**
     * hashCode of the anchor from the previous show call; 0 means there is no previous call yet.
     */
    private int lastAnchorHash;
    /**
     * The list whose scrolling hides the bar; scroll-to-hide only works if withRecyclerView was
     * called before show.
     */
    private RecyclerView recyclerView;

    private CommentMorePopup() {
    }

    public static CommentMorePopup getInstance() {
        if (instance == null) {
            instance = new CommentMorePopup();
        }
        return instance;
    }

    public void withRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        //事件触发后释放对RecyclerView的引用
        com.jakewharton.rxbinding.view.RxView.detaches(recyclerView).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                super.onNext(aVoid);
                // The identity check keeps a list that detaches late from clearing a newer list
                // set by a later call.
                if (CommentMorePopup.this.recyclerView == recyclerView) {
                    CommentMorePopup.this.recyclerView = null;
                }
            }
        });
    }


    /**
     * Example: the first call with anchor A shows the bar; a second call with A finds moreView set
     * and hides it; a call with B while the bar is up hides it, and once it is removed, shows a
     * new bar at B.
     */
    public void show(final View anchor, ViewGroup parent, final NComment comment, CommentActionCallback listener) {
        //记录上一次锚点视图的hashcode
        if (lastAnchorHash == 0) {
            lastAnchorHash = anchor.hashCode();
        }
        if (lastAnchorHash == anchor.hashCode()) {
            if (moreView == null) {
                // The scroll listener is added only when the scale-in ends, so scrolling during
                // the scale-in does not start a hide.
                showInternal(anchor, parent, comment, listener, new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.addOnScrollListener(CommentMorePopup.this);
                        }
                        //展示的时候添加监听
                    }
                });
            } else {
                hide(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.removeOnScrollListener(CommentMorePopup.this);
                        }
                        //隐藏时取消监听
                    }
                });
            }
        } else {//锚点发生变化：先隐藏旧视图，再重新展示
            if (moreView == null) {
                showInternal(anchor, parent, comment, listener, new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.addOnScrollListener(CommentMorePopup.this);
                        }
                    }
                });
            } else {
                hide(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.removeOnScrollListener(CommentMorePopup.this);
                        }
                        // Runs after the old bar has been dismissed in animateOut, so the old bar
                        // is out of the parent before the new one is added.
                        showInternal(anchor, parent, comment, listener, new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.addOnScrollListener(CommentMorePopup.this);
                                }
                            }
                        });
                    }
                });
            }
        }
        // Recorded after the branch, so the next call compares against this anchor.
        lastAnchorHash = anchor.hashCode();
    }

    /**
     * A new view is built for every show, and bindToComment must come before addView, because
     * CommentMoreView reads the comment in onAttachedToWindow and would fail on a null comment.
     */
    private void showInternal(final View anchor, final ViewGroup parent, final NComment comment, CommentActionCallback listener, final Runnable onShown) {
        if (!showing) {
            showing = true;
            //把新的视图换上去
            moreView = new CommentMoreView(anchor.getContext());
            moreView.bindToComment(comment);
            // The popup listens for the bar's detach so that dismiss leaves moreView null for the
            // next show.
            moreView.addOnAttachStateChangeListener(this);
            moreView.setMoreClickListener(listener);

            parent.addView(moreView);

            // Width and height are zero until layout, so positioning and pivots wait for the first
            // pre-draw. The listener removes itself so this runs once, and returning false skips
            // that frame, so the bar is never drawn at its unplaced, full-size spot.
            moreView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    moreView.getViewTreeObserver().removeOnPreDrawListener(this);
                    positionNearAnchor(anchor, parent);
                    animateIn(onShown);
                    return false;
                }
            });
        }
    }

    private void animateIn(final Runnable onEnd) {
        // The pivot at the right edge and vertical middle makes the bar grow out of the side
        // facing the anchor, from 0.1 scale, overshooting past 1 before it settles.
        moreView.setPivotX(moreView.getWidth());
        moreView.setPivotY(moreView.getHeight() / 2);
        moreView.setScaleX(0.1f);
        moreView.setScaleY(0.1f);
        moreView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the flag here is what lets the next showInternal go ahead.
                        showing = false;
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });

    }

    /**
     * Shrinks back toward the same pivot after a 100 ms delay; the start delay stays set on the
     * view's animator.
     */
    private void animateOut(final Runnable onEnd) {
        moreView.setPivotX(moreView.getWidth());
        moreView.setPivotY(moreView.getHeight() / 2);
        moreView.animate()
                .scaleX(0.1f)
                .scaleY(0.1f)
                .setDuration(150)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // If moreView was already cleared, neither dismiss nor onEnd runs, but
                        // hiding is reset either way.
                        if (moreView != null) {
                            // Removing the view fires onViewDetachedFromWindow when the parent is
                            // in a window, so moreView is null by the time onEnd runs.
                            moreView.dismiss();
                            if (recyclerView != null) {
                                recyclerView.removeOnScrollListener(CommentMorePopup.this);
                            }
                            if (onEnd != null) {
                                onEnd.run();
                            }
                        }
                        hiding = false;
                    }
                });
    }

    /**
     * Places the bar 8 px left of the anchor, centered on it vertically, as a translation from the
     * parent's top-left. Example: anchor at screen (600, 900) with height 40, parent at (0, 200),
     * bar 300×60 gives translationX 600−0−308 = 292 and translationY 700 + (40−60)/2 = 690.
     */
    private void positionNearAnchor(View anchor, ViewGroup parent) {
        int[] xy = new int[2];
        int[] parentXy = new int[2];
        anchor.getLocationOnScreen(xy);
        parent.getLocationOnScreen(parentXy);
        moreView.setTranslationX(xy[0] - parentXy[0] - (moreView.getWidth() + 8));
        moreView.setTranslationY(xy[1] - parentXy[1] + (anchor.getHeight() - moreView.getHeight()) / 2);
    }

    private void hide(Runnable onHidden) {
        if (!hiding) {
            hiding = true;
            animateOut(onHidden);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (moreView != null) {
            hide(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.removeOnScrollListener(CommentMorePopup.this);
                    }
                }
            });
            //跟随RecyclerView的移动而移动
            moreView.setTranslationY(moreView.getTranslationY() - dy);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clears the reference so the next show creates a new bar instead of hiding.
        moreView = null;
    }

    /**
     * 实现各种评论操作的监听事件
     */
    public interface CommentActionCallback {
        /**
         * Called from the operation button when comment.canLike() is non-null.
         */
        void onFavorMusic(NComment comment);

        /**
         * 收藏播单
         */
        void onFavorPlaylist(NComment comment);

        /**
         * Called from the comment button; the bar then scales out.
         */
        void onComment(NComment comment);

        /**
         * Called from the favorite button when the comment is a show type.
         */
        void onFavorShow(NComment comment);
    }

    /**
     * 评论的更多操作视图
     */
    private class CommentMoreView extends LinearLayout {
        /**
         * One animation is shared by both buttons, and its listener is replaced on each tap before
         * the pulse ends.
         */
        private final ScaleAnimation scaleAnimation;
        private CommentActionCallback callback;
        private NComment comment;

        private View operationView, commentView, separator;
        private ImageView operationIcon, commentIcon;
        private TextView operationText, commentText;


        /**
         * Layout params are set before the view is added, so the parent's addView keeps
         * wrap-content sizing.
         */
        public CommentMoreView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setBackgroundColor(Color.BLACK);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.widget_comment_more, this, true);
            // Pulses the tapped icon to 1.2× over 200 ms; fill-after is not set, so the icon
            // returns to normal size.
            scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, 0.5f, 0.5f);
            scaleAnimation.setDuration(200);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            operationView = findViewById(R.id.operation);
            operationIcon = (ImageView) findViewById(R.id.operation_iv);
            operationText = (TextView) findViewById(R.id.operation_tv);

            separator = findViewById(R.id.separator);

            commentView = findViewById(R.id.comment);
            commentIcon = (ImageView) findViewById(R.id.comment_ic);
            commentText = (TextView) findViewById(R.id.comment_text);

            //check样式
            if (comment.canComment() == null) {
                //禁止评论
                separator.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
            }
            // When neither like nor favor is offered, only the comment button remains; if comments
            // are also off, the bar is empty.
            if (comment.canFavor() == null && comment.canLike() == null) {
                //不可操作
                operationView.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
            //设置初始样式
            if (comment.canComment() != null) {
                // A count of 0 shows the generic comment label, and a count of 12 shows "12".
                commentText.setText((comment.canComment() == 0) ? getContext().getString(R.string.common_comment) : String.valueOf(comment.canComment()));

            }
            // If both canLike and canFavor are non-null, the favor block below runs second and
            // replaces the icon, text and click listener set here.
            if (comment.canLike() != null) {
                // Captured once per attach; a tap flips the icon only as a preview, because the
                // bar then scales out and is removed.
                final boolean liked = comment.canLike();
                operationIcon.setImageResource(liked ? R.drawable.ic_common_liked : R.drawable.ic_common_like);
                operationText.setText(liked ? getContext().getString(R.string.common_cancel) : getContext().getString(R.string.common_like));
                operationView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onFavorMusic(comment);
                        }
                        // The callback fires first; the icon and label flip when the pulse ends,
                        // and then the bar hides.
                        operationIcon.startAnimation(scaleAnimation);
                        scaleAnimation.setAnimationListener(new AnimationEndAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                operationIcon.setImageResource(liked ? R.drawable.ic_common_like : R.drawable.ic_common_liked);
                                operationText.setText(liked ? getContext().getString(R.string.common_like) : getContext().getString(R.string.common_cancel));
                                animateOut(null);
                            }
                        });
                    }
                });
            }

            if (comment.canFavor() != null) {
                final boolean favorited = comment.canFavor();
                operationIcon.setImageResource(favorited ? R.drawable.ic_common_favorited : R.drawable.ic_common_favorite);
                operationText.setText(favorited ? getContext().getString(R.string.common_cancel) : getContext().getString(R.string.common_collect));
                operationView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // Shows go to onFavorShow, and playlist or favorite-playlist items go
                            // to onFavorPlaylist; for any other type no callback runs, but the
                            // icon still flips.
                            if (comment.isShowType()) {
                                callback.onFavorShow(comment);
                            } else if (comment.isPlayListType() || comment.isFavPlayListType()) {
                                callback.onFavorPlaylist(comment);
                            }
                        }
                        operationIcon.startAnimation(scaleAnimation);
                        scaleAnimation.setAnimationListener(new AnimationEndAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                operationIcon.setImageResource(favorited ? R.drawable.ic_common_favorite : R.drawable.ic_common_favorited);
                                operationText.setText(favorited ? getContext().getString(R.string.common_collect) : getContext().getString(R.string.common_cancel));
                                animateOut(null);
                            }
                        });
                    }
                });
            }

            // Wired even when the comment button is hidden.
            commentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onComment(comment);
                    }
                    animateOut(null);
                }
            });
        }

        public void bindToComment(NComment comment) {
            this.comment = comment;
        }

        public void setMoreClickListener(CommentActionCallback listener) {
            this.callback = listener;
        }

        /**
         * Casts and removes itself from its parent, which fires the popup's detach listener.
         */
        public void dismiss() {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    /**
     * Default callback: each request is composed with the fragment's bindToLifecycle, so it ends
     * along with that fragment.
     */
    public static class CommentActionListener implements CommentActionCallback {
        private final BaseFragment fragment;

        public CommentActionListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFavorMusic(NComment comment) {
            UmengManager.simpleEvent("tracking_favor_music");
            comment.music_info.like();
        }

        @Override
        public void onFavorPlaylist(final NComment comment) {
            UmengManager.simpleEvent("tracking_favor_playlist");
            //收藏播单
            final boolean isFavored = comment.playlist_info.is_favoured;
            //已收藏则取消收藏，否则收藏播单
            (isFavored ? ModelFacade.getPlaylistRepository().unfavorPlaylist(comment.playlist_info)
                    : ModelFacade.getPlaylistRepository().favorPlaylist(comment.playlist_info))
                    .compose(fragment.bindToLifecycle()).subscribe(new SimpleSubscriber<Response<Object>>() {
                @Override
                public void onNext(Response<Object> objectResponse) {
                    super.onNext(objectResponse);
                    //修改播单是否收藏的状态
                    comment.playlist_info.is_favoured = !isFavored;
                }
            });
        }



        @Override
        public void onComment(NComment comment) {
            // All three branches open the same detail node; only music and playlist types log an
            // event, and other types do nothing.
            if (comment.isMusicType()) {
                Routers.getInstance().open(new UserActivitisDetailNode(comment));
                UmengManager.simpleEvent("tracking_music_comment");
            } else if (comment.isPlayListType() || comment.isFavPlayListType()) {
                Routers.getInstance().open(new UserActivitisDetailNode(comment));
                UmengManager.simpleEvent("tracking_playlist_comment");
            } else if (comment.isTextType() || comment.isPictureType()) {
                Routers.getInstance().open(new UserActivitisDetailNode(comment));
            }
        }

        @Override
        public void onFavorShow(final NComment comment) {
            UmengManager.simpleEvent("tracking_favor_show");
            // Same pattern as onFavorPlaylist, keyed by the activity's aid.
            final boolean favored = comment.activity_info.favoured;
            //已收藏则取消收藏，否则收藏
            (favored ? ModelFacade.getCityRepository().unfavorShow(comment.activity_info.aid)
                    : ModelFacade.getCityRepository().favorShow(comment.activity_info.aid))
                    .compose(fragment.bindToLifecycle())
                    .subscribe(new SimpleSubscriber<Response<Object>>() {
                        @Override
                        public void onNext(Response<Object> objectResponse) {
                            super.onNext(objectResponse);
                            //更新是否收藏字段
                            comment.activity_info.favoured =  !favored;
                        }
                    });
        }
    }
}
