/*
 * Carries out the notification's buttons, chosen by action string with case ignored: toggle
 * favourite, play or pause, next track, and close. Until the user manager exists only close is
 * handled, and then it just cancels the notification. Close cancels, pauses, then cancels once
 * more 500 ms later on a separate thread.
 */
package com.dorbedor.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.NotificationHelper;

/**
 * 通知栏操作接收器.
 */
public class NotificationControllerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (ModelFacade.getUserManager() == null) {
			 // Lets the close button work before the player is available.
			 if(intent.getAction().equalsIgnoreCase("notification_close")){
				NotificationHelper.cancelNotification();
			}
            return;
        }
    	
    	if (intent == null)
			return;

		String action = intent.getAction();

		if (action == null)
			return;
		if (action.equalsIgnoreCase("notification_favor_or_un_favor")) {
			NMusic nmusic = ModelFacade.getPlayer().getCurrentMusic();
			// The current track's isInLike state picks the call, so one button both adds and
			// removes the favourite.
			if (nmusic.isInLike()) {
				DownloadUtils.addToUnFavorite(nmusic);
			} else {
				DownloadUtils.addToFavorite(nmusic);
			}
		} else if (action.equalsIgnoreCase("notification_play_or_pause")) {
			ModelFacade.getPlayer().togglePlayPause();
		} else if (action.equalsIgnoreCase("notification_next")) {
			ModelFacade.getPlayer().playNext();
		} else if (action.equalsIgnoreCase("notification_close")) {
			NotificationHelper.cancelNotification();
			ModelFacade.getPlayer().pause();

			// A second cancel half a second later also removes a notification posted again during
			// that time.
			new Thread(new Runnable() {

				@Override
				public void run() {
					SystemClock.sleep(500);
					NotificationHelper.cancelNotification();
				}
			}).start();
		}

	}

}
