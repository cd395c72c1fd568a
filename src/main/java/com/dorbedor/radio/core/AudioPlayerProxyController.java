/*
 * Playback controls that AudioPlayerProxy implements by forwarding each call to its player.
 */
package com.dorbedor.radio.core;

/**
 * 代理类的控制接口
 */
public interface AudioPlayerProxyController {
    void seekTo(int newProgress);

    void stop();

    void toggle();

    boolean isPlaying();

    boolean isPrepare();

    int getProgress();
}
