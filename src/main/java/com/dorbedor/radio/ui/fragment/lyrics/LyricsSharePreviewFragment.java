/*
 * Renders a shareable lyrics card from the routed shareModel and shows it scaled to the screen
 * width. On resume, if no usable card exists, the image at shareModel.imagePath is loaded through
 * Picasso into ShareTarget, whose callback renders the card off-screen and displays it. Picking a
 * photo runs the gallery, then a square crop, then loads the cropped file the same way. The
 * rendered bitmap is the shared state: it is recycled before each re-render and on destroy, and
 * onShareClick forwards it only while it is still live. The type value selects one of three
 * layouts: image with lyrics on top, image with lyrics below, or lyrics only.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.CustomTypefaceSpan;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LyricsEvent;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.Serializable;

/**
 * shareModel is filled from the route bundle by LyricsPreviewNode.bind.
 */
@RouteTarget(name = "LyricsPreview")
public class LyricsSharePreviewFragment extends BaseFragment {
    @BindView(R.id.preview_image)
    protected ImageView mIvSharePreview;

    @BundleField
    LyricsShareParams shareModel;
    /**
     * One instance is reused for every load, so cancelRequest can reach whichever load is pending.
     * Picasso holds targets weakly, and keeping it in a field keeps it alive.
     */
    private ShareTarget shareTarget = new ShareTarget();

    /**
     * Owned by this fragment; null or recycled means there is nothing to show or share.
     */
    private Bitmap previewBitmap; // 用于预览的Bitmap

    /**
     * Destination of the crop, set when a gallery pick returns.
     */
    private Uri photoUri;

    private static final int REQUEST_CODE_8507 = 8507;
    private static final int REQUEST_CODE_8508 = 8508;
    private static final int REQUEST_CODE_8509 = 8509;

    @Override
    protected int getLayoutId() {
        return R.layout.lyrics_share_preview_fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops any card from an earlier view, so onResume finds nothing to show and renders again
        // for the fresh ImageView.
        recycleBitmap();

        setTitle(getString(R.string.share_lyrics));

        if (shareModel != null && shareModel.type == 2) { // 纯文字样式不显示选图入口
            ((RelativeLayout) view.findViewById(R.id.photo_pick_cell)).setVisibility(View.GONE);
        }
    }

    class ShareTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // The old card is recycled before the new one is assigned, so only one rendered bitmap
            // is held at a time.
            recycleBitmap();
            previewBitmap = renderShareImage(shareModel, bitmap);
            showPreview(previewBitmap);
        }

        /**
         * On a failed load nothing is rendered, so previewBitmap stays null and the share tap does
         * nothing until a later load succeeds.
         */
        @Override
        public void onBitmapFailed(Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // showPreview returns false for a null or recycled bitmap, which is the case on first
        // display and after onViewCreated has recycled the old card.
        if (!showPreview(previewBitmap) && shareModel != null) {
            // 预览图不可用时重新加载图片
            ImageHelper.loadUrlIntoTarget(shareModel.imagePath, getActivity(), shareTarget);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view is unbound; a recreated view renders a fresh card in onResume.
        Picasso.with(getActivity()).cancelRequest(shareTarget);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the last rendered card, including one that was handed to the
        // share route.
        recycleBitmap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result carries the code passed to pickImage in onPickPhotoClick, and the
        // crop started here comes back under 6709.
        if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
            // 【系统相册】
            photoUri = Uri.fromFile(
                    new File(
                            getActivity()
                                    .getExternalFilesDir(Environment.DIRECTORY_DCIM)
                                    .getAbsolutePath()
                                    + "/"
                                    + System.currentTimeMillis()
                    )
            );
            // The output file is named by the current time in the app's external DCIM directory.
            // The crop is forced square, and passing this fragment sends its result back to
            // onActivityResult.
            Crop.of(data.getData(), photoUri).asSquare().start(getActivity(), LyricsSharePreviewFragment.this);
        } else if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            // 【裁切】
            File file = new File(photoUri.getPath());
            // If the cropped file is missing, photoUri is kept and nothing is reloaded.
            if (file.exists()) {
                if (shareModel != null) {
                    // The local file URI replaces the earlier image path, so later resumes that
                    // must re-render also use the cropped photo.
                    shareModel.imagePath = photoUri.toString();
                    // 重新加载图片到生成预览图
                    ImageHelper.loadUrlIntoTarget(shareModel.imagePath, getActivity(), shareTarget);
                }

                photoUri = null;
            }
        }else{
            // Other request codes, and cancelled pick or crop results, go to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.photo_pick)
    public void onPickPhotoClick() { // 选择图片
        IntentHelper.pickImage(LyricsSharePreviewFragment.this, 9162);
        // Reports a LyricsEvent through UmengManager, with the current card type as the int
        // argument.
        UmengManager.trackEventByIndex(1, LyricsEvent.class, new int[]{shareModel.type});
    }

    @OnClick(R.id.share)
    public void onShareClick() { // 分享
        // Only a live rendered card is shared; before the first render, or after recycling, the
        // tap does nothing.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            Routers.getInstance().open(new ShareNode(4, new ShareContent(shareModel.music, previewBitmap)));
        }
    }

    /**
     * Pairs the track with the rendered card for the share screen; the bitmap stays owned by this
     * fragment, which recycles it in onDestroy.
     */
    public static class ShareContent implements Serializable {
        public NMusic music;

        public ShareContent(NMusic music, Bitmap bitmap) {
            this.music = music;
            this.bitmap = bitmap;
        }

        public Bitmap bitmap;
    }

    /**
     * Can be called repeatedly: it recycles at most once and always leaves the field null.
     */
    private void recycleBitmap() {
        if (previewBitmap != null) {
            if (!previewBitmap.isRecycled()) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
        }
    }

    /**
     * Returns true only when the bitmap was displayed.
     */
    private boolean showPreview(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            mIvSharePreview.getLayoutParams().width = widthPixels;
            // The view takes the full screen width and keeps the card's aspect ratio. For example,
            // a 1080 px screen and a 720×960 card give 1080×960/720 = 1440 px high. Multiplying
            // before dividing keeps precision, and the result is truncated.
            mIvSharePreview.getLayoutParams().height = widthPixels * bitmap.getHeight() / bitmap.getWidth();

            mIvSharePreview.setImageBitmap(bitmap);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the lyrics_preview_core layout for the chosen type and draws it into a new bitmap at
     * its natural size. It returns null when the model or its track is missing, which leaves
     * previewBitmap null.
     */
    private Bitmap renderShareImage(LyricsShareParams shareModel, Bitmap bitmap) {
        if (shareModel != null && shareModel.music != null) {

            // [歌词]
            String lyric = "";
            // Lines are joined with newlines and no trailing one, so ["a","b"] gives "a\nb"; an
            // empty or null list leaves the text empty.
            if (!org.apache.commons.collections4.CollectionUtils.isEmpty(shareModel.lines)) {
                for (int i = 0; i < shareModel.lines.size(); i++) {
                    if (i < shareModel.lines.size() - 1) {
                        lyric += shareModel.lines.get(i) + "\n";
                    } else {
                        lyric += shareModel.lines.get(i);
                    }
                }
            }
            // [音乐信息]
            String musicInfo = shareModel.music.author.nick + "「" + shareModel.music.mediaName + "」";
            // Inflated with no parent, so the root's layout params are not applied; the view is
            // never attached and exists only to be drawn.
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lyrics_preview_core, null);
            if (shareModel != null) {
                if (shareModel.type == 0) { // 图片 + 顶部歌词
                    if (bitmap != null) {
                        ((ImageView) ll.findViewById(R.id.image)).setImageBitmap(bitmap);
                    }
                    ll.findViewById(R.id.header).setVisibility(View.VISIBLE);
                    ll.findViewById(R.id.header_share_text).setVisibility(View.VISIBLE);
                    ll.findViewById(R.id.footer_share_text).setVisibility(View.GONE);

                    Typeface iconfont = Typeface.createFromAsset(getResources().getAssets(), "fonts/iconfont.ttf");
                    // This needs a non-empty lyric, since charAt(0) is read. The opening bracket
                    // is set in the icon font and followed by the first lyric character.
                    SpannableStringBuilder firstWord = new SpannableStringBuilder("［" + lyric.charAt(0));
                    firstWord.setSpan(new CustomTypefaceSpan("", iconfont), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder lastWord = new SpannableStringBuilder(lyric + "］");
                    // The span covers only the closing bracket appended at index lyric.length();
                    // for a 5-character lyric, only index 5 is styled.
                    lastWord.setSpan(new CustomTypefaceSpan("", iconfont), lyric.length(), lyric.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((ImageView) ll.findViewById(R.id.header_footer_logo)).setImageResource(R.drawable.watermark_lyric_share);
                    ((TextView) ll.findViewById(R.id.header_quotation_first)).setText(firstWord);
                    ((TextView) ll.findViewById(R.id.header_lyrics)).setText(lastWord);
                    ((TextView) ll.findViewById(R.id.header_music_info)).setText(musicInfo);
                } else if (shareModel.type == 1) { // 图片 + 底部歌词
                    if (bitmap != null) {
                        ((ImageView) ll.findViewById(R.id.image)).setImageBitmap(bitmap);
                    }
                    ll.findViewById(R.id.header).setVisibility(View.VISIBLE);
                    ll.findViewById(R.id.header_share_text).setVisibility(View.GONE);
                    ll.findViewById(R.id.footer_share_text).setVisibility(View.VISIBLE);

                    ((ImageView) ll.findViewById(R.id.footer_footer_logo)).setImageResource(R.drawable.watermark_lyric_share);
                    ((TextView) ll.findViewById(R.id.lyrics)).setText(lyric);
                    ((TextView) ll.findViewById(R.id.music_info)).setText(musicInfo);
                } else if (shareModel.type == 2) { // 仅歌词
                    ll.findViewById(R.id.header).setVisibility(View.GONE);
                    ll.findViewById(R.id.header_share_text).setVisibility(View.GONE);
                    ll.findViewById(R.id.footer_share_text).setVisibility(View.VISIBLE);
                    // setMinimumHeight takes pixels, so the text-only card keeps at least this
                    // height without any background image.
                    ll.findViewById(R.id.footer_text_wrapper).setMinimumHeight(528);

                    ((ImageView) ll.findViewById(R.id.footer_footer_logo)).setImageResource(R.drawable.watermark_lyric_share);
                    ((TextView) ll.findViewById(R.id.lyrics)).setText(lyric);
                    ((TextView) ll.findViewById(R.id.music_info)).setText(musicInfo);
                }
            }
            // UNSPECIFIED in both directions lets the layout take its natural size, free of any
            // screen limit. layout must run before draw, or the children would have no bounds to
            // draw into.
            ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ll.layout(0, 0, ll.getMeasuredWidth(), ll.getMeasuredHeight());
            // ARGB_8888 uses 4 bytes per pixel, so a 1080×1440 card takes about 6.2 MB.
            Bitmap tempBitmap = Bitmap.createBitmap(ll.getMeasuredWidth(), ll.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(tempBitmap);
            ll.draw(canvas);
            return tempBitmap;

        }
        return null;
    }
}
