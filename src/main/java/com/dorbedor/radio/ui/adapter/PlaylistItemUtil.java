/*
 * Builds and fills the items of a RecyclerView that shows playlists. create inflates the item
 * layout without attaching it to the parent, and the ViewHolder constructor binds its child views.
 * bind sets the item height, loads a blurred cover as the background, shows the name with an
 * optional hot tag and the genre label, and makes a click open the playlist's detail page.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.util.ImageHelper;

public class PlaylistItemUtil {


    public static ViewHolder create(Context context, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.total_num)
        public TextView totalNum;
        @Nullable
        @BindView(R.id.bg_image)
        public ImageView bgImage;
        @Nullable
        @BindView(R.id.playlist_name)
        public TextView playlistName;
        @Nullable
        @BindView(R.id.gene_label)
        public TextView geneLabel;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }


        public void bind(final NPlaylist playlist, boolean hot) {
            // The height is half the screen width, e.g. 540 px for a 1080 px wide screen, so each
            // item keeps a 2:1 shape relative to the screen.
            itemView.getLayoutParams().height = (DensityUtils.getScreenWidth(itemView.getContext()) / 2);
            ImageHelper.loadUrlBlurred(DensityUtils.buildImageUrl(playlist.cover, 1), bgImage);
            playlistName.setText(playlist.name);

            // An empty genre text hides the label with GONE, so it takes no space.
            if (TextUtils.isEmpty(playlist.genre_text)) {
                geneLabel.setVisibility(View.GONE);
            } else {
                geneLabel.setVisibility(View.VISIBLE);
                geneLabel.setText(playlist.genre_text);
            }

            // Both branches pad the name 4dp on the left. The hot case puts the hot tag drawable
            // on the right with no right padding, while the other case clears drawables and also
            // pads the right by 4dp.
            if (hot) {
                int rightPadding = DensityUtils.dp2px(itemView.getContext(), 4);
                playlistName.setPadding(rightPadding, 0, 0, 0);
                playlistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_playlist_hot, 0);
            } else {
                int rightPadding = DensityUtils.dp2px(itemView.getContext(), 4);
                playlistName.setPadding(rightPadding, 0, rightPadding, 0);
                playlistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Each bind replaces the earlier listener, so a recycled item opens the playlist it
            // was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new PlaylistDetailNode(playlist, false, 0));
                }
            });

        }
    }

}
