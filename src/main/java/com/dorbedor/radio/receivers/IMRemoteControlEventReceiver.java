/*
 * Turns media button broadcasts into player calls; it ignores broadcasts until the user manager
 * exists and acts only on key-down events. Headset hook presses are counted and settled by a timer
 * task 550 ms after the first press: one press toggles play/pause, two play the next track, three
 * or more the previous one. The counter is shared, and the receiver thread and the timer thread
 * change it under the class lock.
 */
package com.dorbedor.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.prefs.HardwareSettings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 线控(头戴式)操作接收器.
 */
public class IMRemoteControlEventReceiver extends BroadcastReceiver {
    
    /**
     * Static, so presses handled by different receiver instances add to one count; reset to 0 only
     * by the timer task.
     */
    private static int clickCount = 0;
    private Timer timer = new Timer();
    /**
     * The latest scheduled task; the task acts only if it is still this one.
     */
    private ClickTimeoutTask pendingTask;

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (ModelFacade.getUserManager() == null) {
            return;
        }
    	
        if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
            KeyEvent i = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Key-up events are ignored, so each press is counted once.
            if(i.getAction() == KeyEvent.ACTION_DOWN){
                switch(i.getKeyCode()){
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    	ModelFacade.getPlayer().playNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    	ModelFacade.getPlayer().playPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    	ModelFacade.getPlayer().pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    	ModelFacade.getPlayer().play();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    	handleHeadsetHook();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    	ModelFacade.getPlayer().togglePlayPause();
                        break;
                }
            }
        }
    }
    
    // 单击播放/暂停，双击下一首，多击上一首
    private void handleHeadsetHook(){
        // With wire control turned off, hook presses are dropped entirely.
        if(HardwareSettings.isWireControlEnabled()) {
            synchronized (IMRemoteControlEventReceiver.class) {
            clickCount++;
            // Only the first press in a window schedules a task; later presses just raise the
            // count, e.g. three presses within 550 ms leave clickCount at 3.
            if(1 == clickCount){
                if(pendingTask != null){
                    pendingTask.cancel();
                }
                pendingTask = new ClickTimeoutTask();
                timer.schedule(pendingTask, 550);
            }
            }
        }
    }
    
    class ClickTimeoutTask extends TimerTask{

		@Override
		public void run() {
			synchronized (IMRemoteControlEventReceiver.class) {
			// A task replaced by a newer one does nothing, so a window is settled only once.
			if(pendingTask == this){
				if(1 == clickCount){
					ModelFacade.getPlayer().togglePlayPause();
				}else if(2 == clickCount){
					ModelFacade.getPlayer().playNext();
				}else{
					ModelFacade.getPlayer().playPrevious();
				}
				// Resetting here lets the next press start a new window.
				clickCount = 0;
			}
			}
		}
    }
}
