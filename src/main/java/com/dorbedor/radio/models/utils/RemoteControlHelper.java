/*
 * Keeps one process-wide RemoteControlClient so the lock screen and other remote controls show the
 * current track and send media keys back to the app. init must run first: it stores the context,
 * registers the media button receiver and builds the client that every other method uses.
 * registerClient then sets the transport buttons and registers the client, updateRemoteInform
 * pushes title, artist, duration and cover art, and changePlayStatus reports the play state
 * together with the position last given to setProgress. unregisterClient clears the shown metadata
 * and drops the client, while release also unregisters the media button receiver; registerClient
 * registers both again.
 */
package com.dorbedor.radio.models.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.util.Log;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.dorbedor.radio.models.model.NMusic;

/**
 * 远程控制客户端，用于兼容Android4.0以上的锁屏控制界面显示效果.
 *
 */
public class RemoteControlHelper {
    
    /**
     * Fetched once in init; registerClient, unregisterClient and release do nothing while it is
     * still null.
     */
    private static AudioManager audioManager;
    
    /**
     * Created once in init and shared by all methods; updateRemoteInform and changePlayStatus use
     * it without a null check, so they need init to have run.
     */
    private static RemoteControlClient remoteControlClient;
    
    /**
     * Besides naming the media button receiver, its null state is what limits the receiver setup
     * in init to the first call.
     */
    private static ComponentName receiverName;
    
    /**
     * Updated only by setProgress, in whatever unit the caller uses; read by the lock screen
     * through the position listener and passed to setPlaybackState on newer releases.
     */
    private static long playbackPosition;//需要设置

    /**
     * Used only by Picasso in updateRemoteInform to load the cover.
     */
    private static Context context;
    /**
     * 初始化自动控制客户端.
     * 
     * @param ctx 上下文
     * @param receiverClass 远程控制接收器类
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void init(Context ctx, String receiverClass) {
        // Overwritten on every call, even when the rest of the setup is skipped.
        RemoteControlHelper.context = ctx;
        // Only the first call builds the component and registers it, so a later call with another
        // receiverClass keeps the first receiver.
        if (receiverName == null) {
            receiverName = new ComponentName(ctx.getPackageName(), receiverClass);
            audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
            audioManager.registerMediaButtonEventReceiver(receiverName);
        }
        
        if (remoteControlClient == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(receiverName);
            // The client fires this ACTION_MEDIA_BUTTON broadcast at the receiver component when a
            // remote button is pressed; request code 0 and flags 0.
            PendingIntent mediaPendingIntent = 
                    PendingIntent.getBroadcast(ctx.getApplicationContext(), 0, mediaButtonIntent, 0);
            remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        }
    }
    
    /**
     * 注册远程控制客户端.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void registerClient() {
        if (audioManager != null && remoteControlClient != null) {
            
            // These flags decide which transport buttons the lock screen offers; each press comes
            // back as a media key event to the receiver.
            int flags = RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                      | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                      | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                      | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                      | RemoteControlClient.FLAG_KEY_MEDIA_REWIND
                      | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS;
            
            // The rating flag and both listeners exist only from KitKat on; updateRemoteInform
            // makes the rating key editable under the same check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                
                flags = flags | RemoteControlClient.FLAG_KEY_MEDIA_RATING;
                
                // The lock screen polls this for the position; it returns whatever setProgress
                // last stored.
                remoteControlClient.setOnGetPlaybackPositionListener(new RemoteControlClient.OnGetPlaybackPositionListener(){
                    @Override
                    public long onGetPlaybackPosition() {
                        return playbackPosition;
                    }                    
                });
                
                // Edits sent back from the remote side, such as a rating change, are only logged.
                remoteControlClient.setMetadataUpdateListener(new RemoteControlClient.OnMetadataUpdateListener() {
                    
                    @Override
                    public void onMetadataUpdate(int field, Object newValue) {
                        Log.v("AAA", field + "____" + newValue); 
                    }
                });
            }
            
            // Flags are set before registering so the first display already shows the right
            // buttons.
            remoteControlClient.setTransportControlFlags(flags);
            audioManager.registerRemoteControlClient(remoteControlClient);
            // release() unregisters the receiver and init runs once per process, so register it here again.
            audioManager.registerMediaButtonEventReceiver(receiverName);
        }
    }
    
    /**
     * 更新进度条
     * @param progress
     */
    public static void setProgress (long progress) {
        // Only stores the value; the lock screen sees it on its next poll or on the next
        // changePlayStatus call.
        playbackPosition = progress;
    }
    
    
    /**
     * 更新远程控制的数据，参数为{@link NMusic}对象即可.
     * 
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void updateRemoteInform(final NMusic music) {

        // A null track changes nothing, so the previously shown metadata stays.
        if (music != null) {
            // editMetadata(true) starts from empty metadata, so any key not put below is cleared
            // on apply.
            final RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
            
            // The author nick fills author, artist and album alike; the duration key takes
            // milliseconds, so a length of 215 becomes 215000, which treats length as seconds.
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.mediaName)
                  .putString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, music.author.nick)
                  .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.author.nick)
                  .putString(MediaMetadataRetriever.METADATA_KEY_GENRE, music.genre_text)
                  .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.author.nick)
                  .putLong (MediaMetadataRetriever.METADATA_KEY_DURATION, music.length * 1000);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                editor.addEditableKey(MediaMetadataEditor.RATING_KEY_BY_USER);//控制锁屏收藏按钮是否可用
            }
            
            // fetch() only loads the cover into Picasso's cache; the transformation puts the
            // artwork and applies from Picasso's worker thread, and the callback applies again
            // once loading ends.
            Picasso.with(context).load(music.getCover()).transform(new Transformation() {
		        @Override
		        public Bitmap transform(Bitmap bitmap) {
		        	// A copy: apply() recycles the previous artwork, and Picasso keeps this bitmap in its cache.
		        	editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap.copy(bitmap.getConfig(), false));
		        	editor.apply();
		        	return bitmap;
		        }

		        @Override
		        public String key() {
		            // The cover URL serves as the transformation key, so it becomes part of
		            // Picasso's cache key for the transformed image.
		            return music.getCover();
		        }
		       }).fetch(new com.squareup.picasso.Callback(){
					@Override
					public void onSuccess() {
			        	// Applies again after loading finishes, on top of the apply made inside
			        	// transform.
			        	editor.apply();
					}

					@Override
					public void onError() {
			        	// On onError() the artwork is cleared, but the title, artist and duration are
			        	// still applied.
			        	editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null);
			        	editor.apply();
					}
		       });
        }
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void changePlayStatus(int playStatus) {
        // Newer releases get the overload that also carries the position; older ones get the state
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (playStatus) {
                // Codes: 0 playing, 1 paused, 2 and 3 stopped, 4 buffering; any other code leaves
                // the previous state untouched.
                case 0:
                    // With speed 1.0f the lock screen advances the shown position from
                    // playbackPosition at normal speed until the next update.
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, playbackPosition, 1.0f);
                    break;
                case 1:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED, playbackPosition, 1.0f);
                    break;
                case 2:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED, playbackPosition, 1.0f);
                    break;
                case 3:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED, playbackPosition, 1.0f);
                    break;
                case 4:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING, playbackPosition, 1.0f);
                    break;
                default:
                    break;
            }
        } else {
            // Same code mapping as above, without position or speed.
            switch (playStatus) {
                case 0:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);  
                    break;
                case 1:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);  
                    break;
                case 2:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);  
                    break;
                case 3:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);  
                    break;
                case 4:
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);  
                    break;
                default:
                    break;
            }
        }
    }
    
    

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void unregisterClient() {
        if (audioManager != null  && remoteControlClient != null) {
            // Clearing and applying empty metadata before unregistering keeps the remote display
            // from holding the last track.
            RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(false);
            editor.clear();
            editor.apply();
            
            // Unlike release, this leaves the media button receiver registered, so headset keys
            // still reach the app.
            audioManager.unregisterRemoteControlClient(remoteControlClient);
        }
    }
    
    /**
     * The fields stay non-null after release (init runs only once, in the application); the next
     * registerClient registers the receiver and the client again.
     */
    public static void release() {
        
        // Fields are kept, so registerClient can register the same client and receiver again
        // without another init.
        if (audioManager != null) {
            
            if (remoteControlClient != null) {
                audioManager.unregisterRemoteControlClient(remoteControlClient);
            }
            if (receiverName != null) {
                // Without this, media keys would keep reaching the receiver after release.
                audioManager.unregisterMediaButtonEventReceiver(receiverName);
            }
        }
    }
}
