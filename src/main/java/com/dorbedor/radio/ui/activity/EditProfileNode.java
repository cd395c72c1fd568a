/*
 * Route node for EditProfileActivity carrying an NUserStatus: getBundle stores it as a
 * Serializable under "userStatus", and bind casts it back into the activity's field. A node built
 * with the no-argument constructor stores null, which leaves the activity without its inner page.
 * No login is required.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.router.RouteNode;

public class EditProfileNode implements RouteNode<EditProfileActivity> {

    public static final String USER_STATUS = "userStatus";

    public NUserStatus userStatus;

    public EditProfileNode(NUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public EditProfileNode() {
    }

    @Override
    public void bind(EditProfileActivity target, Bundle bundle) {
        target.userStatus = (NUserStatus) bundle.getSerializable(USER_STATUS);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_STATUS, userStatus);

        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.EditProfileActivity";
    }
}
