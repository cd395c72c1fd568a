/*
 * Each static method opens one screen. Most build a route node from their arguments and hand it to
 * the Routers singleton's open method. gotoRegister instead puts the phone number in a Bundle and
 * adds a FillInInfo fragment through IntentHelper on the given FragmentManager. Some methods only
 * forward to another: gotoPick to gotoPlaylists, gotoUserOpus to gotoMusician, and gotoShow to
 * gotoShowList. The class keeps no state between calls.
 */
package com.dorbedor.radio.ui.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.AccountNode;
import com.dorbedor.radio.ui.activity.GeneStateNode;
import com.dorbedor.radio.ui.activity.LoginNode;
import com.dorbedor.radio.ui.activity.MessageGroupNode;
import com.dorbedor.radio.ui.activity.MusicListForRadioNode;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlayerNode;
import com.dorbedor.radio.ui.activity.PlaylistNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.SearchNode;
import com.dorbedor.radio.ui.activity.SettingNode;
import com.dorbedor.radio.ui.activity.ShowListNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.oauth.UserAgreementNode;
import com.dorbedor.radio.ui.fragment.popmenu.FillInInfo;
import com.dorbedor.radio.ui.fragment.radio.AffectIntroNode;

/**
 * 界面跳转, 每个方法打开一个路由页面
 */
public class ActivityRouter {

    public static void gotoLogin(FragmentManager fm) {
        Routers.getInstance().open(new LoginNode());
    }

    public static void gotoUsingTerms(FragmentManager fm) {
        Routers.getInstance().open(new UserAgreementNode());
    }

    /**
     * 注册: 填写资料, 手机号已验证
     */
    public static void gotoRegister(FragmentManager fm, String phoneNumber) {
        Bundle bundle = new Bundle();
        // The key is FillInInfo's own constant, so this caller and that fragment class share one
        // name for the phone number.
        bundle.putString(FillInInfo.KEY_PHONE_NUMBER, phoneNumber);
        // Unlike its neighbours, this goes through IntentHelper and the given fragment manager
        // rather than the router.
        IntentHelper.addFragment(fm, new FillInInfo(), bundle);
    }

    /**
     * Radio programme list (tid 0) or one issue of a radio type (3 now, 4 fm, 5 ing).
     */
    public static void gotoTrackList(FragmentActivity activity, int type, int tid, boolean isMagazine, String sourcePage) {
        // type, tid and isMagazine pass straight into the node; its fourth argument is always
        // false from here.
        Routers.getInstance().open(new RadioDetailNode(type, tid, isMagazine, false));
    }

    /**
     * Local song list of a radio: 2 favourites, 50 offline, 51 recently played.
     */
    public static void gotoPlayList(FragmentActivity activity, int radioType, String title) {
        // radioType alone picks the list, e.g. 50 opens the offline songs.
        Routers.getInstance().open(new MusicListForRadioNode(radioType));
    }

    /**
     * Playlists of the given type (0 recommended, 1 mine).
     */
    public static void gotoPlaylists(FragmentActivity activity, int playlistType) {
        // The node's second and third arguments are fixed at 0 and null, so only the playlist type
        // varies between calls.
        Routers.getInstance().open(new PlaylistNode(playlistType, 0, null));
    }

    public static void gotoPick(FragmentActivity activity, int playlistType) {
        // Picking opens the same playlists page as gotoPlaylists with the same type.
        gotoPlaylists(activity, playlistType);
    }

    public static void gotoGene(FragmentActivity activity) {
        Routers.getInstance().open(new GeneStateNode());
    }

    public static void gotoWebView(FragmentActivity activity, String url, String title) {
        // Every web page opened from here passes false as the node's third argument.
        Routers.getInstance().open(new WebViewNode(url, title, false));
    }

    /**
     * The media may be the musician or the user behind the page; with neither, uid alone is
     * used.
     */
    public static void gotoMusician(FragmentActivity activity, NObject media, int uid, boolean isFromPlayerPage) {
        // An NMusician fills the second node argument and leaves the third null, and an NUser does
        // the reverse. For example gotoMusician(a, user, 7, false) opens MusicianNode(false, null,
        // user, 7), while a null media opens MusicianNode(false, null, null, 7).
        Routers.getInstance().open(new MusicianNode(isFromPlayerPage,
                media instanceof NMusician ? (NMusician) media : null,
                media instanceof NUser ? (NUser) media : null, uid));
    }

    public static void gotoUserOpus(FragmentActivity activity, NUser user, int uid, boolean isFromPlayerPage) {
        // NUser passes the instanceof check in gotoMusician, so the user always lands in the
        // node's NUser slot.
        gotoMusician(activity, user, uid, isFromPlayerPage);
    }

    public static void gotoShowList(FragmentActivity activity, boolean isMyFavor, NUser venue) {
        // isMyFavor and venue go into the node unchanged; venue may be null, as in gotoMusician's
        // slots.
        Routers.getInstance().open(new ShowListNode(isMyFavor, venue));
    }

    public static void gotoShow(FragmentActivity activity, boolean isMyFavor, NUser venue) {
        // Opens the same page as gotoShowList with the same arguments.
        gotoShowList(activity, isMyFavor, venue);
    }

    public static void gotoSearch(Fragment fragment, FragmentActivity activity) {
        Routers.getInstance().open(new SearchNode());
    }

    public static void gotoPlayer(FragmentActivity activity, int[] revealPoint) {
        // The reveal point array is handed to the node as the same reference, not copied here.
        Routers.getInstance().open(new PlayerNode(revealPoint));
    }

    public static void gotoMessage(FragmentActivity activity) {
        Routers.getInstance().open(new MessageGroupNode());
    }

    public static void gotoAffectIntro(FragmentManager fm) {
        Routers.getInstance().open(new AffectIntroNode());
    }

    public static void gotoAccount(FragmentActivity activity, NUser user) {
        Routers.getInstance().open(new AccountNode(user));
    }

    public static void gotoSetting(FragmentActivity activity) {
        Routers.getInstance().open(new SettingNode());
    }
}
