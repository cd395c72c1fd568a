/*
 * Shows a swipeable pager of images from a URL list and saves the current image to the album
 * directory. The router fills the bundle fields. If a comment is supplied, onViewCreated replaces
 * prefix and urls with the comment's author nick and picture list, and the comment button shows
 * the comment count; without a comment the button is hidden. PhotoPagerAdapter builds one
 * TouchImageView per page and labels pages "n / total". To save, it reloads the scaled image
 * through Picasso into a Target, which writes a JPEG named from prefix, commentId and position and
 * then broadcasts a media-scan request for the file.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.track.UserActivitisDetailNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.gestureimageview.ExtendedViewPager;
import com.dorbedor.radio.ui.widget.gestureimageview.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RouteTarget(name = "Gallery")
public class GalleryFragment extends BaseFragment {


    @BindView(R.id.gallery_view_pager)
    ExtendedViewPager mViewPager;
    @BindView(R.id.page_indicate)
    TextView mPageIndicate;
    @BindView(R.id.comment)
    TextView comment;

    /**
     * Used as the start of saved file names; overwritten with the comment author's nick when
     * commentInfo is present.
     */
    @BundleField
    String prefix;
    @BundleField
    ArrayList<String> urls;
    @BundleField
    int index;
    @BundleField
    @Nullable
    NComment commentInfo;
    /**
     * Stays 0 when there is no comment, and 0 selects the shorter file name in savePic.
     */
    private int commentId;
    /**
     * Stays null when urls is empty, so onSavePic then does nothing.
     */
    private PhotoPagerAdapter photoAdapter;


    @OnClick(R.id.save)
    public void onSavePic(View v){
        // Either can be null before the view exists or when there were no URLs to show.
        if (null != mViewPager && null != photoAdapter) {
            photoAdapter.savePic(mViewPager.getCurrentItem());
        }

    }

    @OnClick(R.id.comment)
    public void onComment(View v){
        Routers.getInstance().open(new UserActivitisDetailNode(commentInfo));
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The comment's data wins over the prefix and urls passed separately in the bundle.
        if (commentInfo != null) {
            commentId = commentInfo.cid;
            prefix = commentInfo.user.nick;
            urls = commentInfo.pic_list;
            // With a count of 0 the button keeps the text from the layout.
            if(commentInfo.comment_count!=0){
                comment.setText(getString(R.string.common_comment_prefix,commentInfo.comment_count));
            }
        } else {
            comment.setVisibility(View.GONE);
        }
        // With no URLs the pager gets no adapter and the page label is never set.
        if (null == urls || urls.size() == 0) {
            return;
        }

        photoAdapter = new PhotoPagerAdapter(urls);
        mViewPager.setAdapter(photoAdapter);
        // Index 0 is already the pager's default page, so it is only moved for other values.
        if (index != 0) {
            mViewPager.setCurrentItem(index);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                mPageIndicate.setText(photoAdapter.getPageTitle(position));
            }

        });
        // The listener is added after setCurrentItem, so the first label is set here by hand. For
        // index 2 of 5 URLs the label is "3 / 5".
        mPageIndicate.setText(photoAdapter.getPageTitle(index));

    }


    class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private List<String> urls;

        public PhotoPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        /**
         * The write happens in the Picasso callback. By then the fragment may be detached, so the
         * callback checks for that and stops without saving.
         */
        public void savePic(final int position) {
            String url = urls.get(position);
            ImageHelper.loadUrlIntoTarget(DensityUtils.getScaledImageUrl(getActivity(), url), getActivity(), new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (!isDetached() && getActivity() != null) {
                        File dir = ImageHelper.getAlbumDir();
                        if (dir == null) {
                            showSaveFailed();
                            return;
                        }
                        File file;
                        // With prefix "abc", commentId 12 and position 3 the name is
                        // "abc_dorbedor_12_3.jpg". Without a comment it is "abc_dorbedor_3.jpg".
                        if(GalleryFragment.this.commentId !=0) {
                            file = new File(dir, prefix + "_dorbedor_" + commentId+"_"+position + ".jpg");
                        }else{
                            file = new File(dir, prefix + "_dorbedor_" + position+".jpg");
                        }
                        // Compares canonical parents. A prefix holding a path separator or ".."
                        // would resolve outside the album directory and is refused.
                        if (!isInsideDir(dir, file)) {
                            showSaveFailed();
                            return;
                        }
                        // An older file with the same name is deleted first. If the delete fails,
                        // nothing is written and no message is shown.
                        if (!file.exists() || file.delete()) {
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(file);
                                // JPEG at quality 90. The success toast and the scan request
                                // follow only if the stream closes without an IOException.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.close();
                                ToastUtils.shortShowText(R.string.fragment_musician_save_pic_success);
                                broadcastScanFile(file);
                            } catch (IOException e) {
                                showSaveFailed();
                                e.printStackTrace();
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    showSaveFailed();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });

        }

        /**
         * Returns false if canonicalising throws, so an unresolvable path counts as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                File parent = file.getCanonicalFile().getParentFile();
                return parent != null && parent.equals(dir.getCanonicalFile());
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Makes the saved file visible to media apps. It assumes the fragment is still attached,
         * which the caller checked.
         */
        private void broadcastScanFile(File file) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        private void showSaveFailed() {
            ToastUtils.shortShowText(R.string.fragment_musician_save_pic_fail);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, int position) {
            TouchImageView tiv = new TouchImageView(container.getContext());
            // The page shows the scaled URL loaded through ImageHelper's blurred loader; savePic
            // fetches the same scaled URL.
            ImageHelper.loadUrlBlurred(DensityUtils.getScaledImageUrl(getActivity(), urls.get(position)), tiv);
            tiv.setOnClickListener(this);
            container.addView(tiv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return tiv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Tapping any page closes the gallery through the activity's back handling.
         */
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // One-based: position 0 of 4 gives "1 / 4".
            return String.format("%d / %d", position + 1, getCount());
        }

    }

    /**
     * Scans paths one after another. Each connect or completion callback starts the next scan and
     * advances index, and the connection is closed after the last path. The connection field must
     * be set before any callback fires.
     */
    private class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection connection;
        int index;
        String[] paths;

        public MediaScanClient(String[] paths) {
            this.paths = paths;
        }

        @Override
        public void onMediaScannerConnected() {
            scanNext();
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanNext();
        }

        void scanNext() {
            if (index >= paths.length) {
                connection.disconnect();
                return;
            }

            connection.scanFile(paths[index], null);

            index++;
        }
    }


    @Override
    public int getSwipeEdge() {
        return 4;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
