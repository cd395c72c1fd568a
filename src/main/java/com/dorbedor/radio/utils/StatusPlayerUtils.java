/*
 * Maintains one ongoing player notification built from a custom layout, with buttons that send
 * play/pause, next and close broadcasts and a tap that opens MainActivity. The static initializer
 * builds the notification and its shared RemoteViews once. updateInfo, playingMusic and pauseMusic
 * then edit that same RemoteViews; the last two re-post it under a fixed ID, so each post replaces
 * the previous one, and destroySelf removes it. All state is static and shared by every caller.
 */
package com.dorbedor.radio.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.MainActivity;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.network.VolleyQueue;

public class StatusPlayerUtils {
	
	/**
	 * Every notify and cancel uses this one ID, so the notification is replaced in place rather
	 * than stacked.
	 */
	private static int PLAYER_CONTROLLER_NOTIFICATION_ID = 20148508;
	
	private static NotificationManager mNotificationMgr = (NotificationManager) DorbedorApplication
			.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	
	/**
	 * A single layout instance is edited by every method; edits show only once the notification is
	 * posted again.
	 */
	private static RemoteViews mRootView = null;
	private static Notification mNotification;
	/**
	 * Holds the track most recently passed to updateInfo; the cover callback compares against it
	 * to drop late images.
	 */
	private static Music mCurrentMusic;
	
	static {
		Intent intent = new Intent(DorbedorApplication.getContext(),
				MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				DorbedorApplication.getContext(), 0, intent, 0);
		NotificationCompat.Builder mOngoingNotificationBuilder = new NotificationCompat.Builder(
				DorbedorApplication.getContext());
		mOngoingNotificationBuilder.setContent(mRootView);
		mOngoingNotificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		mOngoingNotificationBuilder.setContentIntent(pendingIntent);

		mRootView = new RemoteViews(DorbedorApplication.getContext().getPackageName(),
				R.layout.notification_player);
		mNotification = mOngoingNotificationBuilder.build();
		// The layout is attached by assigning contentView on the built notification, so later
		// edits to mRootView reach every post of mNotification.
		mNotification.contentView = mRootView;
		
		Intent playOrPause = new Intent("notification_play_or_pause");
		// All three broadcasts use request code 0 but differ by action, so each gets its own
		// PendingIntent; FLAG_UPDATE_CURRENT reuses an existing match and replaces its extras.
		PendingIntent playOrPauseBroadcast = PendingIntent.getBroadcast(DorbedorApplication.getContext(), 0, playOrPause, PendingIntent.FLAG_UPDATE_CURRENT);
		mRootView.setOnClickPendingIntent(R.id.music_play_or_pause_area, playOrPauseBroadcast);
		
		Intent next = new Intent("notification_next");
		PendingIntent nextBroadcast = PendingIntent.getBroadcast(DorbedorApplication.getContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
		mRootView.setOnClickPendingIntent(R.id.music_next_area, nextBroadcast);
		
		Intent closeIntent = new Intent("notification_close");
		PendingIntent closeBroadcast = PendingIntent.getBroadcast(DorbedorApplication.getContext(), 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRootView.setOnClickPendingIntent(R.id.music_close_area, closeBroadcast);
	}
	
	/**
	 * Sets title, author, a loading placeholder and the pause icon but does not post by itself;
	 * only a successful cover response below posts the notification. Null input is ignored.
	 */
	public static void updateInfo(final Music music) {
		if(music != null) {
			mCurrentMusic = music;
			mRootView.setTextViewText(R.id.music_name, music.getMediaName());
			mRootView.setTextViewText(R.id.musician_name, music.getAuthor_nick());
			mRootView.setImageViewResource(R.id.musician_pic, R.drawable.bg_loading);
			
			// Max width and height of 0 ask Volley not to downscale the cover; with a null error
			// listener a failed load leaves the placeholder in place.
			VolleyQueue.getImageRequestQueue().add(new ImageRequest(music.getCover(), new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bmp) {
					// Identity check: if updateInfo was called with another track before this
					// image arrived, the stale cover is discarded.
					if(bmp != null && music == mCurrentMusic) {
						mRootView.setImageViewBitmap(R.id.musician_pic, bmp);
						mNotificationMgr.notify(PLAYER_CONTROLLER_NOTIFICATION_ID, mNotification);
					}
				}
			}, 0, 0, Bitmap.Config.ARGB_4444, null));
			mRootView.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_pause);
		}
	}
	
	public static void playingMusic() {
		mRootView.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_pause);
		// Swaps the button to its pause look and re-posts so the change becomes visible.
		mNotificationMgr.notify(PLAYER_CONTROLLER_NOTIFICATION_ID, mNotification);
	}
	
	public static void pauseMusic() {
		mRootView.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_play);
		mNotificationMgr.notify(PLAYER_CONTROLLER_NOTIFICATION_ID, mNotification);
	}
	
	/**
	 * Only removes the notification; the static layout and current track remain, so a later
	 * playingMusic or pauseMusic posts it again with the previous content.
	 */
	public static void destroySelf() {
		mNotificationMgr.cancel(PLAYER_CONTROLLER_NOTIFICATION_ID);
	}
	
}
