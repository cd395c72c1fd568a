/*
 * Phone-binding screen hosting BindPhoneFragment; BaseActivity's phone check sends a logged-in
 * user without a phone here.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.oauth.BindPhoneFragment;

@RouteTarget(name = "BindPhone")
public class BindPhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // The fragment is added only on first creation, not again when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            BindPhoneFragment fragment = new BindPhoneFragment();
            Routers.getInstance().addFragment(this, fragment, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back also logs the user out; the logout result goes to an empty subscriber.
        super.onBackPressed();
        ModelFacade.getUserManager().logout().subscribe(new SimpleSubscriber<NObject>());
    }
}
