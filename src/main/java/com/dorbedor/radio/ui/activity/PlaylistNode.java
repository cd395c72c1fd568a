/*
 * Route node for PlaylistActivity that carries a playlist type, a user id and a nick. getBundle
 * writes all three under the key constants, and bind copies them into the activity's fields of the
 * same names, so both sides rely on the same constants.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class PlaylistNode implements RouteNode<PlaylistActivity> {

    public static final String PLAYLIST_TYPE = "playlistType";
    public static final String USER_I_D = "userID";
    public static final String NICK = "nick";
    public int playlistType;
    public int userID;
    public String nick;

    /**
     * nick may be null: putString stores the null and getString in bind returns it unchanged.
     */
    public PlaylistNode(int playlistType, int userID, String nick) {
        this.playlistType = playlistType;
        this.userID = userID;
        this.nick = nick;
    }

    /**
     * Leaves playlistType at 0 and nick at null, and bind writes those over the activity's
     * defaults of -1 and null.
     */
    public PlaylistNode() {
    }



    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.PlaylistActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(PLAYLIST_TYPE, playlistType);
        bundle.putInt(USER_I_D, userID);
        bundle.putString(NICK, nick);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(PlaylistActivity activity, Bundle bundle) {
        activity.playlistType = bundle.getInt(PLAYLIST_TYPE);
        activity.userID = bundle.getInt(USER_I_D);
        activity.nick = bundle.getString(NICK);
    }
}
