/*
 * Shows actions for one song and carries each one out. The router fills music and type from its
 * bundle; onViewCreated() then reads the player's radio type into playMode, marks the favor and
 * cache items for a liked or cached song, sets the comment count and prunes items by type and
 * playMode before sliding the menu in. Handlers open routes, change the song's state or talk to
 * PlayerFragment, and most finish with onRootViewClick(), which slides the menu out and presses
 * back.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.datacollection.collect.BehaviorCollection;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.dorbedor.radio.ui.activity.other.GuideNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.message.CommentListNode;
import com.dorbedor.radio.ui.fragment.player.PlayerFragment;
import com.dorbedor.radio.ui.fragment.playlist.AddMusicToPlaylistNode;
import com.dorbedor.radio.ui.fragment.radio.local.EditLikeListNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;
import com.dorbedor.radio.umengstatistics.event.PlaylistCreateEvent;

/**
 * Per-song action menu opened through the "musicMore" route. music is the song acted on, and type
 * picks which items remain (see removeUnusedEntries()).
 */
@RouteTarget(name = "musicMore")
public class MorePopMenu extends BasePopMenu {
    /**
     * type is compared with these values; any value not equal to MODE_PLAYER or MODE_RADIO gets
     * the same pruning as playlist and search.
     */
    public static final int MODE_PLAYER = 0;    // 播放器
    public static final int MODE_PLAYLIST = 1; // 播放列表
    public static final int MODE_SEARCH = 2;    // 音乐单曲
    public static final int MODE_RADIO = 3;     // 电台

    @BindView(R.id.add_to_playlist)
    LinearLayout addToPlaylist;
    @BindView(R.id.favor)
    LinearLayout favor;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.cache)
    LinearLayout cache;
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.musician)
    LinearLayout musician;
    @BindView(R.id.lyrics)
    LinearLayout lyrics;
    @BindView(R.id.delete)
    LinearLayout delete;
    @BindView(R.id.help)
    LinearLayout help;
    @BindView(R.id.favor_icon)
    ImageView favorIcon;
    @BindView(R.id.favor_tip)
    TextView favorTip;
    @BindView(R.id.cache_icon)
    ImageView cacheIcon;
    @BindView(R.id.cache_tip)
    TextView cacheTip;
    @BindView(R.id.comment_ic)
    CommentCountIcon commentIc;
    @BindView(R.id.root_view)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.upgrade_quality)
    LinearLayout upgradeQuality;
    @BindView(R.id.pay)
    LinearLayout pay;
    @BindView(R.id.add_to_playlist_icon)
    ImageView addToPlaylistIcon;
    @BindView(R.id.add_to_playlist_tip)
    TextView addToPlaylistTip;

    /**
     * Song acted on, set from the route bundle; may be null, in which case most handlers do
     * nothing.
     */
    @BundleField
    NMusic music;

    @BindView(R.id.upgrade_quality_ic)
    ImageView upgradeQualityIc;
    @BindView(R.id.pay_ic)
    ImageView payIc;
    @BindView(R.id.lyrics_ic)
    ImageView lyricsIc;
    @BindView(R.id.lyrics_title)
    TextView lyricsTitle;

    /**
     * Menu variant chosen by the caller, one of the MODE_ constants; onMusician() and
     * removeUnusedEntries() branch on it.
     */
    @BundleField
    int type;
    /**
     * Player's radio type read in onViewCreated(); onDelete() acts only when it equals 1, and
     * removeUnusedEntries() keeps delete in player menus only then.
     */
    private int playMode;

    @OnClick(R.id.add_to_playlist)
    public void onAddToPlaylist(View view) {
        // Opens the playlist picker without checking music and leaves this menu open.
        Routers.getInstance().open(new AddMusicToPlaylistNode(music));

        UmengManager.trackEventByIndex(10, PlaylistCreateEvent.class);
    }

    /**
     * 喜欢 -- 歌曲不为null
     */
    @OnClick(R.id.favor)
    public void onFavor(View view) {
        if (music != null) {
            // Toggles: a liked song is removed from favorites, any other is added; a toast follows
            // only when the helper reports success.
            if (music.isInLike()) {
                if (DownloadUtils.addToUnFavorite(music)) {
                    ToastUtils.shortShowText(R.string.tip_delete_from_favor);
                }
            } else {
                if (DownloadUtils.addToFavorite(music)) {
                    getActivity();
                    // The preference defaults to true, so the first successful add shows the
                    // dialog instead of the toast; the feature flag with the same key is closed
                    // beforehand.
                    if ((boolean) PreferenceUtils.getValue("fist_add_to_favor", true)) {
                        FeatureFlags.closeFeature("fist_add_to_favor");
                        DialogHelper.showFirstFavorDialog(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                // Runs from the dialog's action and opens the liked-list editor,
                                // passing -1.
                                Routers.getInstance().open(new EditLikeListNode(-1));
                            }
                        }, null, null);
                    } else {
                        ToastUtils.shortShowText(R.string.tip_add_to_favor);
                    }
                }


            }
            // Closes the menu even when the add or remove helper returned false.
            onRootViewClick();
        }
    }

    @OnClick(R.id.share)
    public void onShare(View view) {
        if (music != null) {
            // Unlike most actions, sharing leaves this menu open.
            Routers.getInstance().open(new ShareNode(0, music));
        }
    }

    /**
     * 缓存 -- 歌曲不为null
     */
    @OnClick(R.id.cache)
    public void onCache(View view) {
        // An already cached song does nothing here and the menu stays open; otherwise the song is
        // queued for offline use, two player-page events are tracked with the radio type and the
        // menu closes.
        if (music != null && !music.isInCache()) {
            DownloadUtils.addSingleToOffline(music, getActivity());
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[9], PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[20], PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
            onRootViewClick();
        }
    }

    /**
     * 评论
     */
    @OnClick(R.id.comment)
    public void onComment(View view) {
        if (music != null) {
            // When hosted by PlayerActivity, that activity is finished before the comment list
            // opens, then its transition is overridden so the new screen slides in while the old
            // one stays still.
            if (getActivity() instanceof PlayerActivity) {
                getActivity().finish();
            }
            Routers.getInstance().open(new CommentListNode(music, null, null, false));
            if (getActivity() instanceof PlayerActivity) {
                getActivity().overridePendingTransition(R.anim.activity_android_default_in, R.anim.stay_still);
            }
        }
    }

    /**
     * 歌手
     */
    @OnClick(R.id.musician)
    public void onMusician(View view) {
        if (music != null) {
            // In the player menu no musician page opens; instead PlayerFragment, found by its
            // simple class name tag, starts its cover exit animation. Other menu types open the
            // musician page for music.author.
            if (type == 0) {// 播放器
                Fragment f = getFragmentManager().findFragmentByTag(PlayerFragment.class.getSimpleName());
                if (f != null) {
                    ((PlayerFragment) f).startCoverExitAnimation();
                }
            } else {
                Routers.getInstance().open(new MusicianNode(false, null, music.author, 0));
            }
        }
    }

    /**
     * 播放器模式下控制歌词开关
     */
    @OnClick(R.id.lyrics)
    public void onLyrics(View view) {
        // Needs no song; the menu closes only if PlayerFragment is found, otherwise the click has
        // no effect.
        Fragment f = getFragmentManager().findFragmentByTag(PlayerFragment.class.getSimpleName());
        if (f != null) {
            ((PlayerFragment) f).toggleLyrics();
            onRootViewClick();
        }
    }

    /**
     * 不喜欢
     */
    @OnClick(R.id.delete)
    public void onDelete(View view) {
        if (playMode == 1 && music != null) {

            // Recorded when the dialog is shown, before the user confirms.
            BehaviorCollection.recordBehavior("trash_add", music.mid);

            DialogHelper.showTrashDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    // Confirmed: mark the song hated, drop it from the player, then close the
                    // menu.
                    music.hate();
                    ModelFacade.getPlayer().removeCurrentMusic();

                    onRootViewClick();
                    UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[15], PlayerPageEvent.class,
                            new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
                }
            });
            // Tracked at dialog time whether or not the user confirms.
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[12], PlayerPageEvent.class,
                    new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
        }
    }

    /**
     * 帮助
     */
    @OnClick(R.id.help)
    public void onHelp(View view) {
        UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[18], PlayerPageEvent.class,
                new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
        // Leaves this menu with back() before opening the guide; no song is needed.
        back();
        Routers.getInstance().open(new GuideNode(0));
    }

    /**
     * 升级音质
     */
    @OnClick(R.id.upgrade_quality)
    public void onUpgradeQuality(View view) {
        if (music != null) {

            // A song already downloaded with downloaded type 1 only gets a toast. Otherwise on
            // Wi-Fi the high-quality download starts; off Wi-Fi the menu closes first and a dialog
            // is shown instead.
            if (music.isDownloaded() && music.getDownloadedType() == 1) {
                ToastUtils.shortShowText(R.string.tip_upgrade_music_quality);
                onRootViewClick();
            } else {
                if (NetworkHelper.isWifi()) {
                    music.downloadHQ();
                    ToastUtils.shortShowText(R.string.tip_start_upgrade_music_quality);
                    onRootViewClick();
                } else {
                    onRootViewClick();
                    DialogHelper.showNotWiFiUpgradeMusicQuality(getActivity());
                }
            }
        }
    }

    /**
     * 购买歌曲
     */
    @OnClick(R.id.pay)
    public void onPay(View view) {
        if (music != null) {
            // Opens the purchase page and leaves this menu open.
            Routers.getInstance().open(new MusicPayNode(music));
        }

    }

    @Override
    protected int getLayoutId() {
        // Layout whose root_view is the FlexboxLayout holding all items.
        return R.layout.fragment_player_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be read before removeUnusedEntries(), which uses it.
        playMode = ModelFacade.getPlayer().getRadioType();

        // With no song, items are not pruned and the menu does not slide in. removeUnusedEntries()
        // reads music.lyrics, so it must stay inside this check.
        if (music != null) {
            if (music.isInLike()) {
                // Only the liked and cached states change the default icon and text; the defaults
                // come from the layout.
                favorIcon.setImageResource(R.drawable.ic_common_liked);
                favorTip.setText(R.string.menu_item_remove_from_favor);
            }
            if (music.isInCache()) {
                cacheIcon.setImageResource(R.drawable.ic_common_downloaded);
                cacheTip.setText(R.string.menu_item_cached);
            }
            commentIc.setCommentCount(music.total_comment_count);

            removeUnusedEntries();
            slideIn();
        }
    }

    /**
     * Removes the items that do not apply to this type and playMode from flexboxLayout; removed
     * views stay bound to their fields. Example: type MODE_PLAYER, playMode 1 and empty lyrics
     * removes favor, comment, upgradeQuality and lyrics, leaving addToPlaylist, share, cache,
     * musician, delete, help and pay.
     */
    private void removeUnusedEntries() {
        if (type == MODE_PLAYER) {// 播放器’
            flexboxLayout.removeView(favor);
            flexboxLayout.removeView(comment);
            if (playMode == 1) {
                flexboxLayout.removeView(upgradeQuality);
                if (TextUtils.isEmpty(music.lyrics)) {
                    flexboxLayout.removeView(lyrics);
                }
            } else {
                // Outside playMode 1 the player menu also loses delete, matching onDelete(), which
                // acts only in playMode 1.
                flexboxLayout.removeView(delete);
                flexboxLayout.removeView(upgradeQuality);
                if (TextUtils.isEmpty(music.lyrics)) {
                    flexboxLayout.removeView(lyrics);
                }
            }

        } else if (type == MODE_RADIO) { // 为电台
            flexboxLayout.removeView(delete);
            flexboxLayout.removeView(lyrics);
            flexboxLayout.removeView(help);
            // Radio menus keep upgradeQuality only for a logged-in user.
            if (!ModelFacade.getUserManager().isLoggedIn()) {
                flexboxLayout.removeView(upgradeQuality);    // 电台模式下，不一定都可以显示升级音质
            }
        } else {
            // Playlist, search and any other type keep neither delete, lyrics, help nor
            // upgradeQuality.
            flexboxLayout.removeView(delete);
            flexboxLayout.removeView(lyrics);
            flexboxLayout.removeView(help);
            flexboxLayout.removeView(upgradeQuality);
        }
    }

}
