/*
 * Static navigation helpers for screens built on the support library. Activities are started
 * through one internal routine that fills in extras and flags. Before the screen change is
 * animated, that routine closes a pop-up menu that sits on top of the fragment back stack.
 * Fragments go into the fragment_stack container, either by replacing it with no back stack or by
 * adding with an animation chosen from the fragment's swipe edge. Other helpers open the feedback
 * screen, pick an image, and route a carousel item to its detail page by type string.
 */
package com.dorbedor.radio.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NCarousel;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.ShowDetailNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.BasePopMenu;
import com.dorbedor.radio.umengstatistics.UmengManager;

public class IntentHelper {

    public static final String KEY_RADIO_TYPE = "radioType";
    public static final String KEY_MUSIC_LIST = "musicList";
    public static final String KEY_GENE = "gene";
    public static final String KEY_MUSIC = "music";
    public static final String KEY_MUSICIAN = "musician";
    public static final String KEY_URL = "url";

    /**
     * Bundle key read by startActivityInternal to choose the enter animation; when the key is
     * absent, the slide animation is used.
     */
    public static final String KEY_ADD_TYPE = "addType";
    public static final int ADD_TYPE_NONE = 0;
    public static final int ADD_TYPE_SLIDE = 1;
    public static final int ADD_TYPE_ALPHA = 2;

    /**
     * 调用android的activity
     */
    private static void startActivity (Context context, Class<? extends FragmentActivity> c, Bundle b) {
        // Plain start with no result expected; the request code 0 is not used on this path.
        startActivityInternal(context, c, b, false, 0);
    }

    /**
     * Flow: build the intent, start it, close any pop-up menu, then pick the transition. With
     * startForResult true, the context must be an Activity or the cast fails. A null bundle is
     * replaced with an empty one so that the later getInt falls back to ADD_TYPE_SLIDE.
     */
    private static void startActivityInternal(Context context,
            Class<? extends FragmentActivity> c, Bundle b, boolean startForResult, int requestCode) {
        if (context == null) {
            return;
        }
        if (b == null) {
            b = new Bundle();
        }
        Intent intent = new Intent(context, c);
        intent.putExtras(b);
        // New task plus clear task makes MainActivity the only activity left in the task.
        if (c == MainActivity.class) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // Back stack handling and transitions need a FragmentActivity; other contexts only start
        // the intent.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // The top back stack entry name is used as a fragment tag. addFragment uses the class
        // simple name for both, so the lookup finds the fragment that addFragment added.
        if (fm.getBackStackEntryCount() > 0) {
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            Fragment fragement = fm.findFragmentByTag(tag);
            if (fragement instanceof BasePopMenu) {
                fm.popBackStack();
            }
        }
        // ADD_TYPE_NONE, or any other value, passes 0 and 0 to turn the transition animation off.
        int addType = b.getInt(KEY_ADD_TYPE, ADD_TYPE_SLIDE);
        if (addType == ADD_TYPE_SLIDE) {
            ((FragmentActivity) context).overridePendingTransition(R.anim.activity_slide_to_left, R.anim.stay_still);
        } else if (addType == ADD_TYPE_ALPHA) {
            ((FragmentActivity) context).overridePendingTransition(R.anim.activity_alpha_in, R.anim.stay_still);
        } else {
            ((FragmentActivity) context).overridePendingTransition(0, 0);
        }

    }

    /**
     * 调用fragement
     */
    public static void replaceFragment(FragmentActivity activity, BaseFragment fragment, Bundle bundle) {
        // The container's current fragment is swapped out with no back stack entry, so Back does
        // not bring it back. The fragment is tagged with its class simple name.
        if (activity == null) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentManager fmManager = activity.getSupportFragmentManager();
        FragmentTransaction fTransaction = fmManager.beginTransaction();
        fTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fTransaction.replace(R.id.fragment_stack, fragment, fragment.getClass().getSimpleName());
        fTransaction.commit();
    }

    static void addFragment(FragmentManager fm, BaseFragment fragment, Bundle bundle) {
        if (fm == null) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // Same pop-up menu check as in startActivityInternal, so the new fragment is not stacked
        // above an open menu.
        if (fm.getBackStackEntryCount() > 0) {
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            Fragment fragement = fm.findFragmentByTag(tag);
            if (fragement instanceof BasePopMenu) {
                fm.popBackStack();
            }
        }
        FragmentTransaction fTransaction = fm.beginTransaction();

        // Swipe edge 1 slides horizontally, 5 slides vertically, 4 fades; any other value adds
        // with no animation set here.
        if (fragment.getSwipeEdge() == 1) {
            fTransaction.setCustomAnimations(R.anim.activity_slide_to_left, R.anim.activity_slide_to_right, R.anim.activity_slide_to_left, R.anim.activity_slide_to_right);
        } else if (fragment.getSwipeEdge() == 5) {
            fTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom, R.anim.slide_out_to_top, R.anim.slide_out_to_bottom);
        } else if (fragment.getSwipeEdge() == 4) {
            fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        fTransaction.add(R.id.fragment_stack, fragment, fragment.getClass().getSimpleName());
        // The back stack entry name equals the tag, so popping or looking up by class simple name
        // works.
        fTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fTransaction.commit();
    }

    /**
     * 反馈界面
     */
    public static void gotoFeedback(Activity activity) {
        // A logged-in user's cover is resized for the feedback avatar; otherwise a fixed default
        // avatar address is used. A second fixed image address is also resized and passed.
        UmengManager.showFeedback(activity,
                ModelFacade.getUserManager().isLoggedIn() ? DensityUtils.resizeImageUrl(activity, ModelFacade.getUserManager().getCurrentUser().cover, new boolean[]{true}) : "http://static.radio-app.example/crop_48x48_90/avatars/non_avatar.jpg",
                DensityUtils.resizeImageUrl(activity, "http://img.radio-app.example/resize_600x600_90/group3/M00/12/B2/wKhkGVXkEZqACXSiAABK-9-J_aA276.jpg", new boolean[]{true}));
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        Intent pickImageIntent = new Intent().setType("image/*");

        // Below API 19 a generic GET_CONTENT chooser is used; from 19 on, picking is limited to
        // images in external MediaStore. The result goes to the fragment's onActivityResult with
        // requestCode.
        if (Build.VERSION.SDK_INT < 19) {
            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            pickImageIntent.setAction(Intent.ACTION_PICK);
            pickImageIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        fragment.startActivityForResult(pickImageIntent, requestCode);
    }

    public static void mediaRedirect(NCarousel carousel) {
        // carousel and its type must be non-null, since equals is called on type. A type that
        // matches no branch does nothing.
        if (carousel.type.equals("h5")) {
            Routers.getInstance().open(new WebViewNode(carousel.url, "", false));
        } else if (carousel.type.equals("fm")) {
            // The fm, ing and now types all open the radio detail page, each with its own first
            // argument.
            Routers.getInstance().open(new RadioDetailNode(4, carousel.media_id, false, false));
        } else if (carousel.type.equals("ing")) {
            Routers.getInstance().open(new RadioDetailNode(5, carousel.media_id, false, false));
        } else if (carousel.type.equals("now")) {
            Routers.getInstance().open(new RadioDetailNode(3, carousel.media_id, false, false));
        } else if (carousel.type.equals("show")) {
            Routers.getInstance().open(new ShowDetailNode(null, carousel.media_id));
        } else if (carousel.type.equals("music")) {
            // A music item opens no page; it only hands the media id to the push manager.
            ModelFacade.getPushManager().setMid(carousel.media_id);
        } else if (carousel.type.equals("musician")) {
            Routers.getInstance().open(new MusicianNode(false, null, null, carousel.media_id));
        } else if (carousel.type.equals("playlist")) {
            Routers.getInstance().open(new PlaylistDetailNode(null, false, carousel.media_id));
        }
    }
}
