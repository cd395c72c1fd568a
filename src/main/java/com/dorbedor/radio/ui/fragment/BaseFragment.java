/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds its views, can
 * add a music tip bar at the bottom, and wraps everything in a SwipeBackLayout whose completed
 * swipe calls back(). When shouldShowMusicTip is true, onResume subscribes the tip bar to the
 * player's loaded-track and play-status streams. Those subscriptions are tied to the fragment
 * lifecycle through RxFragment.bindToLifecycle. The class also offers a single loading dialog,
 * title helpers, Wi-Fi-only and flow-reminder dialogs, and a mapping from player event codes to
 * user feedback.
 */
package com.dorbedor.radio.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.ColorInt;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.PlayingFabController;
import com.dorbedor.radio.ui.widget.musictipsnav.MusicTipActions;
import com.dorbedor.radio.ui.widget.musictipsnav.MusicTipNavView;
import com.dorbedor.radio.ui.widget.swipeback.SwipeBackLayout;
import com.dorbedor.radio.umengstatistics.event.SettingEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.ref.WeakReference;

import rx.functions.Action0;
import rx.functions.Func1;

public abstract class BaseFragment extends RxFragment {
    /**
     * Edge flag indicating that the left edge should be affected.
     */
    public static final int EDGE_LEFT = 1;
    /**
     * Only EDGE_LEFT is kept as is; wrapWithSwipeBack turns any other getSwipeEdge value into
     * EDGE_RIGHT.
     */
    public static final int EDGE_RIGHT = 4;
    /**
     * Edge flag indicating that the all edge should be affected.
     */
    public static final int EDGE_ALL = 5;
    /**
     * Set true when the swipe layout reports state 1 and false on state 0, by SwipeCallback.
     */
    protected boolean dragging;
    /**
     * May be null; onPause and SwipeCallback check it before touching the FAB.
     */
    public PlayingFabController fabHelper;
    /**
     * Weak reference to the root returned by onCreateView, which is the swipe-back wrapper and not
     * the inflated layout.
     */
    protected WeakReference<ViewGroup> viewRef;
    /**
     * Non-null only when onCreateView managed to place the tip bar inside a FrameLayout or
     * CoordinatorLayout.
     */
    private MusicTipNavView musicTipNav;
    /**
     * Runs on a top-bar back click and when a swipe-back gesture finishes; does nothing once the
     * fragment is detached.
     */
    @OnClick(R.id.top_bar_back)
    @Optional
    public void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
    protected boolean isGestureEnabled() {
        return true;
    }
    /**
     * Subclasses returning true get the tip bar in onCreateView and its player subscriptions on
     * every onResume.
     */
    protected boolean shouldShowMusicTip() {
        return false;
    }
    protected boolean isGotoActionHidden() { return false; }
    private Unbinder unbinder;
    @Nullable @BindView(R.id.top_bar_title) protected TextView mTopBarTitle;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Routers.getInstance().inject(this, getArguments());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is first wrapped, and only the wrapper
        // is returned to the framework.
        ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // When binding is skipped, unbinder stays null, and onDestroyView checks both conditions
        // before unbinding.
        if (!shouldSkipBinding()) {
            unbinder = ButterKnife.bind(this, view);
        }
        int destViewHeight = getResources().getDimensionPixelSize(R.dimen.player_tip_height);
        boolean userSettle = false;
        // First attempt: put the tip into the inflated root when it is a FrameLayout or
        // CoordinatorLayout, full width, at the bottom, with a 24dp bottom margin.
        if (shouldShowMusicTip()) {
            if (view instanceof FrameLayout) {
                musicTipNav = new MusicTipNavView(getActivity());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, destViewHeight);
                lp.setMargins(0, 0, 0, DensityUtils.dip2px(getActivity(), 24.0F));
                lp.gravity = Gravity.BOTTOM;
                musicTipNav.setLayoutParams(lp);
                view.addView(musicTipNav);
                userSettle = true;
            } else if (view instanceof CoordinatorLayout) {
                musicTipNav = new MusicTipNavView(getActivity());
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, destViewHeight);
                lp.setMargins(0, 0, 0, DensityUtils.dip2px(getActivity(), 24.0F));
                lp.gravity = Gravity.BOTTOM;
                musicTipNav.setLayoutParams(lp);
                view.addView(musicTipNav);
                userSettle = true;
            }
            if (!userSettle) {
                musicTipNav = null;
            }
        }

        view = wrapWithSwipeBack(view, isGestureEnabled());

        // Second attempt, only when the first failed: same placement, but inside the swipe-back
        // wrapper, if that wrapper is one of the two layout types.
        if (shouldShowMusicTip() && !userSettle) {
            if (view instanceof FrameLayout) {
                musicTipNav = new MusicTipNavView(getActivity());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, destViewHeight);
                lp.setMargins(0, 0, 0, DensityUtils.dip2px(getActivity(), 24.0F));
                lp.gravity = Gravity.BOTTOM;
                musicTipNav.setLayoutParams(lp);
                view.addView(musicTipNav);
                userSettle = true;
            } else if (view instanceof CoordinatorLayout) {
                musicTipNav = new MusicTipNavView(getActivity());
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, destViewHeight);
                lp.setMargins(0, 0, 0, DensityUtils.dip2px(getActivity(), 24.0F));
                lp.gravity = Gravity.BOTTOM;
                musicTipNav.setLayoutParams(lp);
                view.addView(musicTipNav);
                userSettle = true;
            }
            if (!userSettle) {
                musicTipNav = null;
            }
        }

        // Actions are attached only when the tip was actually placed; subclasses can drop the
        // go-to action with isGotoActionHidden.
        if (userSettle) {
            if (! isGotoActionHidden()) {
                MusicTipActions.setupGotoAction(musicTipNav);
            }
            MusicTipActions.setupPreNextAction(musicTipNav);
            MusicTipActions.setupToggleAction(musicTipNav);
        }
        viewRef = new WeakReference<>(view);
        return view;
    }

    /**
     * Makes origView the wrapper's single child and content view. Sets gesture enablement and
     * tracking edge, and registers swipeListener, which already exists because field initializers
     * run at construction.
     */
    private ViewGroup wrapWithSwipeBack(View origView, boolean isEnableGesture) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(getActivity());
        swipeBackLayout.setId(R.id.swipe);
        swipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.addView(origView);
        swipeBackLayout.setContentView(origView);
        swipeBackLayout.setEnableGesture(isEnableGesture);
        // Example: getSwipeEdge() returning EDGE_ALL (5) is not EDGE_LEFT, so the layout tracks
        // EDGE_RIGHT (4).
        swipeBackLayout.setEdgeTrackingEnabled(getSwipeEdge() != EDGE_LEFT ? EDGE_RIGHT : EDGE_LEFT);
        swipeBackLayout.addSwipeListener(swipeListener);
        return swipeBackLayout;
    }

    public int getSwipeEdge() {
        return EDGE_LEFT;
    }

    /**
     * Blocks a second showLoading while a dialog is up; the dialog's dismiss listener resets it.
     */
    private boolean loadingShowing;
    private ProgressDialog loadingDialog;
    private SwipeCallback swipeListener = new SwipeCallback();
    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page key, so each subclass is reported as its own page.
        UmengManager.onPageResume(this.getClass().getSimpleName());
        // Subscribed on every resume; bindToLifecycle ends these subscriptions at the matching
        // pause, so they do not pile up.
        if (shouldShowMusicTip()) {
            subscribeMusicTip();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPagePause(this.getClass().getSimpleName());
        if (fabHelper != null) {
            fabHelper.getFabTip().clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the binding condition in onCreateView; unbinding before super clears the view
        // fields while the views still exist.
        if (!shouldSkipBinding() && unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public void setTitle(CharSequence charSequence) {
        if (mTopBarTitle != null) {
            mTopBarTitle.setText(charSequence);
        }
    }
    public void setTitle(int resid) {
        if (mTopBarTitle != null) {
            mTopBarTitle.setText(resid);
        }
    }

    /**
     * Null or empty text fades the title to fully transparent; any other text fades it back to
     * opaque.
     */
    public void setTitleFade(String s) {
        if (mTopBarTitle != null) {
            mTopBarTitle.setText(s);
            if (TextUtils.isEmpty(s)) {
                mTopBarTitle.animate().alpha(0f).start();
            } else {
                mTopBarTitle.animate().alpha(1f).start();
            }
        }
    }

    @Nullable
    public MusicTipNavView getMusicTipNav() {
    	return musicTipNav;
    }

    public boolean shouldSkipBinding() {
        return false;
    }
    /**
     * Ignored while a dialog from this method is showing, or when there is no activity or fragment
     * manager. The empty string is the dialog title, and false marks it as not indeterminate.
     */
    public void showLoading(String message, boolean cancelable) {
        if (loadingShowing ||  getActivity() == null || getFragmentManager() == null) {
            return;
        }
        // Dismisses a previous dialog that is still on screen before it is replaced, so only one
        // is shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = ProgressDialog.show(getActivity(), "", message, false, cancelable);
        loadingShowing = true;
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingShowing = false;
            }
        });
    }
    public void showLoadingDialog() {
        showLoading(getString(R.string.common_loading), false);
    }
    public void showLoadingDialogCancelable() {
        showLoading(getString(R.string.common_loading), true);
    }
    /**
     * Does nothing when the dialog is not showing or the fragment has no view. The posted runnable
     * checks again, because the fragment may have been detached before it runs.
     */
    public void dismissLoading() {
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing() && getView() != null) {
            // dismiss on the next pass of the view's message queue
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }, 0);
        }
    }

    /**
     * When the dialog's confirm action runs, it turns off the Wi-Fi-only player setting, reports
     * settings event index 9 and runs only the first callback; any further callbacks are ignored.
     */
    public void showOnlyWIFIAlert(final Runnable... callbacks) {
        DialogHelper.showWifiOnlyDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                ToastUtils.shortShowText(R.string.setting_only_wifi_off);
                ModelFacade.getPlayer().setOnlyWiFi(false);
                UmengManager.trackEventByIndex(9, SettingEvent.class, new int[0]);
                if (callbacks.length != 0)
                    callbacks[0].run();
            }
        });
    }


    /**
     * Known event codes are 0, 1, 2 and 5. Code 0 warns about mobile data only when on a mobile
     * network with a current track that is not downloaded. Code 1 shows the no-network toast, code
     * 2 the Wi-Fi-only dialog, and code 5 the flow reminder, whose action retries the pending
     * playback.
     */
    public void handlePlayerEvent(int event, View clickedView, int... args) {
        switch (event) {
            case 0:
                if (NetworkHelper.isMobile() && ModelFacade.getPlayer().getCurrentMusic() != null
                        && !ModelFacade.getPlayer().getCurrentMusic().isDownloaded()) {
                    ToastUtils.shortShowText(R.string.dialog_connect_flow_toast);
                }
                if (clickedView != null && args.length != 0) {
                }
                break;
            case 1:
                ToastUtils.shortShowText(getString(R.string.no_net_tip));
                break;
            case 2:
                showOnlyWIFIAlert();
                break;
            case 5:
                DialogHelper.showFlowRemindSecondDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ModelFacade.getPlayer().retryPendingPlayback();
                    }
                });
                break;
            default:
                if (clickedView != null && args.length != 0) {
                }
                break;
        }
    }
    /**
     * Requires musicTipNav to be set, because all three subscribers use it directly. Returns early
     * when the player facade is null.
     */
    private void subscribeMusicTip() {
        if (ModelFacade.getPlayer() == null) return;
        // Each distinct non-null loaded track rebinds the tip with the player's previous, current
        // and next tracks.
        ModelFacade.getPlayer().observeLoadedMusic()
                .filter(new Func1<NMusic, Boolean>() {
                    @Override
                    public Boolean call(NMusic music) {
                        return music != null;
                    }
                })
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NMusic>() {
                       @Override
                       public void onNext(NMusic music) {
                           super.onNext(music);
                           musicTipNav.bindMusic(
                                   ModelFacade.getPlayer().getPrevMusic(),
                                   music,
                                   ModelFacade.getPlayer().getNextMusic());
                       }
                });

        ModelFacade.getPlayer().observeLoadedMusic()
                .filter(new Func1<NMusic, Boolean>() {
                    @Override
                    public Boolean call(NMusic music) {
                        return music != null;
                    }
                })
                .distinctUntilChanged()
                .skip(1)
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<NMusic>() {
                       @Override
                       public void onNext(NMusic music) {
                           super.onNext(music);
                           musicTipNav.scheduleSuspend();
                       }
                });

        ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        musicTipNav.pauseSpinning();
                    }
                })
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        Log.v("AAA", BaseFragment.this.getClass().getSimpleName() + " integer : " + integer);
                        musicTipNav.updatePlayState(
                                integer,
                                ModelFacade.getPlayer().getCurrentMusic());
                    }
                });
    }

    /**
     * The arguments are not read; the call only schedules the tip's suspend when a tip exists.
     */
    public void hideMusicTip(View clickedView, int... args) {
        if (musicTipNav != null) {
            musicTipNav.scheduleSuspend();
        }
    }

    public FragmentManager getActivityFragmentManager() {
        // Null while the fragment has no activity.
        return getActivity() != null ? getActivity().getSupportFragmentManager() : null;
    }

    public void onFabEvent(PlayingFabController.ViewBounds bounds, int... args) {
    }

    /**
     * A view without a background is left unchanged; otherwise the color replaces the drawable's
     * colors through SRC_IN. On API levels below 22 the tinted drawable is set again as the
     * background.
     */
    protected void setBackgroundTint(View view, @ColorInt int color) {
        final Drawable background = view.getBackground();
        if (background != null)  {
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            if (Build.VERSION.SDK_INT < 22) {
                ViewCompat.setBackground(view, background);
            }
        }
    }

    /**
     * Hides the FAB while a swipe runs and restores its earlier visibility if the swipe snaps
     * back. It finishes the fragment through back() when the swipe reaches the end.
     */
    private class SwipeCallback implements SwipeBackLayout.SwipeListener {

        /**
         * Restored when a swipe settles at zero. It defaults to INVISIBLE, so a settle without a
         * prior state 2 makes the FAB invisible.
         */
        int savedVisibility = View.INVISIBLE;

        @Override
        public void onEdgeTouch(int edgeFlag) {

        }

        @Override
        public void onSwipeStateChanged(int state, float scrollPercent) {
            // Example: releasing with scrollPercent 1.0 clears dragging and calls back(). Settling
            // at 0.0 puts back the FAB visibility saved in state 2.
            if (state == 0) {
                if (scrollPercent == 0) {
                    if (fabHelper != null) {
                        fabHelper.getFab().setVisibility(savedVisibility);
                    }
                }
                dragging = false;
                if (scrollPercent >= 1) {
                    back();
                }
            } else if (state == 1) {
                dragging = true;
            } else if (state == 2) {
                if (fabHelper != null) {
                    // Saved before hiding so the state 0 branch can undo the hide.
                    savedVisibility = fabHelper.getFab().getVisibility();
                    fabHelper.hideFAB(false);
                }
            }
        }

        @Override
        public void onSwipeEnd() {

        }
    }
}
