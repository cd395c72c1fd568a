/*
 * Shows a playlist's name, genre and description from the detail object that the route node places
 * in the bundle, and sets the screen title.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

/**
 * 歌单介绍Fragment
 */
@RouteTarget(name = "PlaylistDesc")
public class PlaylistDescFragment extends BaseFragment {
    public static final String PLAYLIST_DESC = "playlist_desc";
    @BundleField
    NPlaylistDetail playlistDetail;

    @BindView(R.id.title)
    protected  TextView mTitle;
    @BindView(R.id.gene_label)
    protected  TextView mGeneLabel;
    @BindView(R.id.desc)
    protected  TextView mDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist_desc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.playlist_desc_title);
        // Without a detail object, only the screen title is set and the three views keep whatever
        // the layout gives them.
        if (playlistDetail != null){
            mTitle.setText(playlistDetail.name);

            // isEmpty covers both a null and an empty genre, and in either case the label is
            // hidden rather than shown blank. Otherwise the label keeps its layout visibility.
            if (TextUtils.isEmpty(playlistDetail.genre_text)){
                mGeneLabel.setVisibility(View.GONE);
            }else {
                mGeneLabel.setText(playlistDetail.genre_text);
            }

            mDesc.setText(playlistDetail.desc);
        }
    }

}
