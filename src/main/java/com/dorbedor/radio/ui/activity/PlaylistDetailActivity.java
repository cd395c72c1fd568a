/*
 * Playlist detail page. PlaylistDetailNode.bind fills the playlist, hotTag and playListId fields,
 * and on first creation only the activity opens PlaylistDetailInnerNode as a fragment inside the
 * base layout.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.playlist.PlaylistDetailInnerNode;

@RouteTarget(name = "PlaylistDetail")
public class PlaylistDetailActivity extends BaseActivity {

    @Nullable
    @BundleField
    NPlaylist playlist;

    @BundleField
    boolean hotTag;

    @BundleField
    int playListId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null){
            Routers.getInstance().openFragment(this,new PlaylistDetailInnerNode());
        }
    }
}
