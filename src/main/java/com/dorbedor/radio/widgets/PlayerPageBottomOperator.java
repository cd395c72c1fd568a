/*
 * Holds the five image slots of a bottom button bar and swaps their drawables to show like,
 * download, and delete or list status. The slots are looked up in onFinishInflate, so every setter
 * needs the layout inflated first.
 */
package com.dorbedor.radio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.radio.R;

public class PlayerPageBottomOperator extends LinearLayout {


    public ImageView area0Image;
    public ImageView area1Image;
    public ImageView area2Image;
    public ImageView area3Image;
    public ImageView area4Image;


    public PlayerPageBottomOperator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onFinishInflate() {
        area0Image = (ImageView) findViewById(R.id.bottom_operator_area_0_image);
        area1Image = (ImageView) findViewById(R.id.bottom_operator_area_1_image);
        area2Image = (ImageView) findViewById(R.id.bottom_operator_area_2_image);
        area3Image = (ImageView) findViewById(R.id.bottom_operator_area_3_image);
        area4Image = (ImageView) findViewById(R.id.bottom_operator_area_4_image);
    }

    /**
     * Slot 1 shows the dislike selector when liked and the like selector otherwise.
     */
    public void setLiked(boolean liked) {
        if (liked) {
            area1Image.setImageResource(R.drawable.selector_bottom_btn_dislike);
        } else {
            area1Image.setImageResource(R.drawable.selector_bottom_btn_like);
        }
    }

    /**
     * Slot 0 shows a fixed downloaded icon once downloaded and the download selector before that.
     */
    public void setDownloaded(boolean downloaded) {
        if (downloaded) {
            area0Image.setImageResource(R.drawable.ic_colud_downed);
        } else {
            area0Image.setImageResource(R.drawable.selector_bottom_btn_download);
        }
    }

    /**
     * Slot 3 is shared: whichever of showDeleteIcon and showMusicListIcon ran last decides its
     * icon.
     */
    public void showDeleteIcon() {
        area3Image.setImageResource(R.drawable.selector_bottom_btn_delete);
    }

    public void showMusicListIcon() {
        area3Image.setImageResource(R.drawable.selector_bottom_btn_music_list);
    }

}
