/*
 * Shows a musician page. The route node's bind fills the four bundle fields, which are
 * package-private so that node can write them. On first creation only, the activity opens
 * MusicianInnerNode as a fragment inside the base layout.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.musician.MusicianInnerNode;

@RouteTarget(name = "musician")
public class MusicianActivity extends BaseActivity {

    @Nullable
    @BundleField
    NMusician musician;

    @Nullable
    @BundleField
    NUser user;

    @BundleField
    int argUid;

    @BundleField
    boolean isFromPlayerPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Skipped on recreation, because the fragment manager restores the fragment that is
        // already there.
        if (savedInstanceState == null) {
            Routers.getInstance().openFragment(this,new MusicianInnerNode());
        }
    }
}
