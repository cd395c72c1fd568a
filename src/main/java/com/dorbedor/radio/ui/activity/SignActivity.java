/*
 * Activity for the "Login" route. It inflates its own activity_sign layout and, on first creation,
 * adds a LoginFragment through the router.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.oauth.LoginFragment;

@RouteTarget(name = "Login")
public class SignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a separate layout, not the activity_base the other routed activities use.
        setContentView(R.layout.activity_sign);
        // Runs only on a fresh create; a restored state already holds the fragment.
        if (savedInstanceState == null) {
            Routers.getInstance().addFragment(this, new LoginFragment(), null);
        }
    }

}
