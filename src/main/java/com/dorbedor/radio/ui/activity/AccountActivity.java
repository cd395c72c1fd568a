/*
 * Account screen marked as needing login; once BaseActivity has filled the user field from the
 * launch bundle, it opens either the musician account page or the regular one, depending on
 * user.is_musician.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.account.AccountInnerNode;
import com.dorbedor.radio.ui.fragment.account.MusicianAccountInnerNode;

@RouteTarget(name = "Account", needLogin = true)
public class AccountActivity extends BaseActivity {

    @BundleField
    NUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The inner page is opened only on first creation, not again when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            if (user.is_musician) {
                Routers.getInstance().openInner(this, new MusicianAccountInnerNode());
            } else {
                Routers.getInstance().openInner(this, new AccountInnerNode());
            }
        }
    }
}
