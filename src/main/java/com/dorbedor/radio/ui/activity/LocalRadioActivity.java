/*
 * Activity that opens the music-list inner page; sourceType starts at 2 and is marked to be filled
 * from the launch bundle.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.radio.local.MusicListForRadioInnerNode;

@RouteTarget(name = "MusicListForRadio")
public class LocalRadioActivity extends BaseActivity {

    @BundleField
    int sourceType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The inner page is opened only on first creation, not after recreation from saved state.
        if (savedInstanceState == null) {
            Routers.getInstance().openInner(this, new MusicListForRadioInnerNode());
        }
    }
}
