/*
 * Route descriptor for the lyric line selection screen. getBundle writes the track under
 * MUSIC_INFO as a Serializable and the lyric text under NOT_LRC as a string, and bind copies them
 * into the fragment's music and lyrics fields. Keys and value types must stay paired on both
 * sides. The no-arg constructor leaves both fields null.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class LyricsSelectNode implements RouteNode<LyricsShareSelectFragment> {

    public static final String MUSIC_INFO = "musicInfo";
    public static final String NOT_LRC = "notLrc";

    public NMusic musicInfo;
    public String notLrc;

    public LyricsSelectNode(NMusic notMusicInfo, String notNotLrc) {
        musicInfo = notMusicInfo;
        notLrc = notNotLrc;
    }

    public LyricsSelectNode() {
    }

    @Override
    public void bind(LyricsShareSelectFragment object, Bundle bundle) {
        object.music = (NMusic) bundle.getSerializable(MUSIC_INFO);
        // A missing key yields null here, as Bundle.getString does.
        object.lyrics = bundle.getString(NOT_LRC);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MUSIC_INFO, musicInfo);
        bundle.putString(NOT_LRC, notLrc);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.lyrics.LyricsShareSelectFragment";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
