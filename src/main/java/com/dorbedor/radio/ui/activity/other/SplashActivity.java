/*
 * Launch screen that waits briefly, opens either the first-run intro or the main screen, then
 * finishes. Before waiting it drops a duplicate launcher start, picks its layout by distribution
 * channel and sizes the logo. It also stores a message id from a view-intent link and subscribes
 * the notification to player changes. A cached splash URL shortens the delay, and on later
 * launches it opens that page in a web view above the main screen. The delay value carries that
 * choice into the delayed task.
 */
package com.dorbedor.radio.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MainNode;
import com.dorbedor.radio.ui.activity.WebViewActivity;
import com.dorbedor.radio.ui.util.NotificationHelper;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

public class SplashActivity extends RxAppCompatActivity {

    private static int DELAY_DEFAULT_MS = 1000;
    private static int DELAY_H5_MS = 750;
    private int launchAttempts;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already holds other activities, finishing on a launcher start returns the
        // user to that task instead of starting the app over.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        String channel = UmengManager.getChannel(SplashActivity.this);
        switch (channel) {
            case "im019":
                setContentView(R.layout.activity_splash_pp);
                break;
            default:
                setContentView(R.layout.activity_splash);
                break;
        }


        // logo 左右边距为屏幕宽度的四分之一
        ImageView dorbedor_logo = (ImageView) findViewById(R.id.dorbedor_logo);
        // Each margin is a quarter of the screen width: on a 1080-pixel screen both are 270,
        // leaving the logo 540 pixels.
        if (dorbedor_logo != null) {
            int screenWidth = DensityUtils.getScreenWidth(this);
            ((ViewGroup.MarginLayoutParams) dorbedor_logo.getLayoutParams()).leftMargin = screenWidth / 4;
            ((ViewGroup.MarginLayoutParams) dorbedor_logo.getLayoutParams()).rightMargin = screenWidth / 4;
        }

        if (getIntent() != null) {
            if (getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                final Uri data = getIntent().getData();
                if (data != null) {
                    try {
                        // A missing or non-numeric mid throws inside the try and is only printed,
                        // so the launch goes on.
                        ModelFacade.getPushManager().setMid(
                                Integer.valueOf(data.getQueryParameter("mid")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        initAppOperator(getApplicationContext());

        // An empty or null splash URL keeps the 1000 ms delay. A present URL picks 750 ms and
        // marks the cached splash as in use.
        int con = TextUtils.isEmpty(ModelFacade.getContentCacheManager().getSplashUrl()) ? DELAY_DEFAULT_MS : DELAY_H5_MS;
        if (DELAY_H5_MS == con) {
            ModelFacade.getContentCacheManager().setUsingSplash(true);
        }
        final int delay = con;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to enabled and is closed right away, so this branch runs once.
                // It also clears cached comment pages.
                if (FeatureFlags.isEnabled("first_launch", true)) {
                    //第一次启动
                    ModelFacade.getCommentRepository().clearCachedPages();
                    FeatureFlags.closeFeature("first_launch");
                    Routers.getInstance().open(new WelcomeNode());
                    // A logged-in user whose play quality is still 0 gets it set to 2.
                    if (ModelFacade.getUserManager().isLoggedIn() && ModelFacade.getMusicSettings().getMusicPlayQuality() == 0) {
                        ModelFacade.getMusicSettings().setMusicPlayQuality(2);
                    }
                } else {
                    // A tapped notification's ids (PushService.AppLauncher) go on to the main screen.
                    Routers.getInstance().open(new MainNode(getIntent().getExtras()));
                    // Comparing the delay repeats the splash-URL test. The web view starts after
                    // the main screen so it sits on top, with no transition animation.
                    if(DELAY_H5_MS == delay) {
                        Bundle args = new Bundle();
                        args.putString("url", ModelFacade.getContentCacheManager().getSplashUrl());
                        args.putString("title", "");
                        args.putBoolean("h5Splash", true);
                        Intent data = new Intent(SplashActivity.this, WebViewActivity.class);
                        data.putExtras(args);
                        startActivity(data);
                        overridePendingTransition(0, 0);
                    }
                }
                // Runs in both branches, so the splash closes whichever screen it opened.
                finish();
            }
        }, con);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending route so a splash destroyed early does not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //播放器整体监听
    public static void initAppOperator(final Context context) {
        initPlaybackListeners();
    }


    //播放器监听
    public static void initPlaybackListeners() {
        // Neither subscription below is tied to an activity lifecycle.
        NotificationHelper.init();
        //初始化音乐
        ModelFacade.getPlayer().observeCurrentMusic()
                .subscribe(new SimpleSubscriber(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic nMusic) {
                        if (nMusic == null) {
                            NotificationHelper.cancelNotification();
                        } else {
                            // Passes whether the play state is 0 (playing).
                            NotificationHelper.updatePlaying(nMusic, ModelFacade.getPlayer().getPlayStatus() == 0);
                        }
                    }
                }));

        //初始化播放状态
        ModelFacade.getPlayer().observePlayStatus()
                .subscribe(new SimpleSubscriber(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Status changes update the notification only while a current track
                        // exists. 0 shows the playing state and any other value shows the paused
                        // state.
                        if (ModelFacade.getPlayer() != null && ModelFacade.getPlayer().getCurrentMusic() != null) {
                            if (integer.intValue() == 0) {
                                NotificationHelper.showPlaying();
                            } else {
                                NotificationHelper.showPaused();
                            }
                        }
                    }
                }));

    }
}
