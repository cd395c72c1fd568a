/*
 * Pauses playback when a call rings or is answered and resumes it when the line goes idle, reading
 * the state from TelephonyManager on each broadcast. Resuming happens only when this receiver did
 * the pausing, which the static flag records across receiver instances.
 */
package com.dorbedor.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorbedor.radio.models.ModelFacade;

/**
 * 电话开关机广播接收器.
 * 
 * @description 在电话挂机以及未响铃的时候，继续该出继续播放音乐
 *
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    
    /**
     * Static so it outlives the receiver instance that handled the ringing broadcast; it is
     * cleared only after a resume.
     */
    private static boolean wasPausedByCall;

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (ModelFacade.getUserManager() == null) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);        
        int state = telephony.getCallState();
        switch (state){
        
        	case TelephonyManager.CALL_STATE_IDLE://挂机后如果之前是暂停的，恢复播放
        		// Both checks are needed: status 1 alone could be a pause the user made before the
        		// call, which must stay paused.
        		if(ModelFacade.getPlayer().getPlayStatus() == 1 && wasPausedByCall){
                    ModelFacade.getPlayer().play();
                    wasPausedByCall = false;
                }
        		break;
        	case TelephonyManager.CALL_STATE_RINGING://响铃，如果是正在播放，停下
        		// Only status 0 triggers a pause, so ringing during an already paused or stopped
        		// track leaves the flag unchanged.
        		if(ModelFacade.getPlayer().getPlayStatus() == 0){
                    ModelFacade.getPlayer().pause();
                    wasPausedByCall = true;
                }
        		break;
        	case TelephonyManager.CALL_STATE_OFFHOOK://通话中，如果是正在播放，停下
        		// Covers answered or outgoing calls that never passed through the ringing state.
        		if(ModelFacade.getPlayer().getPlayStatus() == 0){
                    ModelFacade.getPlayer().pause();
                    wasPausedByCall = true;
                }
        		break;
        }
    }
}
