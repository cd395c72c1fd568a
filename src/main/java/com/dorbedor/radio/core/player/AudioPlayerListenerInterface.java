/*
 * Callbacks a player sends to one listener for buffering, progress, play, pause or resume, stop,
 * completion and errors.
 */
package com.dorbedor.radio.core.player;

public interface AudioPlayerListenerInterface {
    public void onBuffing(int percent);

    public void onProgress(float percent, long duration);

    public void onToggle(boolean isPlay);

    public void onPlay();

    public void onStop();

    public void onComplete();

    public void onError() ;
}
