/*
 * Landscape player page. It adds PlayerLandscapeFragment on first creation and finishes itself
 * when the configuration turns to portrait. Since back is ignored, rotation is the only way out.
 */
package com.dorbedor.radio.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.player.PlayerLandscapeFragment;

@RouteTarget(name = "PlayerLand")
public class PlayerLandscapeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_page);
        if (savedInstanceState == null) {
            Routers.getInstance().addFragment(this, new PlayerLandscapeFragment(), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the page closes when rotated back to portrait.
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only if the system hands the change to the activity instead of recreating it. Any
        // change other than to portrait leaves the page open.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            finish();
        }
    }
}
