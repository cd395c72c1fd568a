/*
 * Handles broadcasts from the web view, dispatched by action string. One action fetches a track by
 * the id in EXTRA_DATA and plays it alone; the other two only set flags on the content cache
 * manager.
 */
package com.dorbedor.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;

import java.util.Collections;

import rx.functions.Action1;

/**
 *
 * webview里发过来的广播
 *
 */
public class WebViewReceiver extends BroadcastReceiver {

    public static final String ACTION_PLAY_MUSIC = "play_music_action";
    public static final String ACTION_USE_SPLASH = "use_splash";
    public static final String ACTION_USE_BAIKE_JS = "use_baike_js";
    /**
     * Key of the int track id used by ACTION_PLAY_MUSIC.
     */
    public static final String EXTRA_DATA = "data";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (intent.getAction()) {
            case ACTION_PLAY_MUSIC:
            	// A missing extra gives id 0; on success the fetched track is played as a one-item
            	// list, and the error action leaves playback unchanged.
            	ModelFacade.getMusicSettings().fetchMusic(intent.getIntExtra(EXTRA_DATA, 0)).subscribe((new Action1<NMusic>() {
					@Override
					public void call(NMusic t) {
						ModelFacade.getPlayer().playMusics(Collections.singletonList(t));
					}

        		}), (new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
					}
       		 	}));
                break;
            case ACTION_USE_SPLASH:
                // Sets the splash flag to false, whatever the broadcast carries.
                ModelFacade.getContentCacheManager().setUsingSplash(false);
                break;
            case ACTION_USE_BAIKE_JS:
                ModelFacade.getContentCacheManager().setUsingBaikeJs(true);
                break;
        }

    }

}
