/*
 * Describes the route to AccountFragment for the app's router. The caller builds it with a user,
 * and getBundle stores that user as a Serializable under the key user. bind later reads it back
 * into the fragment's user field, so both methods depend on the same USER key. The route needs no
 * login and names a fragment by its full class name.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class AccountInnerNode implements RouteNode<AccountFragment> {

    public static final String USER = "user";
    public NUser user;

    public AccountInnerNode(NUser user) {
        this.user = user;
    }

    /**
     * With this constructor user stays null, and getBundle then stores null under USER.
     */
    public AccountInnerNode() {
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.account.AccountFragment";
    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        return bundle;
    }

    @Override
    public void bind(AccountFragment obtain, Bundle data) {
        obtain.user = (NUser) data.getSerializable(USER);
    }
}
