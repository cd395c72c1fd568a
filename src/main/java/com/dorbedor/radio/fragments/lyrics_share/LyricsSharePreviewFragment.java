/*
 * Shows a preview of a shareable lyrics image and lets the user pick a background photo for it.
 * The arguments supply a LyricsShareParams. Each time a photo finishes loading, composeShareImage
 * inflates a layout, fills it according to the params' type and renders it off screen into a new
 * bitmap. showPreview then sizes the ImageView to screen width. The composed bitmap lives in
 * shareBitmap, which is recycled before each replacement, when the view is recreated and on
 * destroy, so onResume reloads from imagePath whenever no live bitmap remains; the share button
 * hands that bitmap and the music to shareContent.
 */
package com.dorbedor.radio.fragments.lyrics_share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.helper.CustomTypefaceSpan;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.fragment.lyrics.LyricsShareParams;
import org.apache.commons.collections4.CollectionUtils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LyricsEvent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class LyricsSharePreviewFragment extends BaseFragment {

    /**
     * Request code for the GET_CONTENT chooser used below KitKat; onActivityResult handles it
     * exactly like REQUEST_CODE_PICK.
     */
    private static final int REQUEST_CODE_PICK_LEGACY = 8508;

    private static final int REQUEST_CODE_PICK = 8509;

    /**
     * Read from the arguments in onCreate; onActivityResult writes the picked image URI into its
     * imagePath so later reloads use that photo.
     */
    private LyricsShareParams shareModel;
    private ImageView previewView;

    /**
     * The composed share image this fragment owns. It is recycled and set to null before each
     * replacement, when the view is recreated and on destroy, and readers check isRecycled before
     * using it.
     */
    Bitmap shareBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key matches the one LyricsShareSelectFragment uses when it builds this fragment's
        // arguments.
        shareModel = (LyricsShareParams) getArguments().getSerializable("lyrics_share_model");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lyrics_share_preview_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Dropping the bitmap here means a recreated view has nothing to show. onResume then
        // reloads from shareModel.imagePath and composes the image again.
        recycleShareBitmap();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.share_lyrics));

        view.findViewById(R.id.photo_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before KitKat the system document picker is unavailable, so a generic
                // GET_CONTENT chooser is shown; from KitKat on, OPEN_DOCUMENT with
                // CATEGORY_OPENABLE limits results to images that can be opened as a stream.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(galleryIntent,
                            getString(R.string.fragment_lyrics_share_choose_pic)), REQUEST_CODE_PICK_LEGACY);
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK);
                }

                // The tap is logged whether or not a photo is then picked; the template type
                // indexes value1s, so every type in use needs an entry there.
                UmengManager.trackEventWithKeys(
                        LyricsEvent.eventId[1],
                        LyricsEvent.class,
                        new String[]{LyricsEvent.value1s[shareModel.type]}
                );
            }
        });

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before a composed image exists, or after it was recycled, do nothing.
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    // The music is the one whose lyrics were composed.
                    final ShareData data = new ShareData(shareModel.music, shareBitmap);
                    shareContent(data);
                }
            }
        });

        RelativeLayout picPickLayout = (RelativeLayout) view.findViewById(R.id.photo_pick_cell);
        previewView = (ImageView) view.findViewById(R.id.preview_image);

        // 纯文字模版不需要选图
        if (shareModel != null && shareModel.type == 2) {
            picPickLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the current image in place.
        if (resultCode == Activity.RESULT_OK && data != null
                && (requestCode == REQUEST_CODE_PICK_LEGACY || requestCode == REQUEST_CODE_PICK)) {
            Uri localUri = data.getData();
            if (shareModel != null) {
                // Keeping the URI in imagePath lets onResume reload and recompose this photo after
                // the view is recreated.
                shareModel.imagePath = localUri.toString();
                loadImage(shareModel.imagePath);
            }
        }
    }

    /**
     * Reloads the image when there is no bitmap to show.
     */
    @Override
    public void onResume() {
        super.onResume();

        // showPreview returns false when shareBitmap is null or recycled, for instance after
        // onCreateView dropped it, and only then is the image loaded and composed again.
        if (!showPreview(shareBitmap)) {
            if (shareModel != null) {
                loadImage(shareModel.imagePath);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleShareBitmap();
    }

    /**
     * Recycles the owned bitmap at most once and clears the field, so later checks see null
     * instead of a recycled bitmap.
     */
    private void recycleShareBitmap() {
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }

    /**
     * Show the bitmap as preview.
     * @return true: success, false: fail
     */
    private boolean showPreview(final Bitmap bitmap) {
        // The preview is stretched to screen width and its height keeps the bitmap's aspect ratio:
        // for a 1080-pixel screen and an 800 x 600 bitmap the height is 1080 * 600 / 800 = 810.
        // Multiplying before dividing keeps integer division from losing the ratio.
        boolean b;
        if (bitmap != null && !bitmap.isRecycled()) {
            b = true;
            int imageViewWidth = DorbedorApplication.screenWidth;
            previewView.getLayoutParams().width = imageViewWidth;
            previewView.getLayoutParams().height = imageViewWidth * bitmap.getHeight()
                    / bitmap.getWidth();
            previewView.setImageBitmap(bitmap);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Loads the image at the given URI through ImageLoader. Only a completed load has an effect;
     * start, failure and cancellation are ignored, so a failed load leaves the preview as it was.
     */
    private void loadImage(String uri) {
        ImageLoader.load(uri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // A load that ends after the fragment has left composes nothing.
                if (bitmap != null && isAdded()) {
                    // The previous composed image is recycled before the new one takes its place,
                    // so the fragment holds one composed bitmap at a time.
                    recycleShareBitmap();
                    shareBitmap = composeShareImage(shareModel, bitmap);
                    showPreview(shareBitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * compose image from model and loaded bitmap
     *
     * @return composed bitmap
     */
    private Bitmap composeShareImage(LyricsShareParams shareModel, Bitmap loadedBitmap) {

        // Stays null when there is no model or no music.
        Bitmap bitmap = null;

        if (shareModel != null && shareModel.music != null) {

            // lyrics text
            String lyricsText = "";
            // Joins the selected lines with a newline between them and none after the last; lines
            // a, b, c give "a\nb\nc".
            if (!CollectionUtils.isEmpty(shareModel.lines)) {
                // 按行拼接歌词
                for (int i = 0; i < shareModel.lines.size(); i++) {

                    // 如果没到最后一行，就增加换行符
                    if (i < shareModel.lines.size() - 1) {
                        lyricsText = lyricsText + shareModel.lines.get(i) + '\n';
                    } else {
                        lyricsText += shareModel.lines.get(i);
                    }
                }
            }


            // Credit line: the author's nickname followed by the track name in corner brackets.
            String sharedum = shareModel.music.author.nick + "「" + shareModel.music.mediaName + "」";

            LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.lyrics_preview_core, null
            );

            if (shareModel != null) {

                // Type 0 shows the picked image with the header text block. The opening bracket
                // and the first character go in one view, and the full text with the closing
                // bracket goes in another.
                if (shareModel.type == 0) {
                    if (loadedBitmap != null) {
                        ((ImageView) (contentView.findViewById(R.id.image))).setImageBitmap(loadedBitmap);
                    }

                    contentView.findViewById(R.id.header).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.header_share_text).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.footer_share_text).setVisibility(View.GONE);

                    Typeface iconFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/iconfont.ttf");
                    // The span covers index 0 only, so just the opening bracket uses the icon font
                    // and the following character keeps the normal font; snospan2 does the same
                    // for the closing bracket at index lyricsText.length().
                    SpannableStringBuilder snospan = new SpannableStringBuilder("［" + lyricsText.charAt(0));
                    // 前括号用图标字体显示
                    snospan.setSpan(new CustomTypefaceSpan("", iconFont),
                            0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    SpannableStringBuilder snospan2 = new SpannableStringBuilder(lyricsText + "］");
                    // 后括号用图标字体显示
                    snospan2.setSpan(new CustomTypefaceSpan("", iconFont),
                            lyricsText.length(), lyricsText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((ImageView) (contentView.findViewById(R.id.header_footer_logo)))
                            .setImageBitmap(ImageLoader.loadBitmap("assets://watermark_lyric_share.png"));
                    ((TextView) (contentView.findViewById(R.id.header_quotation_first))).setText(snospan);
                    ((TextView) (contentView.findViewById(R.id.header_lyrics))).setText(snospan2);
                    ((TextView) (contentView.findViewById(R.id.header_music_info))).setText(sharedum);
                } else if (shareModel.type == 1) {
                    // Type 1 shows the picked image with plain lyrics and credit in the footer
                    // text block and hides the header text.
                    if (loadedBitmap != null) {
                        ((ImageView) (contentView.findViewById(R.id.image))).setImageBitmap(loadedBitmap);
                    }
                    contentView.findViewById(R.id.header).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.header_share_text).setVisibility(View.GONE);
                    contentView.findViewById(R.id.footer_share_text).setVisibility(View.VISIBLE);

                    ((ImageView) (contentView.findViewById(R.id.footer_footer_logo)))
                            .setImageBitmap(ImageLoader.loadBitmap("assets://watermark_lyric_share.png"));
                    ((TextView) (contentView.findViewById(R.id.lyrics))).setText(lyricsText);
                    ((TextView) (contentView.findViewById(R.id.music_info))).setText(sharedum);
                } else if (shareModel.type == 2) {
                    // Type 2 hides the image header altogether and gives the footer text area a
                    // minimum height of 528 pixels, so short lyrics still give a card at least
                    // that tall.
                    contentView.findViewById(R.id.header).setVisibility(View.GONE);
                    contentView.findViewById(R.id.header_share_text).setVisibility(View.GONE);
                    contentView.findViewById(R.id.footer_share_text).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.footer_text_wrapper).setMinimumHeight(528);

                    ((ImageView) (contentView.findViewById(R.id.footer_footer_logo)))
                            .setImageBitmap(ImageLoader.loadBitmap("assets://watermark_lyric_share.png"));
                    ((TextView) (contentView.findViewById(R.id.lyrics))).setText(lyricsText);
                    ((TextView) (contentView.findViewById(R.id.music_info))).setText(sharedum);
                }
            }

            // With UNSPECIFIED specs the detached layout takes its natural size. Layout has to run
            // before draw so that the child views have positions, and the bitmap is created at
            // exactly the measured size so the drawing fills it.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            contentView.layout(0, 0, contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            contentView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Pairs the music with the composed bitmap for shareContent.
     */
    public static class ShareData implements Serializable {
        public NMusic music;
        public Bitmap cover;

        public ShareData(NMusic music, Bitmap cover) {
            this.music = music;
            this.cover = cover;
        }
    }
}
