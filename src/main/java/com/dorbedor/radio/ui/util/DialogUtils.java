/*
 * Opens dialogs and pages from static helpers. Most wrap their arguments in a route node and pass
 * it to Routers.getInstance().open. Three work on fragments directly: showRelationshipFragment
 * replaces the content with the activity's intent extras, showPastListDialog adds
 * RadioDetailPastFragment with a bundle, and showFragment shows again a fragment found by tag.
 * openMusician(NUser) and showUserPage only forward to gotoMusician. The class keeps no state.
 */
package com.dorbedor.radio.ui.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorbedor.radio.models.inner.NH5Share;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NRadioDetail;
import com.dorbedor.radio.models.model.NShare;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.LoginNode;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.fragment.radio.detail.IngRuleNode;
import com.dorbedor.radio.ui.fragment.radio.detail.RadioDetailPastFragment;
import com.dorbedor.radio.ui.fragment.relationship.RelationshipFragment;

/**
 * 弹出窗口(分享, 评论, 往期列表...)和页面跳转
 */
public class DialogUtils {

    public static void showRelationshipFragment(FragmentActivity activity) {
        // The intent extras become the new fragment's arguments; getExtras returns null when the
        // intent carries none.
        IntentHelper.replaceFragment(activity, new RelationshipFragment(), activity.getIntent().getExtras());
    }

    /**
     * A web page's share goes out as a plain share (type 6) of its text, image and link.
     */
    public static void showH5ShareDialog(android.app.FragmentManager fm, NH5Share share) {
        // The share's text fills both the first and last NShare fields. For example text t, image
        // i and url u give NShare(t, i, u, t).
        Routers.getInstance().open(new ShareNode(6, new NShare(share.text, share.image, share.url, share.text)));
    }

    public static void showShareDialog(FragmentManager fm, NRadioDetail detail) {
        // The detail's own share object goes out with the same type 6 as a web page share; a null
        // detail throws here.
        Routers.getInstance().open(new ShareNode(6, detail.share));
    }

    public static void showShareDialog(FragmentManager fm, Object music) {
        // Music goes out with type 0 instead of 6; anything that is not an NMusic fails the cast
        // with ClassCastException.
        Routers.getInstance().open(new ShareNode(0, (NMusic) music));
    }

    public static void gotoNow(Activity activity, int type, int tid) {
        // Both node flags are false; only type and tid come from the caller.
        Routers.getInstance().open(new RadioDetailNode(type, tid, false, false));
    }

    public static void gotoMusician(Activity activity, NUser user, int uid, boolean isFromPlayerPage) {
        // The user fills the NUser slot and the musician slot stays null.
        Routers.getInstance().open(new MusicianNode(isFromPlayerPage, null, user, uid));
    }

    public static void gotoWebView(Activity activity, String url, String title) {
        Routers.getInstance().open(new WebViewNode(url, title, false));
    }

    public static void openMusician(FragmentActivity activity, NUser user, int uid, boolean isFromPlayerPage) {
        gotoMusician(activity, user, uid, isFromPlayerPage);
    }

    public static void openMusician(FragmentActivity activity, NMusician musician, int uid, boolean isFromPlayerPage) {
        // The mirror of gotoMusician: the musician slot is filled and the user slot stays null.
        Routers.getInstance().open(new MusicianNode(isFromPlayerPage, musician, null, uid));
    }

    public static void showUserPage(FragmentActivity activity, NUser user, int uid, boolean isFromPlayerPage) {
        gotoMusician(activity, user, uid, isFromPlayerPage);
    }

    public static void showLoginDialog(FragmentManager fm) {
        Routers.getInstance().open(new LoginNode());
    }

    public static void showCommentInput(FragmentManager fm, String hint, int commentType) {
        // The node's second argument is always 0; commentType and the hint come from the caller.
        Routers.getInstance().open(new AddCommentNode(commentType, 0, hint));
    }

    public static void showMusicComments(FragmentManager fm, NMusic music) {
        // Only the music is passed; the other two slots are null and the flag is false.
        Routers.getInstance().open(new CommentListNode(music, null, null, false));
    }

    /**
     * Shows again a fragment that was added with the given tag and then hidden.
     */
    public static void showFragment(FragmentManager fm, String tag, boolean addToBackStack) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // With no fragment under that tag, no transaction is begun and the call does nothing.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction().show(fragment);
        // The tag also names the back stack entry, so pressing back reverses the show.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit only schedules the transaction; it runs later on the main thread.
        transaction.commit();
    }

    /**
     * 往期节目列表, tagged with its class name so that a hidden one can be shown again
     */
    public static void showPastListDialog(FragmentManager fm, int type, int tid, String typeString) {
        Bundle bundle = new Bundle();
        // These literal keys must match whatever reads the fragment's arguments.
        bundle.putInt("type", type);
        bundle.putInt("tid", tid);
        bundle.putString("type_string", typeString);
        // Added through IntentHelper on the given manager rather than opened by the router.
        IntentHelper.addFragment(fm, new RadioDetailPastFragment(), bundle);
    }

    public static void showIngRuleDialog(FragmentManager fm) {
        Routers.getInstance().open(new IngRuleNode());
    }
}
