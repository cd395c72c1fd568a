/*
 * Carries the arguments for opening MusicCommentFragment: a song, a playlist or a topic, each
 * nullable, plus a flag. getBundle puts all three subjects as serializable entries, nulls
 * included, and the flag as a boolean; bind reads them back into the fragment's fields. getName
 * gives the fragment's fully qualified class name, and needLogin is false, so the list opens
 * without a login.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.router.RouteNode;

public class CommentListNode implements RouteNode<MusicCommentFragment> {
    public static final String MUSIC = "music";
    public static final String PLAYLIST = "playlist";
    public static final String TOPIC = "topic";
    public static final String IS_FROM_PLAYER = "isFromPlayer";

    @Nullable public NMusic music;
    @Nullable public NPlaylist playlist;
    @Nullable public NTopicShortCut topic;
    public boolean isFromPlayer;


    public CommentListNode(@Nullable NMusic music, @Nullable NPlaylist playlist,@Nullable NTopicShortCut topic, boolean isFromPlayer) {
        this.music = music;
        this.playlist = playlist;
        this.topic = topic;
        this.isFromPlayer = isFromPlayer;
    }

    /**
     * Leaves all three subjects null and isFromPlayer false until the caller sets them.
     */
    public CommentListNode() {

    }

    @Override
    public void bind(MusicCommentFragment target, Bundle bundle) {
        // A null entry comes back as null and the cast passes; an entry of another serializable
        // type under the same key would throw ClassCastException here.
        target.music = (NMusic) bundle.getSerializable(MUSIC);
        target.playlist = (NPlaylist) bundle.getSerializable(PLAYLIST);
        target.topic = (NTopicShortCut) bundle.getSerializable(TOPIC);
        // The flag travels as isFromPlayer but lands in the fragment's showBackButton field.
        target.showBackButton = bundle.getBoolean(IS_FROM_PLAYER);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MUSIC, music);
        bundle.putSerializable(PLAYLIST, playlist);
        bundle.putSerializable(TOPIC,topic);
        bundle.putBoolean(IS_FROM_PLAYER, isFromPlayer);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.message.MusicCommentFragment";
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
