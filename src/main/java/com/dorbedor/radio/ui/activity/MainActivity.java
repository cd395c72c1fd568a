/*
 * Main screen that hosts the fragment with id main, plus a personal menu (mMineMenu) that is
 * revealed by sliding the fragment's view down. onCreate binds the views and subscribes to the
 * current user and unread counts to fill the menu header. It also shows a first-run guide once
 * and, when lock-screen control is available, links the player's state to RemoteControlHelper
 * according to the open_screen_lock_play preference. Menu state lives only in view translations:
 * showMineMenu and hideMineMenu animate the fragment view and the menu, and isMineMenuShown reads
 * the fragment view's translation. Click handlers open other screens through Routers, and
 * onDestroy releases playback subscriptions and stops IMMusicService.
 */
package com.dorbedor.radio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.model.NSignIn;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.service.IMMusicService;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.RemoteControlHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.RouteNode;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.other.GuideNode;
import com.dorbedor.radio.ui.activity.other.SplashActivity;
import com.dorbedor.radio.ui.fragment.radio.AffectIntroNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 主页，带个人中心菜单
 */
@RouteTarget(name = "Main")
public class MainActivity extends BaseActivity {

    /**
     * The bound fields are filled by MainActivity$$ViewBinder during ButterKnife.bind in onCreate
     * and nulled on unbind. They are protected rather than private so that binder can assign them.
     */
    @BindView(R.id.main_topbar)
    protected ViewGroup mMainTopBar;
    @BindView(R.id.mine_menu)
    protected ScrollView mMineMenu;
    @BindView(R.id.avatar)
    protected ImageView mAvatar;
    @BindView(R.id.default_avatar)
    protected ImageView mAvatarDefault;
    @BindView(R.id.nick)
    protected TextView mNick;
    @BindView(R.id.affect_value)
    protected TextView mAffectValue;
    @BindView(R.id.sign_in)
    protected TextView mSignIn;
    @BindView(R.id.my_homepage)
    protected View mMyHomepage;
    @BindView(R.id.my_message_red_dot)
    protected View mMyMessRedDot;

    /**
     * Looked up by R.id.main at the end of onCreate. Its view's translationY is the only record of
     * whether the menu is open.
     */
    protected Fragment mMainFragment;

    /**
     * Request code passed with AccountNode from the my_account click and matched in
     * onActivityResult.
     */
    public static final int REQUEST_ACCOUNT = 100;

    /**
     * How far the fragment view slides down while the menu is shown: screen height minus the top
     * bar height. For example, a 1920 px screen with a 144 px bar gives 1776, leaving a bar-high
     * strip of the fragment at the bottom.
     */
    private int hiddenTranslationY;
    /**
     * The menu's downward offset while hidden, 128 dp converted to pixels. showMineMenu animates
     * it to 0, and hideMineMenu animates it back here.
     */
    private int menuTranslationY;

    /**
     * The three subscriptions that feed the lock-screen remote control from the player. Null means
     * not subscribed, which both subscribePlayback and unsubscribePlayback rely on.
     */
    private Subscription musicSubscription;
    private Subscription playStatusSubscription;
    private Subscription progressSubscription;

    private Subscription pendingSubscription = null;

    /**
     * Set by the first back press that would otherwise leave the screen, and reset three seconds
     * later.
     */
    private boolean backPressedOnce = false;
    /**
     * Duration in milliseconds shared by the fragment and menu animations, so the two move in
     * step.
     */
    private int animDuration = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SplashActivity's init runs only when the activity is being restored from saved state,
        // and before the ModelFacade subscriptions below.
        if (savedInstanceState != null) {
            SplashActivity.initAppOperator(getApplicationContext());
        }
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, otherwise the required views are not found and
        // binding throws.
        ButterKnife.bind(this);

        // Every user emitted redraws the menu header: the daily sign-in button, avatar, nick,
        // affect value and homepage entry. Errors are passed to ignoreErrorAction.
        ModelFacade.getUserManager().observeUser().compose(bindToLifecycle()).subscribe(new Action1<NUser>() {
            @Override
            public void call(NUser user) {
                // isSignIn chooses between the signed-in style, which shows continue_days through
                // mine_menu_sign_in_last_day, and the plain prompt style.
                if (user.isSignIn()) {
                    mSignIn.setBackgroundResource(R.drawable.bg_signed_in);
                    mSignIn.setTextColor(Color.parseColor("#E5FFFFFF"));
                    mSignIn.setText(String.format(getString(R.string.mine_menu_sign_in_last_day), user.continue_days));
                } else {
                    mSignIn.setBackgroundResource(R.drawable.bg_sign_in);
                    mSignIn.setTextColor(Color.parseColor("#FF101010"));
                    mSignIn.setText(R.string.mine_menu_sign_in);
                }

                // A uid above zero counts as a logged-in account; zero or below shows the default
                // avatar and the login label. onNormalClick uses the same test for sign_in.
                if (user.uid > 0) {
                    mAvatarDefault.setVisibility(View.GONE);
                    ImageHelper.loadUrlWithRes(DensityUtils.getImageUrl(MainActivity.this, user.cover, true),
                            mAvatar, R.drawable.ic_avatar_null_new);
                    mNick.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mNick.setText(user.nick);
                    mAffectValue.setVisibility(View.VISIBLE);
                    mAffectValue.setText(String.format(getString(R.string.mine_menu_have_affect), user.affect));

                    if (user.is_musician) {
                        mMyHomepage.setVisibility(View.VISIBLE);
                    } else {
                        mMyHomepage.setVisibility(View.GONE);
                    }
                } else {
                    mAvatarDefault.setVisibility(View.VISIBLE);
                    mAvatar.setImageResource(R.drawable.bg_default_avatar);
                    mNick.setTextColor(Color.parseColor("#66FFFFFF"));
                    mNick.setText(R.string.mine_menu_label_login_in);
                    // INVISIBLE keeps the affect value's space in the layout, whereas the homepage
                    // entry is removed with GONE.
                    mAffectValue.setVisibility(View.INVISIBLE);
                    mMyHomepage.setVisibility(View.GONE);
                }
            }
        }, ModelFacade.ignoreErrorAction);

        // The red dot is shown when new_rec_count plus new_notice_count is above zero, for example
        // 0 plus 2. A zero sum or a null result hides it.
        ModelFacade.getCommentRepository().getUnreadCount().compose(bindToLifecycle()).subscribe(new Action1<NNewMessageCount>() {
            @Override
            public void call(NNewMessageCount so) {
                if (so != null) {
                    if (so.new_rec_count + so.new_notice_count > 0) {
                        mMyMessRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mMyMessRedDot.setVisibility(View.GONE);
                    }
                } else {
                    mMyMessRedDot.setVisibility(View.GONE);
                }

            }
        }, ModelFacade.ignoreErrorAction);

        //第一次进入主页的引导
        if (savedInstanceState == null) {
            // The flag defaults to true and is closed immediately, so the guide opens only on the
            // first normal launch and never on recreation from saved state.
            if (FeatureFlags.isEnabled("is_first_into_main_activity", true)) {
                FeatureFlags.closeFeature("is_first_into_main_activity");
                Routers.getInstance().open(new GuideNode(4));
            }
        }

        // The client is registered unconditionally; the preference listener below registers or
        // unregisters it again as the setting changes.
        RemoteControlHelper.registerClient();
        try {
            // Any exception in the lock-screen setup is printed and swallowed, so the menu setup
            // after this block still runs.
            if (DensityUtils.isLockScreenControlAvailable()) {
                // The preference observable below also emits its current value when subscribed, so
                // subscribePlayback can run twice at startup. It unsubscribes first, so only one
                // set of subscriptions stays active.
                if ((Boolean) PreferenceUtils.get("open_screen_lock_play", true)) {
                    subscribePlayback();
                }
                RxSharedPreferences.create(PreferenceUtils.getPreferences()).getBoolean("open_screen_lock_play", true).asObservable().compose(bindToLifecycle()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        if (o) {
                            RemoteControlHelper.registerClient();
                            subscribePlayback();
                        } else {
                            RemoteControlHelper.unregisterClient();
                            unsubscribePlayback();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: on a 1920 px screen with a 144 px top bar, the fragment moves to 1776 when the
        // menu opens.
        hiddenTranslationY = DensityUtils.getScreenHeight(this) - (int) getResources().getDimension(R.dimen.main_top_bar_height);
        mMainFragment = getSupportFragmentManager().findFragmentById(R.id.main);
        menuTranslationY = DensityUtils.dpToPx(this, 128f);
        // The menu starts pushed down by menuTranslationY, matching the state that hideMineMenu
        // animates back to.
        mMineMenu.setTranslationY(menuTranslationY);
    }

    /**
     * Each non-null subscription is ended and nulled, so the method can be called repeatedly and
     * leaves the null state that subscribePlayback checks.
     */
    private void unsubscribePlayback() {
        if (musicSubscription != null) {
            musicSubscription.unsubscribe();
            musicSubscription = null;
        }

        if (playStatusSubscription != null) {
            playStatusSubscription.unsubscribe();
            playStatusSubscription = null;
        }

        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
            progressSubscription = null;
        }
    }

    private void subscribePlayback() {
        // Clearing first keeps repeated calls, from onCreate and the preference listener, from
        // stacking duplicate subscriptions.
        unsubscribePlayback();
        musicSubscription = ModelFacade.getPlayer()
                .observeLoadedMusic().subscribe(new SimpleSubscriber<>(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic music) {
                        RemoteControlHelper.updateRemoteInform(music);
                    }
                }));
        playStatusSubscription = ModelFacade.getPlayer()
                .observePlayStatus().subscribe(new SimpleSubscriber<>(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        RemoteControlHelper.changePlayStatus(integer);
                        //进度播放
                        if (integer == 0) {
                            // This check keeps a repeated status 0 from opening a second position
                            // subscription.
                            if (progressSubscription == null) {
                                progressSubscription = ModelFacade.getPlayer()
                                        .observePosition().subscribe(new SimpleSubscriber<Integer>(new Action1<Integer>() {
                                            @Override
                                            public void call(Integer position) {
                                                RemoteControlHelper.setProgress(position);
                                            }
                                        }));
                            }
                        } else {
                            if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
                                progressSubscription.unsubscribe();
                                progressSubscription = null;
                            }
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // The order matters. Back first pops the fragment back stack, then closes the menu. Only
        // after that does it start the two-press exit, and the exit moves the task to the
        // background instead of finishing. Example: one press shows the toast, and a second press
        // two seconds later moves the task back; after three seconds a press shows the toast
        // again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (isMineMenuShown()) {
            hideMineMenu();
        } else if (backPressedOnce) {
            moveTaskToBack(true);
        } else {
            Toast.makeText(this, getString(R.string.common_click_again_back_to_desk),
                    Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    private void unsubscribePending() {
        if (pendingSubscription != null && !pendingSubscription.isUnsubscribed()) {
            pendingSubscription.unsubscribe();
            pendingSubscription = null;
        }
    }

    @OnClick({R.id.nick, R.id.offline_list, R.id.favor_list,
            R.id.recent_list, R.id.playlist_list, R.id.my_account, R.id.my_show, R.id.setting, R.id.search,
            R.id.my_homepage, R.id.avatar, R.id.affect_value, R.id.my_profile, R.id.my_message})
    protected void onClickWithClose(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                //Fall through.
            case R.id.nick:
                //访问个人信息
                //Fall through.
            case R.id.my_profile:
                UmengManager.simpleEvent("mine_pic");
                // The Callable chooses the target node: EditProfileNode only when the user status,
                // its profile and its identity are all non-null, and null otherwise.
                Routers.getInstance().open(new Routers.FakeNodeLogin(new Callable<RouteNode>() {
                    @Override
                    public RouteNode call() throws Exception {
                        NUserStatus status = ModelFacade.getUserManager().getUserStatus();
                        RouteNode node = null;
                        if (status != null && status.profile != null && status.profile.identity != null) {
                            UmengManager.simpleEvent("mine_profile");
                            node = new EditProfileNode(ModelFacade.getUserManager().getUserStatus());
                        }

                        return node;
                    }
                }));
                break;
            case R.id.my_message:
                Routers.getInstance().open(new MessageGroupNode());
                break;
            case R.id.search:
                UmengManager.simpleEvent("mine_search");
                Routers.getInstance().open(new SearchNode());
                break;
            case R.id.affect_value:
                UmengManager.simpleEvent("mine_power");
                Routers.getInstance().open(new AffectIntroNode());
                break;
            // This case is not wired to a click here. It is reached only from onNormalClick when
            // the user id is zero or less. The Runnable re-reads the current user and signs in
            // only if not already signed in.
            case R.id.sign_in:
                Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                    @Override
                    public void run() {
                        NUser user = ModelFacade.getUserManager().getCurrentUser();
                        if (!user.isSignIn()) {
                            ModelFacade.getUserManager().signIn().subscribe(new Action1<NSignIn>() {
                                @Override
                                public void call(NSignIn signIn) {
                                    ToastUtils.shortShowText(String.format(getString(R.string.mine_menu_sign_in_successfully),
                                            signIn.value_up, signIn.continue_days));
                                }
                            }, new HttpErrorAction() {
                                @Override
                                public void call(Throwable e) {
                                    super.call(e);
                                    showErrorToast();
                                }
                            });
                        }
                    }
                }));
                break;

            case R.id.offline_list:
                UmengManager.simpleEvent("mine_download");
                Routers.getInstance().open(new MusicListForRadioNode(50));
                break;
            case R.id.favor_list:
                UmengManager.simpleEvent("mine_heart");
                Routers.getInstance().open(new MusicListForRadioNode(2));
                break;
            case R.id.recent_list:
                UmengManager.simpleEvent("mine_recent");
                Routers.getInstance().open(new MusicListForRadioNode(51));
                break;
            case R.id.playlist_list:
                UmengManager.simpleEvent("mine_pick");
                Routers.getInstance().open(new PlaylistNode(1, 0, null));
                break;
            case R.id.my_show:
                Routers.getInstance().open(new ShowListNode(true, null));
                UmengManager.simpleEvent("mine_show");
                break;
            case R.id.my_homepage:
                //转入个人主页
                UmengManager.simpleEvent("mine_index");
                NUser user = ModelFacade.getUserManager().getCurrentUser();
                // The homepage entry is visible only for musicians, so this opens the current
                // user's musician page.
                Routers.getInstance().open(new MusicianNode(false, null, user, 0));
                break;
            case R.id.my_account:
                NUser u = ModelFacade.getUserManager().getCurrentUser();
                // Opened for a result so that onActivityResult can close the menu when the account
                // screen returns RESULT_OK.
                Routers.getInstance().openForResult(REQUEST_ACCOUNT, new AccountNode(u));
                UmengManager.simpleEvent("mine_account");
                break;
            case R.id.setting:
                UmengManager.simpleEvent("mine_setting");
                Routers.getInstance().open(new SettingNode());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.main_topbar, R.id.sign_in, R.id.main_tag_menu})
    protected void onNormalClick(View view) {
        switch (view.getId()) {
            case R.id.main_topbar:
                // The menu is hidden only when the fragment sits exactly at the fully open offset,
                // so a tap during the opening animation does nothing.
                if (mMainFragment.getView() != null && mMainFragment.getView().getTranslationY() == hiddenTranslationY) {
                    //收回自己
                    hideMineMenu();
                }
                break;
            case R.id.main_tag_menu:
                // The menu opens only when it is not already open or moving.
                if (mMainFragment.getView() != null && !isMineMenuShown()) {
                    UmengManager.simpleEvent("mine_page");
                    //显示个人中心的菜单
                    showMineMenu();
                }
                break;
            case R.id.sign_in:
                NUser myUser = ModelFacade.getUserManager().getCurrentUser();
                // A user id of zero or less goes through onClickWithClose's sign_in route with the
                // same view.
                if (myUser.uid <= 0) {
                    onClickWithClose(view);
                    break;
                }
                // A user who has already signed in today gets no action from this tap.
                if (!myUser.isSignIn()) {
                    UmengManager.simpleEvent("mine_signin");
                    ModelFacade.getUserManager().signIn().subscribe(new Action1<NSignIn>() {
                        @Override
                        public void call(NSignIn signIn) {
                            ToastUtils.shortShowText(String.format(getString(R.string.mine_menu_sign_in_successfully),
                                    signIn.value_up, signIn.continue_days));
                        }
                    }, new HttpErrorAction() {
                        @Override
                        public void call(Throwable e) {
                            super.call(e);
                            showErrorToast();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending and playback subscriptions and the remote control are released before the music
        // service is stopped and the superclass is destroyed.
        unsubscribePending();
        RemoteControlHelper.release();
        unsubscribePlayback();
        stopService(new Intent(this, IMMusicService.class));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the account screen closes the menu and triggers main_tag_feed's click
        // handler in the top bar; every other result goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ACCOUNT) {
            hideMineMenu();
            // callOnClick invokes the listener directly. hideMineMenu has already restored the top
            // bar children's clickability synchronously just before this.
            mMainTopBar.findViewById(R.id.main_tag_feed).callOnClick();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing while the fragment has no view. Otherwise it scrolls the menu to the top,
     * slides the fragment down and the menu up to 0, and disables each clickable top bar child.
     * Those children are tagged true so hideMineMenu re-enables exactly them.
     */
    private void showMineMenu() {
        if (mMainFragment.getView() != null) {
            mMineMenu.scrollTo(0, 0);
            mMainFragment.getView().animate().translationY(hiddenTranslationY).setDuration(animDuration).start();
            mMineMenu.animate().translationY(0).setDuration(animDuration).start();
            for (int i = 0; i < mMainTopBar.getChildCount(); i++) {
                View view = mMainTopBar.getChildAt(i);
                if (view.isClickable()) {
                    view.setTag(true);
                    view.setClickable(false);
                }
            }
        }
    }

    /**
     * Mirrors showMineMenu. Only children tagged with a Boolean are made clickable again and
     * untagged, so children that were never clickable stay that way.
     */
    private void hideMineMenu() {
        if (mMainFragment.getView() != null) {
            mMainFragment.getView().animate().translationY(0).setDuration(animDuration).start();
            mMineMenu.animate().translationY(menuTranslationY).setDuration(animDuration).start();
            for (int i = 0; i < mMainTopBar.getChildCount(); i++) {
                View view = mMainTopBar.getChildAt(i);
                if (view.getTag() != null && view.getTag() instanceof Boolean) {
                    mMainTopBar.getChildAt(i).setClickable(true);
                    view.setTag(null);
                }
            }
        }
    }

    /**
     * Any positive offset counts as shown, including partway through either animation, which is
     * why main_tag_menu ignores taps while the menu is moving.
     */
    private boolean isMineMenuShown() {
        return mMainFragment.getView() != null && mMainFragment.getView().getTranslationY() > 0;
    }
}
