/*
 * Shows a slide-in popup of nine share buttons and sends one item to the chosen social platform
 * through the Umeng share SDK. shareData and shareType arrive as bundle fields. onViewCreated
 * casts shareData into the single typed field that shareType selects. onClick logs the tap, builds
 * the media from that field (a UMusic, a UMWeb page or a UMImage bitmap), picks the SHARE_MEDIA
 * target from the button id, shares, and then calls onRootViewClick. One shared listener turns
 * each outcome into a toast, and onActivityResult hands activity results to UmengManager's share
 * handling.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NShare;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.lyrics.LyricsSharePreviewFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.event.ShareEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@RouteTarget(name = "Share")
public class SharePopMenu extends BasePopMenu {

    /**
     * Each shareType value picks the field that onViewCreated fills and the branch of onClick that
     * builds the share. Value 3 has no branch in either method, so a click only logs the event and
     * calls onRootViewClick.
     */
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_MUSICIAN = 1;
    public static final int TYPE_GENE = 2;
    public static final int TYPE_UNUSED_3 = 3;
    public static final int TYPE_LYRICS = 4;
    public static final int TYPE_TOPIC = 5;
    /**
     * Types 6, 7 and 8 all read an NShare. Types 7 and 8 build identical shares. Type 6 falls back
     * to a one-space title and the launcher icon when the share lacks text or an image.
     */
    public static final int TYPE_SHARE_6 = 6;
    public static final int TYPE_SHARE_7 = 7;
    public static final int TYPE_SHARE_8 = 8;
    /**
     * Paid music is cast into the same music field as TYPE_MUSIC, but onClick builds it as a web
     * page with pay_* texts.
     */
    public static final int TYPE_MUSIC_PAY = 9;

    /**
     * Only the field that matches shareType is set in onViewCreated; the others stay null. onClick
     * reads only the field that belongs to the current type.
     */
    private NMusician musician;
    private NMusic music;
    private NGene gene;
    private LyricsSharePreviewFragment.ShareContent lyricsPreview;
    private NTopic topic;
    private NShare share;

    /**
     * Must be set before onViewCreated runs. Its runtime class has to match shareType, or the cast
     * there throws ClassCastException.
     */
    @BundleField Serializable shareData;
    @BundleField int shareType;

    /**
     * The order matters. onClick logs the tapped id's position in this list as the event index,
     * from 0 for weibo up to 8 for message.
     */
    private List<Integer> shareButtonIds = Arrays.asList(
            R.id.share_btn_weibo,
            R.id.share_btn_moments,
            R.id.share_btn_wechat,
            R.id.share_btn_qq,
            R.id.share_btn_qzone,
            R.id.share_btn_tweibo,
            R.id.share_btn_renren,
            R.id.share_btn_douban,
            R.id.share_btn_message);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // At most one branch runs. An unmatched type leaves every typed field null.
        if (shareType == TYPE_MUSICIAN) {
            musician = (NMusician) shareData;
        } else if (shareType == TYPE_MUSIC) {
            music = (NMusic) shareData;
        } else if (shareType == TYPE_LYRICS) {
            // A fresh ShareContent is built from the passed one's music and bitmap. onDestroy can
            // then null this copy's bitmap without writing to the object held in shareData.
            lyricsPreview = new LyricsSharePreviewFragment.ShareContent(((LyricsSharePreviewFragment.ShareContent) shareData).music, ((LyricsSharePreviewFragment.ShareContent) shareData).bitmap);
        } else if (shareType == TYPE_GENE) {
            gene = (NGene) shareData;
        } else if (shareType == TYPE_TOPIC) {
            topic = (NTopic) shareData;
        } else if (shareType == TYPE_SHARE_6) {
            share = (NShare) shareData;
        } else if (shareType == TYPE_SHARE_7) {
            share = (NShare) shareData;
        } else if (shareType == TYPE_SHARE_8) {
            share = (NShare) shareData;
        }else if (shareType == TYPE_MUSIC_PAY) {
            music = (NMusic) shareData;
        }


        slideIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also passed to UmengManager's share handling, whatever the
        // requestCode.
        UmengManager.handleShareResultInApp(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this fragment's reference to the lyrics bitmap is dropped; the bitmap itself is not
        // recycled here.
        if (lyricsPreview != null) {
            lyricsPreview.bitmap = null;
        }
    }

    @OnClick({R.id.share_btn_weibo, R.id.share_btn_moments, R.id.share_btn_wechat, R.id.share_btn_qq, R.id.share_btn_qzone, R.id.share_btn_tweibo, R.id.share_btn_renren, R.id.share_btn_douban, R.id.share_btn_message})
    public void onClick(View v) {
        // The index is the tapped button's position in shareButtonIds; for example, share_btn_qq
        // gives 3. The current shareType goes along as the extra value. Logging happens before any
        // type check, so it also happens when the lyrics branch returns early.
        UmengManager.trackEventByIndex(shareButtonIds.indexOf(v.getId()), ShareEvent.class, new int[]{shareType});
        // One ShareAction is built per click. Every branch attaches media, sets a platform and
        // calls share, and all of them report to shareListener.
        ShareAction shareAction = new ShareAction(getActivity()).setCallback(shareListener);
        if (shareType == TYPE_MUSIC) {
            // The track is shared as a UMusic. The audio url is the media, mediaName is the title,
            // the author nick is the description, share.url is the target link, and big_cover
            // after DensityUtils resizing is the thumbnail.
            UMusic music = new UMusic(this.music.url);
            music.setTitle(this.music.mediaName);
            music.setDescription(this.music.author.nick);
            music.setmTargetUrl(this.music.share.url);
            music.setThumb(new UMImage(this.getContext(), DensityUtils.getImageUrlBySize(this.music.big_cover, 2)));
            shareAction.withMedia(music);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    // Only the SINA target adds share.text. The other eight platforms get the
                    // UMusic alone.
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withText(this.music.share.text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        } else if (shareType == TYPE_MUSICIAN) {
            // The musician is shared as a UMWeb page: share.url, the author nick as title,
            // tencent_text as description, and the resized share.image as thumbnail.
            UMWeb umWeb = new UMWeb(musician.share.url);
            umWeb.setTitle(musician.author.nick);
            umWeb.setDescription(musician.share.tencent_text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(musician.share.image, 2)));
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    // For SINA, a further withMedia adds the unresized share.image as an image,
                    // and share.text is added as text.
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), musician.share.image)).withText(musician.share.text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        } else if (shareType == TYPE_GENE) {
            UMWeb umWeb = new UMWeb(gene.share.url);
            // The title comes from a string resource rather than the gene data. The SINA case
            // below reuses the same resource as its text.
            umWeb.setTitle(getString(R.string.fragment_share_page_are_you_beast));
            umWeb.setDescription(gene.share.text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(gene.share.image, 2)));
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), gene.share.image)).withText(getString(R.string.fragment_share_page_are_you_beast)).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;

            }
        } else if (shareType == TYPE_LYRICS) {
            // Without a live bitmap there is nothing to share. The method returns before
            // onRootViewClick, so the menu stays open, although the event was already logged.
            if (lyricsPreview.bitmap == null || lyricsPreview.bitmap.isRecycled()) {
                return;
            }
            // The rendered lyrics image is the only media. The song link travels as text, or on
            // the clipboard for the two WEIXIN targets.
            shareAction.withMedia(new UMImage(getActivity(), lyricsPreview.bitmap));
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    // buildLyricsShareText wraps the song url as prefix resource + url + suffix
                    // resource.
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withText(buildLyricsShareText(lyricsPreview.music.share.url)).share();
                    break;
                case R.id.share_btn_moments:
                    // For WEIXIN_CIRCLE and WEIXIN, the link is copied to the clipboard first, and
                    // the share itself is started from the Runnable handed to the tip dialog, not
                    // directly here.
                    copyToClipboard(getActivity(), lyricsPreview.music.share.url);
                    DialogHelper.showShareTipDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                        }
                    });
                    break;
                case R.id.share_btn_wechat:
                    copyToClipboard(getActivity(), lyricsPreview.music.share.url);
                    DialogHelper.showShareTipDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                        }
                    });
                    break;
                case R.id.share_btn_qq:
                    // QQ and SMS get the image without any link text.
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).withText(buildLyricsShareText(lyricsPreview.music.share.url)).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).withText(buildLyricsShareText(lyricsPreview.music.share.url)).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).withText(buildLyricsShareText(lyricsPreview.music.share.url)).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).withText(buildLyricsShareText(lyricsPreview.music.share.url)).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;

            }
        } else if (shareType == TYPE_TOPIC) {
            // This local variable shadows the share field, so a topic share never writes that
            // field.
            NShare share = topic.share;
            UMWeb umWeb = new UMWeb(share.url);
            umWeb.setTitle(topic.title);
            umWeb.setDescription(share.tencent_text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(share.image, 2)));

            // For SINA, the resized thumbnail is replaced by the full image. The SINA case below
            // also attaches that image as separate media, with tencent_text as text.
            if (v.getId() == R.id.share_btn_weibo) {
                umWeb.setThumb(new UMImage(getActivity(), share.image));
            }
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), share.image)).withText(share.tencent_text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        } else if (shareType == TYPE_SHARE_6) {
            UMWeb umWeb = new UMWeb(share.url);
            // TextUtils.isEmpty treats null and "" alike, so either one gives a one-space title.
            // The description is always one space.
            umWeb.setTitle(TextUtils.isEmpty(share.text) ? " " : share.text);
            umWeb.setDescription(" ");

            // With an image URL, the resized image becomes the thumbnail. Without one, non-SINA
            // targets get the launcher drawable converted by drawableToBitmap, and SINA gets no
            // thumbnail.
            if (!TextUtils.isEmpty(share.image)) {
                umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(share.image, 2)));
            } else {
                if (v.getId() != R.id.share_btn_weibo) {
                    umWeb.setThumb(new UMImage(getActivity(), drawableToBitmap(getResources().getDrawable(R.drawable.dorbedor_ic_launcher))));
                }
            }
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    // SINA gets the full image and the text only when an image exists. Otherwise
                    // it shares the web page alone.
                    if (!TextUtils.isEmpty(share.image)) {
                        shareAction.withMedia(new UMImage(getActivity(), share.image)).withText(TextUtils.isEmpty(share.text) ? " " : share.text);
                    }
                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        } else if (shareType == TYPE_SHARE_7) {
            UMWeb umWeb = new UMWeb(share.url);
            // The title is two spaces and tencent_text is the description. For SINA, the full
            // image and share.text are added.
            umWeb.setTitle("  ");
            umWeb.setDescription(share.tencent_text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(share.image, 2)));
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), share.image)).withText(share.text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        } else if (shareType == TYPE_SHARE_8) {
            UMWeb umWeb = new UMWeb(share.url);
            // This builds the same share as type 7: a two-space title, tencent_text as
            // description, the resized thumbnail, and for SINA the full image with share.text.
            umWeb.setTitle("  ");
            umWeb.setDescription(share.tencent_text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(share.image, 2)));
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), share.image)).withText(share.text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        }else if (shareType == TYPE_MUSIC_PAY) {
            // share now points at music.share itself. Defaults written below therefore stay on
            // that NMusic's share object and are reused on later clicks.
            share = music.share;
            if (share.pay_tencent_text == null) {
                // Each format receives author nick, mediaName and author nick, in that order.
                // pay_text then has share.url appended after formatting.
                share.pay_tencent_text = String.format(getString(R.string.share_pay_tencent_text_format),music.author.nick,
                        music.mediaName,music.author.nick);
            }
            if (share.pay_text == null) {
                share.pay_text = String.format(getString(R.string.share_pay_text_format),music.author.nick,
                        music.mediaName,music.author.nick) + share.url;
            }
            UMWeb umWeb = new UMWeb(share.url);
            umWeb.setTitle("  ");
            // The web page uses a two-space title and pay_tencent_text as description. SINA
            // instead gets the full image and pay_text.
            umWeb.setDescription(share.pay_tencent_text);
            umWeb.setThumb(new UMImage(getActivity(), DensityUtils.getImageUrlBySize(share.image, 2)));
            shareAction.withMedia(umWeb);
            switch (v.getId()) {
                case R.id.share_btn_weibo:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(getActivity(), share.image)).withText(share.pay_text).share();
                    break;
                case R.id.share_btn_moments:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case R.id.share_btn_wechat:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case R.id.share_btn_qq:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case R.id.share_btn_qzone:
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                case R.id.share_btn_tweibo:
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                    break;
                case R.id.share_btn_renren:
                    shareAction.setPlatform(SHARE_MEDIA.RENREN).share();
                    break;
                case R.id.share_btn_douban:
                    shareAction.setPlatform(SHARE_MEDIA.DOUBAN).share();
                    break;
                case R.id.share_btn_message:
                    shareAction.setPlatform(SHARE_MEDIA.SMS).share();
                    break;
            }
        }
        // Runs after every branch, and also for types with no branch; it is skipped only by the
        // lyrics early return.
        onRootViewClick();
    }

    /**
     * Takes geneText from its first '#' up to, but not including, its first '！' and appends that
     * to a string resource; "x#tag！y" yields the resource + "#tag". If either character is
     * missing, or '！' comes first, substring throws.
     */
    private String buildGeneShareText(String geneText) {
        String tag = geneText.substring(geneText.indexOf("#"), geneText.indexOf("！"));
        return getString(R.string.fragment_share_page_gene_sharetext) +
                tag;
    }

    /**
     * Puts text on the system clipboard as a plain-text clip with an empty label.
     */
    private void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clipData = android.content.ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clipData);
    }

    private String buildLyricsShareText(String url) {
        return getString(R.string.share_lyrics_prefix) + url + getString(R.string.share_lyrics_suffix);
    }

    /**
     * Joins the prefix resource, h5Url and text, skipping each of the last two when it is null or
     * empty, and ends with the lyrics suffix resource. An empty url with text "hi" gives prefix +
     * "hi" + suffix.
     */
    private String buildH5ShareText(String h5Url, String text) {
        String fullText = getString(R.string.share_h5_prefix);
        if (!TextUtils.isEmpty(h5Url)) {
            fullText += h5Url;
        }
        if (!TextUtils.isEmpty(text)) {
            fullText += text;
        }
        fullText += getString(R.string.share_lyrics_suffix);
        return fullText;
    }

    /**
     * One listener is shared by every ShareAction this menu creates. Result, error and cancel each
     * show one short toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.shortShowText(R.string.common_share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.shortShowText(R.string.common_share_fail);

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.shortShowText(R.string.common_cancel);

        }
    };

    /**
     * A BitmapDrawable hands back its own bitmap without copying it. Any other drawable is drawn
     * onto a new ARGB_8888 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap drawn;
                    // A ColorDrawable reports an intrinsic size of -1, which createBitmap rejects.
                    // It gets a 1x1 bitmap filled with its colour instead.
                    if (drawable instanceof ColorDrawable) {
                        drawn = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    } else {
                        drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(drawn);
                    // The bounds must cover the whole canvas, or draw would paint at the
                    // drawable's previous bounds.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = drawn;
                } catch (OutOfMemoryError e) {

                }
            }
        }
        // Returns null for a null drawable, or when allocating the bitmap ran out of memory.
        return bitmap;
    }
}
