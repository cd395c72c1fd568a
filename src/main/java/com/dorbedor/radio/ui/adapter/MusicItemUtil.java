/*
 * Inflates and fills a favourite-list track row. bindMusic styles the row by whether the track is
 * currently playing and shows a tinted check flag for downloaded tracks. It also sets the names,
 * wires the more menu, and reports this row's position when it is current.
 */
package com.dorbedor.radio.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.widget.TintImageView;

public class MusicItemUtil {

    public static MusicHolder create(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it, leaving that to the RecyclerView.
        return new MusicHolder(inflater.inflate(R.layout.item_fav_listview, parent, false));
    }

    public static class MusicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.music_name)
        public TextView musicName;
        @BindView(R.id.flag)
        public ImageView flag;
        @BindView(R.id.musician_name)
        public TextView musicianName;
        @BindView(R.id.current_tip)
        public TintImageView currentTip;
        @BindView(R.id.more_menu)
        public FrameLayout moreMenu;
        @BindView(R.id.item_root)
        public FrameLayout itemRoot;
        @BindView(R.id.separator)
        public View separator;

        public MusicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public int bindMusic(final NMusic music, final BaseFragment fragment) {
            // The row counts as current when the track equals the player's current music.
            boolean isCurrent = music.equals(ModelFacade.getPlayer().getCurrentMusic());
            if (isCurrent) {
                // A current row gets the accent background with white musician text. Otherwise it
                // uses the list selector and the normal name colour.
                itemView.setBackgroundResource(R.color.dorbedor);
                musicianName.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));
            } else {
                itemView.setBackgroundResource(R.drawable.selector_list_item);
                musicianName.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.music_name_color));
            }
            if (music.isDownloaded()) {
                flag.setVisibility(View.VISIBLE);
                // The check icon is tinted white on the accent background and accent colour
                // otherwise, so it stays visible in both states.
                if (isCurrent) {
                    flag.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, fragment.getActivity(), R.color.white));
                } else {
                    flag.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, fragment.getActivity(), R.color.dorbedor));
                }
            } else {
                // The flag is hidden explicitly, so a recycled row doesn't keep another track's
                // check.
                flag.setVisibility(View.GONE);
            }

            musicName.setText(music.mediaName);

            musicianName.setText(music.author.nick);
            // The listener is rebuilt per bind, so the menu opens for the track now shown.
            moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new MusicMoreNode(music, 1));
                }
            });

            // Returns the adapter position only for the current track, and -1 otherwise.
            // getAdapterPosition itself also yields -1 when the holder has no position.
            return isCurrent ? getAdapterPosition() : -1;
        }

    }
}
