/*
 * Startup screen that picks a channel-specific layout, records or acts on launch parameters passed
 * in by other apps, and makes sure the music service is started and bound, then after a fixed
 * delay moves on to the welcome or main screen. handleOutsideIntent and the ACTION_VIEW branch
 * store ids in preferences and may finish early. Otherwise onCreate starts and binds
 * IMMusicService when it is not already running, and the connection callback wires up push,
 * feedback, analytics and notification updates. navigateNext, posted on the handler, reads
 * todayMusic, which loadTodayMusic may fill in the meantime. onDestroy removes that callback and
 * unbinds.
 */
package com.dorbedor.radio.activitys;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NTodayMusic;
import com.dorbedor.radio.models.service.IMMusicService;
import com.dorbedor.radio.ui.activity.other.WelcomeActivity;
import com.dorbedor.radio.ui.util.NotificationHelper;
import com.dorbedor.radio.umengstatistics.ConversationManager;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Arrays;
import java.util.Calendar;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * splash页面
 *
 */
public class SplashActivity extends BaseActivity {
    /**
     * Time the splash stays up before navigateNext runs, in milliseconds. It also limits how long
     * loadTodayMusic has to finish, since navigation does not wait for it.
     */
    private static final int SPLASH_DELAY_MS = 2000;
    /**
     * Written by the loadTodayMusic subscriber and read by navigateNext. It stays null when the
     * load was not started, failed, or had not finished within the delay.
     */
    private NTodayMusic todayMusic = null;
    private int outsideMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解决应用重复启动
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            // A launcher start while the task already holds other activities just closes this
            // duplicate. Nothing is posted or bound, so onDestroy has nothing to undo.
            finish();
            return;
        }
        // The install channel selects the splash layout; any channel other than the two listed
        // gets the default one.
        switch (UmengManager.getChannel(DorbedorApplication.getAppContext())) {
            default:
                setContentView(R.layout.activity_splash);
                break;
            case "im020":
                setContentView(R.layout.activity_splash_sousou);
                break;
            case "im016":
                setContentView(R.layout.activity_splash_huawei);
                break;
        }
        // When this returns true the activity is already finishing, so the service start and the
        // delayed navigation are skipped.
        if (handleOutsideIntent()) {
            return;
        }

        // An intent with no action makes equals throw here; the outer catch logs it and startup
        // carries on as a normal launch.
        try {
            // 外部启动
            if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // Example: a data URI whose mid query parameter is 123 stores 123 under
                        // midFromOutside. A missing or non-numeric mid throws and is ignored, and
                        // MainActivity is still opened.
                        outsideMid = Integer.valueOf(uri.getQueryParameter("mid"));
                        PreferenceUtils.put("midFromOutside", outsideMid);
                    } catch (Exception e) {
                        // ignore error
                    }
                }

                // This path skips the service setup and the delay: it opens MainActivity, asks for
                // the stored song to be played, and closes the splash at once.
                startActivity(new Intent(this, MainActivity.class));
                loadOutsideMusic();
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Binding happens only when no IMMusicService is found running, so push, analytics,
        // notification subscriptions and today's song are set up only on that path.
        if (!isImServiceRunning()) {
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    onImServiceConnected();
                    // Today's song is fetched at most once per calendar day, judged by the time
                    // that navigateNext saves.
                    if (isDayChanged()) {
                        loadTodayMusic();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    // 删除进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };

            // Starting the service before binding keeps it running after unbindService in
            // onDestroy, because a started service is not stopped when its last client unbinds.
            startService(new Intent(getApplicationContext(), IMMusicService.class));
            bindService(new Intent(getApplicationContext(), IMMusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Posted on every path that reaches here, whether or not the service was bound.
        handler.postDelayed(navigateNext, SPLASH_DELAY_MS);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Non-null only when onCreate bound the service; onDestroy checks it to decide whether to
     * unbind.
     */
    private ServiceConnection serviceConnection;
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Stops a pending navigation from firing after the activity is gone, for example when the
        // user leaves during the delay.
        handler.removeCallbacks(navigateNext);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private Runnable navigateNext = new Runnable() {
        @Override
        public void run() {

            // The fetch time is saved only when today's song arrived in time. So isDayChanged
            // keeps returning true, and the fetch is retried on later starts until one succeeds.
            if (todayMusic != null) {
                PreferenceUtils.put("start_im_today_time", System.currentTimeMillis());
            }
            // first_launch defaults to true, so a missing key counts as a first launch. It is set
            // to false here so the welcome path runs only once.
            if ((Boolean) PreferenceUtils.get("first_launch", true)) {
                PreferenceUtils.put("first_launch", false);
                PreferenceUtils.put("IM_VERSION", DensityUtils.getVersionName(SplashActivity.this));
                //first launch, show the newcomer guides
                PreferenceUtils.put("guide_to_newer", true);
                PreferenceUtils.put("search_guide_to_newer", true);
                Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // todayMusic may be null here; the extra is put either way.
                intent.putExtra("start_im_today_data", todayMusic);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Compares the saved fetch time with now using the default calendar. It returns true when the
     * current year is greater, or when the current day of year is greater than the saved one. A
     * saved 0 reads as the epoch, so the first call returns true; two times on the same day of the
     * same year give false.
     */
    private boolean isDayChanged() {
        long start_im_today_time = (Long) PreferenceUtils.get("start_im_today_time", 0L);
        Calendar lastTodayCalendar = Calendar.getInstance();
        lastTodayCalendar.setTimeInMillis(start_im_today_time);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());

        // 已经是新的一天
        if (todayCalendar.get(Calendar.YEAR) > lastTodayCalendar.get(Calendar.YEAR) || todayCalendar.get(Calendar.DAY_OF_YEAR) > lastTodayCalendar.get(Calendar.DAY_OF_YEAR))
            return true;
        return false;
    }

    private void onImServiceConnected() {
        setupPushAndFeedback();
        subscribeMusicState();
        // Analytics already run with this channel since UmengManager.initialize; these are the
        // splash's own settings: crash reports on, 30 s session continuation, no debug log.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setSessionContinueMillis(30000L);
        MobclickAgent.setDebugMode(false);
    }

    /**
     * 设置消息推送和反馈
     */
    public void setupPushAndFeedback() {
        FeedbackAgent feedbackAgent = ConversationManager.getFeedbackAgent(getApplicationContext());
        //去掉 "欢迎使用友盟反馈"字样
        feedbackAgent.removeWelcomeInfo();
        //关闭声音提醒
        feedbackAgent.closeAudioFeedback();
        //打开消息推送
        feedbackAgent.openFeedbackPush();

        //开启推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setDebugMode(false);
        // The push registration id is handed to ModelFacade as its device token.
        String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
        Log.d("Device token (44 bit)", device_token);
        ModelFacade.setDEVICE_TOKEN(device_token);
    }

    /**
     * 订阅当前正在播放的节目和播放状态
     */
    public static void subscribeMusicState() {
        // Static and not tied to this activity: neither subscription is unsubscribed here, and
        // both treat a play status of 0 as playing.
        NotificationHelper.init();
        ModelFacade.getPlayer().observeCurrentMusic().subscribe(new Action1<NMusic>() {

            @Override
            public void call(NMusic music) {
                // A null current song removes the notification; otherwise the notification is
                // redrawn with its playing flag taken from the current status.
                if (music == null) {
                    NotificationHelper.cancelNotification();
                } else {
                    NotificationHelper.updatePlaying(music, ModelFacade.getPlayer().getPlayStatus() == 0);
                }
            }
        });
        ModelFacade.getPlayer().observePlayStatus().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer playState) {
                // Status changes switch between the playing and paused look only while a song is
                // loaded; with no song nothing is shown.
                if (ModelFacade.getPlayer().getCurrentMusic() != null) {
                    if (playState == 0) {
                        NotificationHelper.showPlaying();
                    } else {
                        NotificationHelper.showPaused();
                    }
                }
            }
        });
    }

    /**
     * Called only from the service connection callback, at most once per new day.
     */
    private void loadTodayMusic() {
        // Today's song is the newest topic of the "now" radio (page 1).
        ModelFacade.getTopicRepository().getTopicList(NTopicList.PAGE_TYPE_NOW, 1).map(new Func1<NTopicList, NTodayMusic>() {
            @Override
            public NTodayMusic call(NTopicList topics) {
                NTodayMusic today = new NTodayMusic();
                // An empty topic_list makes get(0) throw inside map. Rx routes that to the error
                // handler below, which ignores it, so todayMusic stays null.
                today.music = topics.topic_list.get(0).music;
                today.date = topics.topic_list.get(0).date;
                today.pic = topics.topic_list.get(0).big_cover;
                return today;
            }
        }).subscribe(new Action1<NTodayMusic>() {
            @Override
            public void call(NTodayMusic nTodayMusic) {
                todayMusic = nTodayMusic;

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // do nothing
            }
        });
    }

    /**
     * 处理外部程序启动的intent
     *
     * @return 返回true表示处理了该intent，该activity即将关闭
     */
    private boolean handleOutsideIntent() {
        // Clears the keys left by any earlier launch so that only values from this intent remain.
        PreferenceUtils.remove("midFromOutside");
        PreferenceUtils.remove("uidFromOutside");
        PreferenceUtils.remove("tidFromOutside");
        PreferenceUtils.remove("typeFromOutside");
        // Only the first match among mid, uid and tid+type is handled. A non-numeric value is
        // ignored and the splash continues.
        try {
        if (getIntent().getStringExtra("mid") != null) {
            outsideMid = Integer.valueOf(getIntent().getStringExtra("mid"));
            PreferenceUtils.put("midFromOutside", outsideMid);
            // When the splash is the task root the id is kept and startup continues normally. Only
            // when other activities are already in the task does it close here and return true.
            if (!isTaskRoot()) {
                finish();
                return true;
            }
        } else if (getIntent().getStringExtra("uid") != null) {
            long userId = Long.parseLong(getIntent().getStringExtra("uid"));
            PreferenceUtils.put("uidFromOutside", userId);
            if (!isTaskRoot()) {
                finish();
                return true;
            }
        } else if (getIntent().getStringExtra("tid") != null && getIntent().getStringExtra("type") != null) {

            // tid is parsed before anything is stored, so a bad tid leaves all four keys cleared.
            int topicId = Integer.valueOf(getIntent().getStringExtra("tid"));
            int type;
            // Example: FM or fm gives 4, ing or ING gives 5, and now or any other text gives 3.
            switch (getIntent().getStringExtra("type")) {
                case "ing":
                case "ING":
                    type = 5;
                    break;
                case "fm":
                case "FM":
                    type = 4;
                    break;
                case "now":
                case "NOW":
                default:
                    type = 3;
                    break;
            }
            PreferenceUtils.put("tidFromOutside", topicId);
            PreferenceUtils.put("typeFromOutside", type);
            if (!isTaskRoot()) {
                finish();
                return true;
            }
        }
        } catch (NumberFormatException e) {
            // ignore error
        }
        return false;
    }

    private boolean isImServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans all running services and matches on a substring of the short class name, so any
        // service whose name contains IMMusicService counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getShortClassName().contains("IMMusicService"))
                return true;
        }
        return false;
    }

    /**
     * 加载外部传进来的歌曲
     */
    private void loadOutsideMusic() {
        // Reads the id back from preferences. 0, the default when nothing was stored, means no
        // song, and no request is made.
        outsideMid = (Integer) PreferenceUtils.get("midFromOutside", 0);
        if (outsideMid != 0) {
            ModelFacade.getMusicSettings().fetchMusic(outsideMid).subscribe(new Action1<NMusic>() {
                @Override
                public void call(NMusic nMusics) {
                    handleOutsideMusic(nMusics);
                }

                private void handleOutsideMusic(NMusic nMusic) {
                    // The fetched song is played as a one-item list; a failed fetch is ignored and
                    // nothing plays.
                    ModelFacade.getPlayer().playMusics(Arrays.asList(new NMusic[]{nMusic}));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

}
