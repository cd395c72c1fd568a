/*
 * Route descriptor that opens EditProfileFragment with an NUserStatus. The status is stored in the
 * bundle as a Serializable under "userStatus" and written to the fragment's field by bind.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.router.RouteNode;

public class EditProfileInnerNode implements RouteNode<EditProfileFragment> {

    public static final String USER_STATUS = "userStatus";
    public NUserStatus userStatus;

    public EditProfileInnerNode(NUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public EditProfileInnerNode() {
    }

    @Override
    public void bind(EditProfileFragment target, Bundle bundle) {
        // getSerializable returns null when the key is absent, and the no-arg constructor sends a
        // null status, so the fragment's field can end up null.
        target.userStatus = (NUserStatus) bundle.getSerializable(USER_STATUS);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_STATUS, userStatus);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.EditProfileFragment";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
