/*
 * Sets up the home screen. It adds the radio chooser fragment and opens the radio detail screen
 * when the launch intent carries recommendation data. It starts an update check whose result lands
 * in the application-wide hasUpdate flag. Where the lock screen supports controls, it mirrors the
 * player's current track, play status and position to them. With an empty back stack, the back key
 * needs two presses within 3000 ms, with the pending state kept on the application object.
 * Destroying the activity releases the lock-screen client and stops IMMusicService.
 */
package com.dorbedor.radio.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.ChooseRadio;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.RemoteControlHelper;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NTodayMusic;
import com.dorbedor.radio.models.service.IMMusicService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import rx.functions.Action1;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {
    private ChooseRadio chooseRadioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        chooseRadioFragment = new ChooseRadio();
        addFragment(chooseRadioFragment, null);
        //判断是否含有推荐数据
        NTodayMusic data = (NTodayMusic) getIntent().getSerializableExtra("start_im_today_data");
        // Only the presence of the recommendation data is checked. The detail screen is opened on
        // top of the home screen with type 3 and finish direction 1.
        if (data != null) {
            Intent intent = new Intent(this, RadioDetailActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("finish_direction", 1);
            startActivity(intent);
        }
        // The listener is set before update is called, so the result of this check reaches
        // UpdateCheckListener.
        UmengUpdateAgent.setUpdateListener(new UpdateCheckListener());
        UmengUpdateAgent.update(this);
        // 播放服务绑定
        try {
            if (DensityUtils.isLockScreenControlAvailable()) {
                // The client is registered before any stream is subscribed, so the first pushed
                // values already have a client to update.
                RemoteControlHelper.registerClient();
                // Each stream is bound to this activity's lifecycle, so current track, play state and
                // progress updates are pushed to the lock-screen controls.
                ModelFacade.getPlayer().observeCurrentMusic().compose(this.<NMusic>bindToLifecycle())
                        .subscribe(new Action1<NMusic>() {
                            @Override
                            public void call(NMusic nMusic) {
                                RemoteControlHelper.updateRemoteInform(nMusic);
                            }
                        });
                ModelFacade.getPlayer().observePlayStatus().compose(this.<Integer>bindToLifecycle())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                RemoteControlHelper.changePlayStatus(integer.intValue());
                            }
                        });
                ModelFacade.getPlayer().observePosition().compose(this.<Integer>bindToLifecycle())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // The position arrives as an Integer and is widened to long for
                                // the progress call.
                                RemoteControlHelper.setProgress((long) integer.intValue());
                            }
                        });
            }
        } catch (Exception e) {
            // Any failure in the availability check, the registration or the subscribing is only
            // logged. The screen still opens, but without lock-screen controls.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The handler is looked up by request code. Null means the result did not come from a
        // social sign-in, so nothing is forwarded.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, the default handling pops the top one.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // Two-press exit: a first press at 0 s sets the flag and a second at 2 s goes home. A
            // press at 4 s finds the flag cleared and only shows the hint again. Going home keeps
            // this activity alive instead of finishing it.
            if (DorbedorApplication.getInstance().isExitPending()) {
                //退到桌面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.common_click_again_back_to_desk), Toast.LENGTH_SHORT).show();
                DorbedorApplication.getInstance().setExitPending(true);
                // The handler is created on the main thread, so the reset runs there after 3000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        DorbedorApplication.getInstance().setExitPending(false);
                    }
                }, 3000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        RemoteControlHelper.release();
        // Stopping the service here ties its lifetime to this screen.
        stopService(new Intent(this, IMMusicService.class));
        super.onDestroy();
    }

    /**
     * 关键检测是否升级回调类
     */
    class UpdateCheckListener implements UmengUpdateListener {
        @Override
        public void onUpdateReturned(int updateStatus,
                                     UpdateResponse updateInfo) {
            // The default comes from updateInfo. Statuses 0 to 3 then override it, and any other
            // status keeps the derived value.
            DorbedorApplication.hasUpdate = updateInfo != null && updateInfo.hasUpdate;
            switch (updateStatus) {
                case 0: // has update
                    DorbedorApplication.hasUpdate = true;
                    break;
                case 1: // has no update
                    DorbedorApplication.hasUpdate = false;
                    break;
                case 2: // none wifi

                    DorbedorApplication.hasUpdate = false;
                    break;
                case 3: // time out
                    DorbedorApplication.hasUpdate = false;
                    break;
            }
        }
    }
}
