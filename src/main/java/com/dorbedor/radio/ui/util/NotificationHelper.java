/*
 * Shows the now-playing notification: an ongoing notification that opens the app. It has a custom
 * compact layout and, on API 16 and up, an expanded layout, and its buttons send broadcasts for
 * play/pause, next, close and favorite. updatePlaying rebuilds everything for each change, fills
 * in title, artist, like state and play state, starts the cover loads and posts under one fixed
 * id, replacing the previous notification. The last track is kept so that showPlaying and
 * showPaused can repost it with the other button state. The static manager lookup needs
 * KeyboardUtils.init to have stored the application Context before this class is first used.
 */
package com.dorbedor.radio.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.activity.other.SplashActivity;

/**
 * 系统通知工具，用于播放时显示播放信息
 */
public class NotificationHelper {

    /**
     * Views of the most recently built notification. Both are replaced on each build, and the big
     * one stays null below API 16.
     */
    private static RemoteViews playerRemoteViews;
    private static RemoteViews bigRemoteViews;

    /**
     * Every post and cancel here uses this id, so this class shows at most one such notification
     * at a time.
     */
    private static int notificationId = 20148508;
    private static NotificationManager notificationManager = (NotificationManager) KeyboardUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Last track passed to updatePlaying. It is never cleared, so a later showPlaying or
     * showPaused reposts it even after cancelNotification.
     */
    private static NMusic currentMusic = null;

    /**
     * Fetches the notification manager again from the application context; called once the
     * playback listeners are set up at start.
     */
    public static void init() {
        notificationManager = (NotificationManager) KeyboardUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 获得基本的通知
     */
    private static Notification buildBaseNotification() {

        // A launcher-style intent to SplashActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from outside any activity.
        final Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notifyIntent.setClass(KeyboardUtils.getAppContext(), SplashActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent playPause = PendingIntent.getActivity(
                KeyboardUtils.getAppContext(), 0, notifyIntent, 0);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                KeyboardUtils.getAppContext());
        builder.setSmallIcon(R.drawable.dorbedor_ic_launcher);
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true);
        builder.setContentIntent(playPause);

        return builder.build();
    }

    /**
     * 获得经过处理之后的通知
     */
    public static Notification buildNotification() {
        playerRemoteViews = null;
        bigRemoteViews = null;
        final Notification notification = buildBaseNotification();
        playerRemoteViews = new RemoteViews(KeyboardUtils.getAppContext()
                .getPackageName(), R.layout.notification_player);
        notification.contentView = playerRemoteViews;

        Intent notifyIntent = new Intent("notification_play_or_pause");
        // All broadcasts use request code 0 but different actions, so they remain separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one instead of creating
        // another.
        PendingIntent playPause = PendingIntent.getBroadcast(
                KeyboardUtils.getAppContext(), 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        playerRemoteViews.setOnClickPendingIntent(R.id.music_play_or_pause_area,
                playPause);

        notifyIntent = new Intent("notification_next");
        PendingIntent next = PendingIntent.getBroadcast(KeyboardUtils.getAppContext(), 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        playerRemoteViews.setOnClickPendingIntent(R.id.music_next_area, next);

        notifyIntent = new Intent("notification_close");
        PendingIntent close = PendingIntent.getBroadcast(KeyboardUtils.getAppContext(), 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        playerRemoteViews.setOnClickPendingIntent(R.id.music_close_area, close);


        // The expanded layout needs bigContentView, which is available from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bigRemoteViews = new RemoteViews(KeyboardUtils.getAppContext()
                    .getPackageName(), R.layout.notification_player_big);
            notification.bigContentView = bigRemoteViews;

            //大号通知栏
            notifyIntent = new Intent("notification_favor_or_un_favor");
            PendingIntent favorOrUnfavor = PendingIntent.getBroadcast(
                    KeyboardUtils.getAppContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            bigRemoteViews.setOnClickPendingIntent(R.id.music_favor_or_unfavor_area, favorOrUnfavor);

            // The expanded layout reuses the same play/pause, next and close PendingIntents, so
            // both layouts send identical broadcasts.
            bigRemoteViews.setOnClickPendingIntent(R.id.music_play_or_pause_area,
                    playPause);
            bigRemoteViews.setOnClickPendingIntent(R.id.music_next_area, next);

            bigRemoteViews.setOnClickPendingIntent(R.id.music_close_area, close);
        }
        return notification;
    }

    /**
     * 显示正在播放的歌曲
     */
    public static void updatePlaying(NMusic nMusic, boolean isPlaying) {
        if (nMusic != null) {
            // A fresh notification and fresh views are built on every update. nMusic.author must
            // be non-null.
            // A cover still loading for the previous views would re-post the old notification.
            if (playerRemoteViews != null) {
                ImageHelper.cancelIntoNotification(playerRemoteViews, R.id.musician_pic);
            }
            if (bigRemoteViews != null) {
                ImageHelper.cancelIntoNotification(bigRemoteViews, R.id.musician_pic);
            }
            // Built before any text is set because building replaces both RemoteViews fields. Text
            // set earlier would go to discarded views.
            Notification notification = NotificationHelper.buildNotification();

            NotificationHelper.currentMusic = nMusic;
            playerRemoteViews.setTextViewText(R.id.music_name, nMusic.mediaName);
            playerRemoteViews.setTextViewText(R.id.musician_name, nMusic.author.nick);

            if (bigRemoteViews != null) {
                // The like icon exists only in the expanded layout, so the compact layout shows no
                // favorite state.
                if (nMusic.isInLike()) {
                    bigRemoteViews.setImageViewResource(R.id.music_favor_or_unfavor, R.drawable.ic_status_like_active);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.music_favor_or_unfavor, R.drawable.ic_status_like_normal);
                }
                bigRemoteViews.setTextViewText(R.id.music_name, nMusic.mediaName);
                bigRemoteViews.setTextViewText(R.id.musician_name, nMusic.author.nick);
            }
            // The same cover URL is loaded into musician_pic in both layouts, together with the
            // fixed id and this notification.
            ImageHelper.loadIntoNotification(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(), nMusic.big_cover, new boolean[]{true}), playerRemoteViews, R.id.musician_pic, notificationId, notification);
            if (bigRemoteViews != null) {
                ImageHelper.loadIntoNotification(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(), nMusic.big_cover, new boolean[]{true}), bigRemoteViews, R.id.musician_pic, notificationId, notification);
            }

            if (isPlaying) {
                playerRemoteViews.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_pause);
            } else {
                playerRemoteViews.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_play);
            }
            if (bigRemoteViews != null) {
                if (isPlaying) {
                    bigRemoteViews.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_pause);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.music_play_or_pause, R.drawable.selector_status_btn_play);
                }
            }

            // Posting with the fixed id replaces whatever was shown before.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 显示正在播放的界面
     */
    public static void showPlaying() {
        // Does nothing until updatePlaying has received a track at least once.
        if (currentMusic != null) {
            updatePlaying(currentMusic, true);
        }
    }

    /**
     * 显示正在暂停的界面
     */
    public static void showPaused() {
        if (currentMusic != null) {
            updatePlaying(currentMusic, false);
        }
    }

    /**
     * 取消通知
     */
    public static void cancelNotification() {
        // Broadcasts stopForeground before cancelling by id. currentMusic is left unchanged.
        Intent intent = new Intent("stopForeground");
        KeyboardUtils.getAppContext()
                .sendBroadcast(intent);
        notificationManager.cancel(notificationId);
    }

}
