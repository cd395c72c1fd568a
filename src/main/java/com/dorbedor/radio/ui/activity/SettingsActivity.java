/*
 * Routed activity for the "Setting" route. It inflates the shared base layout, then adds a
 * SettingsFragment through the router, passing null as the third argument.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.settings.SettingsFragment;

@RouteTarget(name = "Setting")
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Adding only when there is no saved state keeps a restored SettingsFragment from being
        // stacked under a second copy.
        if (savedInstanceState == null) {
            Routers.getInstance().addFragment(this, new SettingsFragment(), null);
        }
    }
}
