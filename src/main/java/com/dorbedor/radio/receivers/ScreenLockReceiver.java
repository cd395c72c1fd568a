/*
 * Reacts to screen on and off broadcasts once the user manager exists. Sync is stopped on every
 * broadcast and started again only on screen on. When screen lock is enabled and DensityUtils does
 * not ask to skip it, ScreenLockActivity is started on either event.
 */
package com.dorbedor.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.prefs.HardwareSettings;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.activity.other.ScreenLockActivity;

/**
 * 锁屏，开屏广播接收器.
 *
 */
public class ScreenLockReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {

    	final String action = intent.getAction();
        if (ModelFacade.getUserManager() == null) {
            return;
        }
        
        // Stopping first means any action other than screen on leaves sync stopped.
        ModelFacade.stopSync();
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
        	ModelFacade.startSync();
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
        	ModelFacade.stopSync();
        }
        
        // Both checks must pass; either one alone turns the lock screen activity off.
        if(!DensityUtils.shouldSkipScreenLock() && HardwareSettings.isScreenLockEnabled()) {//用户允许锁屏界面
        	if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Intent lockIntent = new Intent(context, ScreenLockActivity.class);
                // A receiver's context is not an activity, so starting one needs a new task; no
                // animation keeps the switch silent.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(lockIntent);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off starts the same activity, so it is already shown when the screen
                // comes back on.
                Intent lockIntent = new Intent(context, ScreenLockActivity.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(lockIntent);
            }
        }
    }
}
