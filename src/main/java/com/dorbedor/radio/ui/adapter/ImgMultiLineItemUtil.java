/*
 * Creates and fills a reusable list row with an image and up to three text lines, used for both
 * tracks and users. Each holder reads three pixel heights once, at construction. Each bind method
 * resets the row height, the visibility of optional views and the click listeners, so a recycled
 * row takes its state entirely from the last bind call. bindMusic builds on bindImageAndText and
 * then restores what it hid. Row taps either start playback or open a musician page, and each tap
 * records a statistics event.
 */
package com.dorbedor.radio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.fragment.search.SearchFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.CheckableRelativeLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.PlayingFabController.ViewBounds;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SearchEvent;

import java.util.Collections;

public class ImgMultiLineItemUtil {

    public static ImgMultiLineHolder create(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated with attachToRoot false, so the RecyclerView can add it itself.
        return new ImgMultiLineHolder(inflater.inflate(R.layout.item_img_multi_line, parent, false));
    }

    public static class ImgMultiLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_imgmultiline_img)
        CircleImageView iv;

        @BindView(R.id.musician_flag)
        ImageView musicianFlag;

        @BindView(R.id.item_imgmultiline_line1)
        TextView tv1;

        @BindView(R.id.item_imgmultiline_line2)
        CheckedTextView tv2;

        @BindView(R.id.item_imgmultiline_line3_ic)
        TintImageView tv3LeftIc;

        @BindView(R.id.item_imgmultiline_line3)
        TextView tv3;

        @BindView(R.id.more_text)
        TextView rightText;

        @BindView(R.id.more_ic)
        TintImageView rightIc;

        @BindView(R.id.more_menu)
        FrameLayout rightClick;

        @BindView(R.id.item_root)
        CheckableRelativeLayout itemRoot;

        private final int noPicHeight;
        private final int picHeight;
        private final int thirdLineHeight;

        public ImgMultiLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Dimensions are resolved once per holder, so binding a row does no resource lookup
            // for heights.
            noPicHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_list_2_no_pic_height);
            picHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_list_2_pic_height);
            thirdLineHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_list_3_height);
        }


        /**
         * Shows a square image, hides line two and the right-hand menu, and sets the row to
         * picHeight. Callers that need the menu must re-show it afterwards, as bindMusic does.
         */
        public void bindImageAndText(String imgUrl, String line1, String line3) {
            iv.setCircle(false);
            ImageHelper.loadUrlBlurred(imgUrl, iv);

            tv1.setText(line1);
            tv2.setVisibility(View.GONE);
            rightClick.setVisibility(View.GONE);
            tv3.setText(line3);

            // This edits the existing layout params in place; the new height applies on the row's
            // next layout.
            itemRoot.getLayoutParams().height = picHeight;
        }

        public void bindMusic(final NMusic music, final BaseFragment fragment) {
            // The cover URL is chosen by DensityUtils for this fragment's context before it is
            // handed to bindImageAndText.
            String imgMiddle = DensityUtils.getImageUrl(fragment.getContext(), music.big_cover, true);
            bindImageAndText(imgMiddle, music.mediaName, music.author.nick);
            musicianFlag.setVisibility(View.GONE);
            rightClick.setVisibility(View.VISIBLE);
            // The check icon is hidden explicitly for tracks that are not downloaded, so a
            // recycled row doesn't keep an earlier track's icon.
            if (music.isDownloaded()) {
                tv3LeftIc.setImageResource(R.drawable.ic_common_check_filled);
                tv3LeftIc.setVisibility(View.VISIBLE);
            } else {
                tv3LeftIc.setVisibility(View.GONE);
            }

            // The row shows as checked only when this track equals the player's current music.
            boolean isCurrent = music.equals(ModelFacade.getPlayer().getCurrentMusic());
            itemRoot.setChecked(isCurrent);

            // Listeners are replaced on every bind, so each one captures the music currently shown
            // in this row.
            rightClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new MusicMoreNode(music, 1));
                }
            });

            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open player
                    int playerResult = ModelFacade.getPlayer().playMusics(Collections.singletonList(music));
                    fragment.handlePlayerEvent(playerResult, itemRoot);
                    // Only a result of 0 publishes the tapped view's bounds to
                    // SearchFragment.searchSubject. handlePlayerEvent receives every result.
                    if (playerResult == 0) {
                        SearchFragment.searchSubject.onNext(new ViewBounds(v));
                    }
                    UmengManager.trackEventByIndex(3, SearchEvent.class);
                }
            });
        }

        /**
         * Switches the row to a circular avatar with a visible genre line, a list icon before the
         * location, and the three-line height.
         */
        public void bindUser(final NUser user, BaseFragment fragment) {
            iv.setCircle(true);

            String imgres = DensityUtils.getImageUrl(fragment.getContext(), user.cover, true);

            ImageHelper.loadUrlBlurred(imgres, iv);

            tv1.setText(user.nick);
            tv2.setText(user.genre_text);
            tv2.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.GONE);
            tv3LeftIc.setImageResource(R.drawable.ic_common_list);
            tv3LeftIc.setVisibility(View.VISIBLE);
            tv3.setText(user.location);
            itemRoot.getLayoutParams().height = thirdLineHeight;

            // The musician flag is hidden in both bindMusic and bindUser.
            musicianFlag.setVisibility(View.GONE);


            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open Musician
                    Routers.getInstance().open(new MusicianNode(false, null, user, 0));
                    // The statistics index differs from the track tap's index 3, so the two taps
                    // are counted apart.
                    UmengManager.trackEventByIndex(6, SearchEvent.class);
                }
            });
        }

    }
}
