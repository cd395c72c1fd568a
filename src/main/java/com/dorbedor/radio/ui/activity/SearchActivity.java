/*
 * Hosts the search screen. onCreate sets a base layout and, only on a fresh start, adds a
 * SearchFragment through the router; finish replaces the closing transition with a fade.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.search.SearchFragment;

@RouteTarget(name = "Search")
public class SearchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // On recreation the fragment manager restores the earlier fragment, so adding another one
        // would duplicate it.
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            Routers.getInstance().addFragment(this, fragment, null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so that closing uses the fade animations.
        overridePendingTransition(R.anim.activity_alpha_in,R.anim.activity_alpha_out);
    }
}
