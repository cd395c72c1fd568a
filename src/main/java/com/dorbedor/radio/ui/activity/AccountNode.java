/*
 * Route node for AccountActivity: getBundle stores the user as a Serializable under "user", and
 * bind casts it back into the activity's user field when the activity is created. needLogin
 * reports true, and the target is an activity named by its fully qualified class name.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class AccountNode implements RouteNode<AccountActivity> {

    public static final String USER = "user";

    public NUser user;

    public AccountNode(NUser user) {
        this.user = user;
    }

    public AccountNode() {
    }

    @Override
    public void bind(AccountActivity target, Bundle bundle) {
        target.user = (NUser) bundle.getSerializable(USER);
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.AccountActivity";
    }
}
