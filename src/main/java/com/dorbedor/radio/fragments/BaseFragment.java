/*
 * Base class for the app's fragment screens. It inflates a subclass layout, binds its views, and
 * can wrap the layout with a floating player button and a swipe-to-go-back container. A blurred
 * snapshot of the current screen travels to the next screen under the "image" key, either in an
 * Intent or in fragment arguments. The next screen draws that snapshot behind itself and passes it
 * on again. Navigation helpers either start activities or stack fragments through push, which is
 * debounced by fragmentPending and a Timer. onResume consumes ids left in preferences to open a
 * musician, radio, topic or track once.
 */
package com.dorbedor.radio.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.MusicianActivity;
import com.dorbedor.radio.activitys.RadioDetailActivity;
import com.dorbedor.radio.activitys.SettingActivity;
import com.dorbedor.radio.activitys.ShowMyGeneActivity;
import com.dorbedor.radio.activitys.TopicDetailActivity;
import com.dorbedor.radio.activitys.WebViewActivity;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.fragments.gene.SetNetGeneFragment;
import com.dorbedor.radio.fragments.lyrics_share.LyricsSharePreviewFragment;
import com.dorbedor.radio.fragments.topic.TopicListFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.prefs.PrefKeys;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NRadioDetail;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.PlayerNode;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.lyrics.LyricsSharePreviewFragment.ShareContent;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.fragment.popmenu.SharePopMenu;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;
import com.dorbedor.radio.umengstatistics.event.SettingEvent;
import com.dorbedor.radio.views.FloatingActionButton;
import com.dorbedor.radio.ui.widget.swipeback.SwipeBackLayout;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.qiujuer.imageblurring.jni.ImageBlur;

import com.trello.rxlifecycle.components.RxFragment;

import rx.functions.Action1;

/**
 * Subclasses must supply getLayoutId and may override getAnimType, isSwipeBackEnabled,
 * hasFloatingButton, shouldLoadBackground and onResumeHook to change how the screen is built and
 * shown.
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * push maps ANIM_SLIDE and ANIM_TOP to animator pairs and sets no custom animation for
     * ANIM_NONE. wrapWithSwipeBack picks the tracked edge from whether the type equals ANIM_SLIDE.
     */
    public static final int ANIM_TOP = 0;
    public static final int ANIM_SLIDE = 1;
    public static final int ANIM_NONE = 3;

    /**
     * Outermost view returned from onCreateView: the swipe-back layout, the FrameLayout holding
     * the floating button, or the bare inflated layout.
     */
    protected View rootView;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Nullable because only some layouts contain this view; onViewCreated fills it with
     * backgroundBitmap when both exist.
     */
    @BindView(R.id.blur_background_below)
    @Nullable
    ImageView mIvBlurBackgroundBelow;

    @BindView(R.id.top_bar_title)
    @Nullable
    TextView mTvTitle;

    /**
     * Snapshot received under "image". While it is non-null, captureBlurredBackground returns it
     * instead of drawing a new one, so a chain of pushed screens keeps reusing the first snapshot.
     * Cleared in onDestroy.
     */
    protected Bitmap backgroundBitmap = null;
    /**
     * Created only when hasFloatingButton returns true. flyToPlayer dereferences it, so call that
     * only on such fragments.
     */
    public FloatingActionButton floatingButton;
    private ImageView playingTip;
    private ImageView playingTipMask;
    private View musicAnim;
    private LoadingProgress loadingProgress;
    /**
     * Stops showLoading from showing a second dialog while one is already up.
     */
    private boolean loadingShowing;
    private SwipeListener swipeListener = new SwipeListener();
    private PlayerEntryClickListener playerEntryClickListener;
    /**
     * Volatile because push sets it on the main thread while the Timer's own thread clears it.
     */
    private volatile boolean fragmentPending;
    /**
     * Created in onCreate and cancelled in onDestroy; push schedules on it, so push only works
     * between those two callbacks.
     */
    private Timer timer;


    @OnClick({R.id.top_bar_back, R.id.close})
    @Optional
    public void back() {
        getActivity().onBackPressed();
    }

    protected abstract int getLayoutId();

    public int getAnimType() {
        return ANIM_SLIDE;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean hasFloatingButton() {
        return false;
    }

    /**
     * Returning false makes onCreate ignore the "image" argument, so this screen draws a fresh
     * snapshot whenever it navigates.
     */
    protected boolean shouldLoadBackground() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && shouldLoadBackground()) {
            // The "image" value comes from push, which stores the caller's
            // captureBlurredBackground result here.
            backgroundBitmap = getArguments().getParcelable("image");
        }
        timer = new Timer();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached to the container, because the layout may still be wrapped before it is
        // returned as rootView.
        ViewGroup actualView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Binding targets the inner layout, so every @BindView id must live in the subclass
        // layout, not in the wrappers.
        unbinder = ButterKnife.bind(this, actualView);

        if (hasFloatingButton()) {
            // The FrameLayout lets the floating button overlay the subclass layout without the
            // layout having to reserve room for it.
            FrameLayout extendedRootView = new FrameLayout(getActivity());
            extendedRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            extendedRootView.addView(actualView);

            // The tip views must exist before subscribePlayStatus(), whose subscribers write to
            // playingTip and playingTipMask.
            setupPlayingTip(extendedRootView);
            subscribePlayStatus();

            // Four outcomes: frame plus swipe-back, frame alone, swipe-back alone, or the plain
            // layout.
            if (isSwipeBackEnabled()) {
                rootView = wrapWithSwipeBack(inflater, extendedRootView);
            } else {
                rootView = extendedRootView;
            }
        } else {
            if (isSwipeBackEnabled()) {
                rootView = wrapWithSwipeBack(inflater, actualView);
            } else {
                rootView = actualView;
            }
        }

        return rootView;
    }

    private View wrapWithSwipeBack(LayoutInflater inflater, View actualView) {
        // Inflated without a parent; the caller returns it from onCreateView and the fragment
        // system attaches it.
        SwipeBackLayout swipeBackLayout = (SwipeBackLayout) inflater
                .inflate(R.layout.swipeback_fragment_layout, null);
        swipeBackLayout.addView(actualView);
        swipeBackLayout.setContentView(actualView);
        swipeBackLayout.setEnableGesture(true);
        swipeBackLayout
                .setEdgeTrackingEnabled(getAnimType() != ANIM_SLIDE ? 4 : 1);
        // Two listeners are registered: the shared swipeListener pops the screen after a full
        // swipe, and the anonymous one hides the floating button while a drag is in progress.
        swipeBackLayout.addSwipeListener(swipeListener);
        swipeBackLayout
                .addSwipeListener(new SwipeBackLayout.SwipeListener() {

                    // Any drag state but idle (0) counts as a swipe going on.
                    @Override
                    public void onSwipeStateChanged(int state, float scrollPercent) {
                        if (state != 0) {
                            onSwipeStarted();
                        } else {
                            onSwipeEnded();
                        }
                    }

                    @Override
                    public void onEdgeTouch(int edgeFlag) {
                    }

                    @Override
                    public void onSwipeEnd() {
                    }

                    private void onSwipeStarted() {

                        // hasFloatingButton is checked as well, so screens without the player
                        // button ignore swipe state.
                        if (floatingButton != null && hasFloatingButton()) {
                            floatingButton.setVisibility(View.GONE);
                        }
                    }

                    private void onSwipeEnded() {
                        if (floatingButton != null && hasFloatingButton()) {
                            floatingButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        return swipeBackLayout;
    }


    /**
     * Returns the received snapshot if there is one; otherwise it draws the live view, or returns
     * null when the view does not exist yet or any more. The view must already be laid out, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap captureBlurredBackground() {

        if (backgroundBitmap != null) {
            return backgroundBitmap;
        }

        View view = getView();
        if (view != null) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Shrinks by 8 on each side before blurring, so a 1080x1920 view becomes 135x240 and
            // the blur works on far fewer pixels.
            bitmap = Bitmap.createScaledBitmap(bitmap, view.getWidth() / 8, view.getHeight() / 8,
                    false);
            // Blurs the scaled bitmap with radius 50; that same bitmap object is what gets
            // returned.
            ImageBlur.blurBitMap(bitmap, 50);
            return bitmap;
        }

        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (backgroundBitmap != null && mIvBlurBackgroundBelow != null) {
            mIvBlurBackgroundBelow.setImageBitmap(backgroundBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
        // A value of 0 in any key means nothing is pending. uid is stored as a long and narrowed
        // to int when the musician screen is opened.
        long uid = (long) PreferenceUtils.get("uidFromOutside", 0l);
        int tid = (int) PreferenceUtils.get("tidFromOutside", 0);
        int mid = (int) PreferenceUtils.get("midFromOutside", 0);
        int type = (int) PreferenceUtils.get("typeFromOutside", 0);
        if (uid != 0) {//打开音乐人主页
            openMusician(null, (int)uid);
            // Each key is removed once its screen is opened, so the request fires on a single
            // resume only.
            PreferenceUtils.remove("uidFromOutside");
        }
        // Types 3, 4 and 5 open radio detail. A tid with type 0 opens a topic instead. A tid with
        // any other type matches neither branch and stays in preferences.
        if (tid != 0 && type != 0 && (type == 5 || type == 4 || type == 3)) {//电台
            openRadioDetail(type, tid);
            PreferenceUtils.remove("tidFromOutside");
            PreferenceUtils.remove("typeFromOutside");
        }
        if (tid != 0 && type == 0) {//话题
            openTopicDetail(null, tid);
            PreferenceUtils.remove("tidFromOutside");
        }
        if (mid != 0) {//音乐
            // Fetches the track asynchronously and hands the player a one-item list holding it.
            ModelFacade.getMusicSettings().fetchMusic(mid).subscribe(new Action1<NMusic>() {
                @Override
                public void call(NMusic nMusic) {
                    addToPlayList(nMusic);
                }

                private void addToPlayList(NMusic nMusic) {
                    ModelFacade.getPlayer().playMusics(Arrays.asList(nMusic));
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                private void handleError(Throwable throwable) {

                }

            });
            // The key is removed as soon as the fetch is subscribed, not after it finishes, so a
            // failed fetch is not tried again on the next resume.
            PreferenceUtils.remove("midFromOutside");
        }
    }

    protected void onResumeHook() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super so the bound fields stop pointing at views that are being torn
        // down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dropping the bitmap and cancelling the Timer here ends any pending push cooldown task
        // with the fragment.
        backgroundBitmap = null;
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Does nothing when the layout has no top bar title; setTitleRes behaves the same.
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setTitleRes(int titleRes) {
        if (mTvTitle != null) {
            mTvTitle.setText(titleRes);
        }
    }

    public void openLogin() {
        startActivitySlideUp(SignActivity.class);
    }

    public void openMyGene() {
        startActivitySlideLeft(ShowMyGeneActivity.class);
    }

    public void openSettings() {
        startActivitySlideLeft(SettingActivity.class);
    }

    /**
     * Opens the same activity as openSettings, but with the "feedback" action so the receiver can
     * tell the two entry points apart.
     */
    public void openFeedback() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("image", captureBlurredBackground());
        intent.setAction("feedback");
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.fragment_slide_to_left,
                        R.anim.stay_still);
    }

    /**
     * Unlike the slide helpers, this sends no "image" snapshot; it passes only url, title and
     * finish_direction.
     */
    public void openWebView(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // The slide-up and slide-left helpers pass RESULT_CANCELED here. openTopicDetail and
        // openRadioDetail pass 1 and pair it with a slide-to-right exit animation.
        intent.putExtra("finish_direction", Activity.RESULT_CANCELED);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.stay_still);
    }

    /**
     * Attaches the snapshot under the same "image" key that onCreate reads from fragment
     * arguments, then plays a slide-in-from-bottom enter animation over a still exit.
     */
    private void startActivitySlideUp(Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra("image", captureBlurredBackground());
        intent.putExtra("finish_direction", Activity.RESULT_CANCELED);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.stay_still);
    }

    private void startActivitySlideLeft(Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra("image", captureBlurredBackground());
        intent.putExtra("finish_direction", Activity.RESULT_CANCELED);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.fragment_slide_to_left,
                        R.anim.stay_still);
    }

    public void openTopicList() {
        push(new TopicListFragment());
    }

    /**
     * topic may be null; tid is always sent, and the topic-from-preferences path in onResume
     * relies on that by passing only the id.
     */
    public void openTopicDetail(NTopic topic, int tid) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("tidFromOutside", tid);
        intent.putExtra("finish_direction", 1);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.fragment_slide_to_left,
                        R.anim.fragment_slide_to_right);
    }

    public void openSearch() {
        push(new SearchFragment());
    }

    /**
     * The runtime type decides the extra key: NMusician goes under "musician" and NUser under
     * "user". Any other NObject is not sent, while uid is always put.
     */
    public void openMusician(NObject object, int uid) {
        Intent intent = new Intent(getActivity(), MusicianActivity.class);
        if (object != null) {
            if (object instanceof NMusician) {
                intent.putExtra("musician", object);
            } else if (object instanceof NUser) {
                intent.putExtra("user", object);
            }
        }
        intent.putExtra("uid", uid);
        intent.putExtra("finish_direction", Activity.RESULT_CANCELED);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.stay_still);
    }

    /**
     * An unrecognised content type, or null, opens the share menu with nothing to share. Lyrics data
     * goes as the music and its cover bitmap.
     */
    public void shareContent(Object content) {
        // Default node used for null or unrecognised content, so the share menu still opens with a
        // null payload.
        ShareNode data = new ShareNode(SharePopMenu.TYPE_UNUSED_3, null);
        if (content instanceof NMusician) {
            data = new ShareNode(SharePopMenu.TYPE_MUSICIAN, (NMusician) content);
        } else if (content instanceof NMusic) {
            data = new ShareNode(SharePopMenu.TYPE_MUSIC, (NMusic) content);
        } else if (content instanceof NTopic) {
            data = new ShareNode(SharePopMenu.TYPE_TOPIC, (NTopic) content);
        } else if (content instanceof LyricsSharePreviewFragment.ShareData) {
            // Lyrics data is repacked as a ShareContent holding the track and its cover.
            data = new ShareNode(SharePopMenu.TYPE_LYRICS, new ShareContent(((LyricsSharePreviewFragment.ShareData) content).music,
                    ((LyricsSharePreviewFragment.ShareData) content).cover));
        } else if (content instanceof NGene) {
            data = new ShareNode(SharePopMenu.TYPE_GENE, (NGene) content);
        } else if (content instanceof NRadioDetail) {
            // A radio detail shares its own share field rather than the whole object.
            data = new ShareNode(SharePopMenu.TYPE_SHARE_6, ((NRadioDetail) content).share);
        }
        Routers.getInstance().open(data);
    }

    public void openRadioMusicList() {
        push(new RadioMusicList());
    }

    public void openGeneSettings(NGene gene) {
        SetNetGeneFragment fragment = new SetNetGeneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gene", gene);
        fragment.setArguments(bundle);
        push(fragment);
    }

    /**
     * A null argument falls back to the currently playing track. If nothing is playing either, no
     * comment list opens.
     */
    public void openMusicComments(NMusic music) {
        if (music == null) {
            music = ModelFacade.getPlayer().getCurrentMusic();
        }
        if (music != null) {
            Routers.getInstance().open(new CommentListNode(music, null, null, false));
        }
    }

    public void openMessages() {
        push(new MyMessageFragment());
    }

    /**
     * modul is passed as the hint and id as the comment type.
     */
    public void openComments(String modul, int id) {
        Routers.getInstance().open(new AddCommentNode(id, 0, modul));
    }

    public void openRadioDetail(int type, int tid) {
        // Unlike the fragment-based openRadioDetailPast, this starts a separate activity with the
        // same type and tid.
        Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tid", tid);
        intent.putExtra("finish_direction", 1);
        startActivity(intent);
        getActivity()
                .overridePendingTransition(R.anim.fragment_slide_to_left,
                        R.anim.fragment_slide_to_right);
    }

    public void openRadioDetailPast(int type, int tid) {
        RadioDetailPastFragment fragment = new RadioDetailPastFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("tid", tid);
        fragment.setArguments(args);
        push(fragment);
    }

    /**
     * Adds the fragment on top of the stack in R.id.fragment_stack. While fragmentPending is set,
     * any further call is dropped, even for a different fragment: two taps 300 ms apart open only
     * the first screen.
     */
    public void push(final Fragment fragment) {

        if (fragmentPending) {
            return;
        }

        fragmentPending = true;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            // Existing arguments are kept and only "image" is added, so values set by
            // openGeneSettings or openRadioDetailPast survive.
            Bundle args = baseFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // If this fragment holds a received snapshot, that one is passed on unchanged;
            // otherwise the current screen is captured.
            args.putParcelable("image", captureBlurredBackground());
            baseFragment.setArguments(args);

            if (baseFragment.getAnimType() == BaseFragment.ANIM_SLIDE) {
                transaction.setCustomAnimations(R.animator.fragment_slide_to_left, R.animator.fragment_slide_to_right,
                        R.animator.fragment_slide_to_left, R.animator.fragment_slide_to_right);
            } else if (baseFragment.getAnimType() == BaseFragment.ANIM_TOP) {
                transaction.setCustomAnimations(R.animator.fragment_slide_to_top, R.animator.fragment_slide_to_bottom,
                        R.animator.fragment_slide_to_top, R.animator.fragment_slide_to_bottom);
            } else if (baseFragment.getAnimType() == BaseFragment.ANIM_NONE) {

            }
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // add, not replace, keeps the current fragment underneath. The tag is the class's simple
        // name.
        transaction.add(R.id.fragment_stack, fragment, fragment.getClass().getSimpleName());
        // Putting the transaction on the back stack lets the back button, or a full swipe through
        // SwipeListener, pop it.
        transaction.addToBackStack(null);
        transaction.commit();


        // block further pushes for a short while to avoid double navigation
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fragmentPending = false;
            }
        }, 700);
    }

    /**
     * The host activity must be a FragmentActivity, because the dialog is shown through the
     * support fragment manager. An empty text keeps the dialog's default message.
     */
    public void showLoading(String text) {
        if (!loadingShowing) {
            if (loadingProgress == null) {
                loadingProgress = new LoadingProgress();
            }
            if (!TextUtils.isEmpty(text)) {
                loadingProgress.setMessage(text);
            }
            loadingProgress.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "");
            loadingShowing = true;
        }
    }

    /**
     * Drops the dialog instance, so the next showLoading builds a new one and any earlier message
     * is gone.
     */
    public void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
            loadingShowing = false;
        }
    }

    /**
     * Runs inside the dialog's confirm runnable. It turns the wifi-only setting off in preferences
     * and in the player, then runs only the first action given; further actions are ignored.
     */
    public void disableWifiOnlyAndRun(final Runnable... action) {
        DialogHelper.showWifiOnlyDialog(getActivity(), new Runnable() {

            @Override
            public void run() {
                PreferenceUtils.put(PrefKeys.CONNECT_ONLY_BY_WIFI, false);
                ToastUtils.shortShowText(R.string.setting_only_wifi_off);
                ModelFacade.getPlayer().setOnlyWiFi(false);
                //统计
                UmengManager.trackEventWithKeys(SettingEvent.eventId[9], SettingEvent.class);
                if (action.length != 0) {
                    action[0].run();
                }
            }
        });
    }

    // netState: 0 network usable, 1 no network, 2 blocked by the wifi-only setting
    public void handleNetworkAction(int netState, View startView, int... dpParams) {
        switch (netState) {
            case 0:
                // Usable on a mobile connection still plays the flight animation, after a toast
                // about data use.
                if (NetworkHelper.isMobile()) {
                    ToastUtils.shortShowText(R.string.dialog_connect_flow_toast);
                }
                if (startView != null) {
                    // dpParams is forwarded only when non-empty, so flyToPlayer sees either no
                    // offsets or the caller's pair.
                    if (dpParams.length != 0) {
                        flyToPlayer(startView, dpParams);
                    } else {
                        flyToPlayer(startView);
                    }
                }
                break;
            case 1:
                ToastUtils.shortShowText(getString(R.string.no_net_tip));
                break;
            case 2:
                // Called with no action, so confirming the dialog only turns the setting off.
                disableWifiOnlyAndRun();
                break;
        }
    }

    /**
     * Builds the floating player widget and attaches it to parent. The button itself is not
     * clickable; taps are handled by the player_entry child.
     */
    private void setupPlayingTip(ViewGroup parent) {

        View floatingView = View.inflate(getActivity(), R.layout.widget_play_tip_button, null);
        View btnPlayerEntry = floatingView.findViewById(R.id.player_entry);
        playingTipMask = (ImageView) floatingView.findViewById(R.id.playing_tip_mask);

        playingTip = (ImageView) floatingView.findViewById(R.id.playing_tip);
        // The tip drawable is an AnimationDrawable and starts stopped; subscribePlayStatus starts
        // it once playback begins.
        AnimationDrawable bgAnimation = (AnimationDrawable) playingTip.getDrawable();
        //初始不播放tip动画
        bgAnimation.stop();

        musicAnim = floatingView.findViewById(R.id.music_anim);

        floatingButton = new FloatingActionButton.Builder(this)
                .setContentView(floatingView)
                .attachTo(parent);
        floatingButton.setClickable(false);

        btnPlayerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the player has a radio type. It records the event, plays that
                // radio, then calls the custom listener if one is set or routes to the player
                // screen.
                if (ModelFacade.getPlayer().getRadioType() != NRadio.RadioNULL) {
                    //统计
                    UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[16],
                            PlayerPageEvent.class,
                            new String[]{PlayerPageEvent.value1s[ModelFacade.getPlayer().getRadioType()]});
                    ModelFacade.getPlayer().playRadio(ModelFacade.getPlayer().getRadioType());
                    if (playerEntryClickListener != null) {
                        playerEntryClickListener.onClick();
                    } else {
                        Routers.getInstance().open(new PlayerNode(null));
                    }
                }
            }
        });
    }

    private void subscribePlayStatus() {
        // bindToLifecycle ties the subscription to the fragment's lifecycle; since this runs
        // during onCreateView, it ends at onDestroyView, before the tip views could go stale.
        ModelFacade.getPlayer().observePlayStatus().compose(this.<Integer>bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer status) {
                updateTipState(status);

            }

            // 0 is playing, 4 is loading
            private void updateTipState(Integer status) {
                if (status == 0) {
                    playingTip.setImageResource(R.drawable.widget_playing_tip);
                    // setImageResource puts a new drawable in place, so it is fetched again before
                    // being started.
                    AnimationDrawable bgAnimation = (AnimationDrawable) playingTip.getDrawable();
                    bgAnimation.start();
                } else if (status == 4) {
                    playingTip.setImageResource(R.drawable.widget_playing_tip_loading);
                } else {
                    playingTip.setImageResource(R.drawable.widget_playing_tip);
                    AnimationDrawable bgAnimation = (AnimationDrawable) playingTip.getDrawable();
                    bgAnimation.stop();
                }
            }
        });

        ModelFacade.getPlayer().observeCurrentMusic().compose(this.<NMusic>bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic music) {
                updateMaskAlpha(music);
            }

            private void updateMaskAlpha(NMusic music) {
                // The mask hides the tip while a track is current (alpha 0) and covers it when
                // there is none (alpha 1).
                if (music != null) {
                    playingTipMask.setAlpha(0f);
                } else {
                    playingTipMask.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Animates musicAnim from the centre of view to the playing tip. dpParams, if given, must hold
     * two values, x then y in dp, which are subtracted from both the start and the end points.
     */
    public void flyToPlayer(View view, int... dpParams) {
        if (floatingButton.isHidden()) {
            return;
        }

        int[] btnPosArray = new int[2];
        int[] playerPosArray = new int[2];

        view.getLocationInWindow(btnPosArray);
        playingTip.getLocationInWindow(playerPosArray);

        // Moves the start point from the view's top-left corner to its centre.
        btnPosArray[0] += view.getWidth() / 2;
        btnPosArray[1] += view.getHeight() / 2;//动画开始位置

        if (btnPosArray == null || btnPosArray.length < 2) {
            return;
        }

        // The duration shrinks as the start point gets lower, with a 540 ms floor. On a 1920 px
        // screen, starting at y=192 gives 1728*1000/1920 = 900 ms, while starting at y=960 gives
        // 500, which is raised to 540.
        long timeSpan = Math.max((DorbedorApplication.screenHeight - btnPosArray[1]) * 1000 / DorbedorApplication.screenHeight, 540);

        musicAnim.setVisibility(View.VISIBLE);
        if (musicAnim != null) {

            musicAnim.setX(dpParams.length == 0 ? btnPosArray[0] : btnPosArray[0] - DensityUtils.dpToPx(getActivity(), dpParams[0]));
            musicAnim.setY(dpParams.length == 0 ? btnPosArray[1] : btnPosArray[1] - DensityUtils.dpToPx(getActivity(), dpParams[1]));
            musicAnim.setVisibility(View.VISIBLE);
            musicAnim.animate().x(dpParams.length == 0 ? playerPosArray[0] : playerPosArray[0] - DensityUtils.dpToPx(getActivity(), dpParams[0]))
                    .y(dpParams.length == 0 ? playerPosArray[1] : playerPosArray[1] - DensityUtils.dpToPx(getActivity(), dpParams[1]))
                    .setDuration(timeSpan).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Hides the flying icon once it reaches the tip.
                    musicAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            }).start();
        }
    }

    /**
     * Set listener replaces the default route to the player screen when the player entry is
     * tapped; playRadio still runs first.
     */
    public void setPlayerEntryClickListener(PlayerEntryClickListener playerEntryClickListener) {
        this.playerEntryClickListener = playerEntryClickListener;
    }

    public interface PlayerEntryClickListener {
        public void onClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Page time is tracked from attach to detach under the class's simple name, not from
        // resume to pause.
        UmengManager.onPageResume(getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UmengManager.onPagePause(getClass().getSimpleName());
    }

    /**
     * Pops the screen only when the drag has settled back to state 0 with the content fully swiped
     * away (scrollPercent of at least 1.0). A drag released halfway does not pop.
     */
    class SwipeListener implements SwipeBackLayout.SwipeListener {

        @Override
        public void onSwipeStateChanged(int swipeEdgeState, float scrollPercent) {
            if (scrollPercent >= 1.0f && swipeEdgeState == 0) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onEdgeTouch(int edgeFlag) {

        }

        @Override
        public void onSwipeEnd() {

        }

    }


}
