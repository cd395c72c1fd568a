/*
 * Declares the playback controls a caller uses: load a url, toggle, seek, stop, and query play,
 * prepare and progress state.
 */
package com.dorbedor.radio.core.player;

public interface AudioPlayerControllerInterface {

    public void seekTo(int percent);

    public void stop();

    public void toggle();

    public void play(String url);

    public boolean isPlaying();

    public boolean isPrepare();

    public int getBufferingProgress();

    public int getProgress();
}
