/*
 * Profile editing screen: BaseActivity fills userStatus from the launch bundle, and the edit inner
 * page opens only when that status and its profile are present.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.profile.EditProfileInnerNode;

@RouteTarget(name = "EditProfile")
public class EditProfileActivity extends BaseActivity {

    @BundleField
    NUserStatus userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        // Without a status or profile the activity shows only the empty base layout.
        if (userStatus != null && userStatus.profile != null) {
            Routers.getInstance().openInner(this, new EditProfileInnerNode());
        }
    }
}
