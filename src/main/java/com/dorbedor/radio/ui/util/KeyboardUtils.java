/*
 * Keeps app-wide UI state set by init: the application Context, a main-thread Handler and a screen
 * on/off receiver. It also offers stateless helpers for posting work, running code on fragment
 * resume, tinting drawables, changing child visibility, showing and hiding the soft keyboard,
 * binding KPSwitch panels, reading view geometry, applying fonts and handling network action
 * prompts. init must run before getAppContext or the receiver methods are used, because they read
 * the stored Context without checks.
 */
package com.dorbedor.radio.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.receivers.ScreenLockReceiver;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.functions.Action1;

/**
 * 界面相关工具类
 */
public class KeyboardUtils {

    /**
     * Set only by init. Readers such as NotificationHelper and the receiver methods fail with a
     * NullPointerException if init has not run.
     */
    private static Context appContext;
    private static ScreenLockReceiver screenLockReceiver;

    /**
     * appContext is stored before registering the receiver because the registration calls
     * registerReceiver on it.
     */
    public static void init(Context ctx) {
        appContext = ctx;
        registerScreenLockReceiver();
        // Bound to the main looper, so posted Runnables run on the UI thread whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static Handler mainHandler;

    /**
     * The handler is created lazily here as well, so posting works even before init.
     */
    public static void postRunImmediately(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static void postRunDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 只有在Fragment Resume时运行
     */
    public static void runOnResume(final BaseFragment fragment,
                                   final Runnable r) {

        // Lifecycle events before the first RESUME are ignored. r runs on the first RESUME, and
        // then the subscription is dropped, so r runs at most once. If the fragment never resumes,
        // r never runs.
        fragment.lifecycle().subscribe(new SimpleSubscriber<FragmentEvent>() {
            @Override
            public void onNext(FragmentEvent event) {
                super.onNext(event);
                if (event.equals(FragmentEvent.RESUME)) {
                    r.run();
                    this.unsubscribe();
                }
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 注册屏幕锁定监听器
     */
    public static void registerScreenLockReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenLockReceiver = new ScreenLockReceiver();
        // Each call creates a new receiver and overwrites the field, so only the latest one can be
        // reached by unregisterScreenLockReceiver.
        appContext.registerReceiver(screenLockReceiver, filter);
    }

    /**
     * 销毁屏幕锁定监听器
     */
    public static void unregisterScreenLockReceiver() {
        // Does nothing if registerScreenLockReceiver never ran.
        if (screenLockReceiver != null) {
            appContext.unregisterReceiver(screenLockReceiver);
        }
    }

    /**
     * 获得经过着色过后的Drawable
     */
    public static Drawable getTintedDrawable(@DrawableRes int drawableResId,
                                             FragmentActivity act, @ColorRes int colorResId) {
        // Calling mutate() before wrapping gives this drawable its own state, so the tint does not
        // spread to other drawables loaded from the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(
                act, drawableResId).mutate());
        DrawableCompat.setTint(wrapDrawable,
                ContextCompat.getColor(act, colorResId));
        return wrapDrawable.mutate();
    }

    /**
     * 对已有{@link Drawable}着色
     */
    public static Drawable tintDrawable(Drawable drawable,
                                        FragmentActivity act, @ColorRes int colorResId) {
        // The given drawable is wrapped as is, without mutate first, and tinted with the color
        // resolved from act.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable,
                ContextCompat.getColor(act, colorResId));
        return wrapDrawable.mutate();
    }

    public static Drawable getDrawableWithBounds(Context ctx,
                                                 @DrawableRes int drawableResId) {
        // Bounds are set to the intrinsic size so the drawable can be placed directly, for example
        // as a TextView compound drawable. Returns null when the resource cannot be resolved.
        Drawable drawable = AppCompatResources.getDrawable(ctx, drawableResId);
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * view set gone
     */
    public static void goneAllChild(ViewGroup view) {
        // Only direct children change; nested descendants keep their own visibility.
        if (view.getChildCount() == 0) return;
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * view set visibility
     */
    public static void visibleAllChild(ViewGroup view) {
        if (view.getChildCount() == 0) return;
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * view set invisibility
     */
    public static void invisibleAllChild(ViewGroup view) {
        if (view.getChildCount() == 0) return;
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获得某个子View在父View中的顺序
     */
    public static int indexOfChild(ViewGroup parentView, View childView) {
        // Compares by reference and returns -1 when childView is not a direct child of parentView.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (parentView.getChildAt(i) == childView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyBoard(Activity act, EditText editText) {
        // The EditText's window token identifies whose keyboard is hidden. Flag 0 sets no extra
        // hide conditions.
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    public static void showKeyBoard(View view) {
        // Focus is requested first because the input method attaches to the focused view.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // << - KPSwitch 快捷方法 - >>
    //

    /**
     * 绑定面板监听
     */
    public static void bindKeyboardSwitch(final Activity activity,
                                          cn.dreamtobe.kpswitch.IPanelHeightTarget keyboardPanel, View... treeViews) {
        // attach returns the global layout listener it registered, and keeping it lets the detach
        // callback remove exactly that listener. keyboardPanel must also be a View, because it is
        // cast to one here and below.
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalListener = cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(activity,
                keyboardPanel);
        // remove the global layout listener once the panel observable emits

        com.jakewharton.rxbinding.view.RxView.detaches((View) keyboardPanel)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        cn.dreamtobe.kpswitch.util.KeyboardUtil.detach(activity,
                                onGlobalListener);
                    }
                });

        // Each view in treeViews is linked to the panel with no switch view, which is the null
        // argument.
        for (View view : treeViews) {
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach((View) keyboardPanel, null, view);
        }
    }

    /**
     * 记录键盘状态，这个方法一定需要调用
     */
    public static void recordKeyboardStatus(cn.dreamtobe.kpswitch.IFSPanelConflictLayout keyboard, Activity activity) {
        keyboard.recordKeyboardStatus(activity.getWindow());
    }

    /**
     * 查看是否显示没面板
     */
    public static boolean isPanelVisible(cn.dreamtobe.kpswitch.IPanelHeightTarget panelLayout) {
        // INVISIBLE counts as visible here; only GONE reports false.
        return ((View) panelLayout).getVisibility() != View.GONE;
    }

    // << - KPSwitch 快捷方法 - >>
    //
    public static void bindPanel(View panel, View content) {
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.showKeyboard(panel, content);
    }

    public static void hidePanelAndKeyboard(View view) {
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(view);
    }

    /**
     * 获得View中的在窗口中坐标
     *
     * @return {x,y,w,h}
     */
    public static int[] getViewBounds(View view) {
        // Example: a 100x40 view whose top-left corner sits at (20, 300) in its window returns
        // {20, 300, 100, 40}. Width and height are 0 before layout.
        final int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new int[]{xy[0], xy[1], view.getWidth(), view.getHeight()};
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 对控件设置自定义字体
     */
    public static void setIMFont(TextView textView) {
        // The typeface is loaded from assets on every call, and loading fails if that asset path
        // is absent.
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf"));
    }

    public static void setBoldText(TextView textView) {
        // Fake bold is drawn by the paint, so it also works for fonts that have no bold face.
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * @param actionType
     * @param visibilityTips   用于提示的View控件
     * @param hiddenActionIds 用于隐藏的button
     */
    public static void handleAction(int actionType, View visibilityTips, int... hiddenActionIds) {
        // visibilityTips must be non-null for cases 1, 2 and 5, which read its Context. Case 0 and
        // unmatched values do not touch it. hiddenActionIds is only checked for emptiness.
        switch (actionType) {
            case 0:
                // On a mobile connection, the data-usage toast appears only when a current track
                // exists and has not been downloaded.
                if (NetworkHelper.isMobile()) {
                    final NMusic nMusic = ModelFacade.getPlayer().getCurrentMusic();
                    if (nMusic != null && !nMusic.isDownloaded()) {
                        ToastUtils.shortShowText(R.string.dialog_connect_flow_toast);
                    }
                }
                if (visibilityTips != null && hiddenActionIds.length != 0) {

                }
                break;
            case 1:
                //无网
                ToastUtils.shortShowText(visibilityTips.getContext().getString(R.string.no_net_tip));
                break;
            case 2:
                //仅Wi-Fi
                disableWifiOnlyAndRun(visibilityTips.getContext());
                break;
            case 5:
                //流量提醒二
                DialogHelper.showFlowRemindSecondDialog(visibilityTips.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        // Retries the pending playback. When this runs is up to the dialog.
                        ModelFacade.getPlayer().retryPendingPlayback();
                    }
                });
                break;
            default:
                if (visibilityTips != null && hiddenActionIds.length != 0) {

                }
                break;
        }
    }

    /**
     * 关闭仅wifi并运行传入的第一个操作, 并且会提示用户
     */
    private static void disableWifiOnlyAndRun(Context ctx, final Runnable... actions) {
        // Only actions[0] runs; further actions are ignored, and none runs when the array is
        // empty. Before that, a toast is shown, Wi-Fi-only playback is turned off and a settings
        // event is tracked.
        DialogHelper.showWifiOnlyDialog(ctx, new Runnable() {
            @Override
            public void run() {
                ToastUtils.shortShowText(R.string.setting_only_wifi_off);
                ModelFacade.getPlayer().setOnlyWiFi(false);
                //只wifi播放设置
                UmengManager.trackEventByIndex(9, SettingEvent.class, new int[]{});
                if (actions.length == 0) return;
                actions[0].run();
            }
        });
    }
}
