/*
 * Playlist page whose three fields are filled by PlaylistNode.bind. On first creation only, it
 * opens PlaylistInnerNode as a fragment in the playlist layout.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.playlist.PlaylistInnerNode;

@RouteTarget(name = "Playlist")
public class PlaylistActivity extends BaseActivity {

    /**
     * The -1 holds only until bind runs. PlaylistNode always writes this key, and its no-arg
     * constructor leaves 0.
     */
    @BundleField
    int playlistType = -1;


    @BundleField
    int userID = 0;

    @BundleField
    String nick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        if (savedInstanceState == null) {
            Routers.getInstance().openFragment(this, new PlaylistInnerNode());
        }
    }

}
