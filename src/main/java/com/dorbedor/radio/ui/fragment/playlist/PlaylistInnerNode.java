/*
 * Route node for a user's playlist list screen. It carries the list type, user id and nick through
 * a bundle into the fragment.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class PlaylistInnerNode implements RouteNode<PlaylistFragment> {

    /**
     * getBundle and bind share these key strings, so changing one without the other loses that
     * value.
     */
    public static final String USER_I_D = "userID";
    public static final String NICK = "nick";
    public static final String PLAYLIST_TYPE = "playlistType";
    public int playlistType;
    public int userID;
    public String nick;

    public PlaylistInnerNode() {
    }

    public PlaylistInnerNode(int playlistType, int userID, String nick) {
        this.playlistType = playlistType;
        this.userID = userID;
        this.nick = nick;
    }


    @Override
    public void bind(PlaylistFragment host, Bundle args) {
        // Field names differ between node and fragment: playlistType goes to pageType, userID to
        // userId, and nick to userNick. A missing nick reads as null and missing ints read as 0.
        host.pageType = args.getInt(PLAYLIST_TYPE);
        host.userId = args.getInt(USER_I_D);
        host.userNick = args.getString(NICK);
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
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.playlist.PlaylistFragment";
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
