package com.dorbedor.radio.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.NotificationHelper;

/**
 * 闹钟定时器接收器.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public final static String ACTION_SHUT_DOWN = "timing_shut_down";

    private final static Intent shutDownIntent = new Intent(ACTION_SHUT_DOWN);

    /**
     * Built once when the class loads, with request code 0 and FLAG_UPDATE_CURRENT, so every
     * caller gets the same PendingIntent. KeyboardUtils.getAppContext() must already return a context
     * by then.
     */
    private final static PendingIntent shutDownPendingIntent = PendingIntent.getBroadcast(KeyboardUtils.getAppContext(), 0, shutDownIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    @Override
    public void onReceive(final Context context, final Intent intent) {

//定时停止播放
    	ModelFacade.getPlayer().pause();
        // After the timer fires, the notification is removed and the stored "time_shut_down" entry
        // is cleared.
        NotificationHelper.cancelNotification();
        PreferenceUtils.remove("time_shut_down");

    }

    public final static PendingIntent getShutDownPendingIntent() {
        return shutDownPendingIntent;
    }


}
