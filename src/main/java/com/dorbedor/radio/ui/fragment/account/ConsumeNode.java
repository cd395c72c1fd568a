/*
 * Describes the route to MusicianConsumeFragment for the app's router. getBundle stores the user
 * given to the constructor as a Serializable under USER, and bind casts it back into the
 * fragment's user field. The route needs no login and targets a fragment named by its full class
 * name.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class ConsumeNode implements RouteNode<MusicianConsumeFragment> {
    public static final String USER = "user";
    public NUser user;

    public ConsumeNode(NUser user) {
        this.user = user;
    }

    /**
     * With this constructor user stays null, and bind then sets a null user on the fragment.
     */
    public ConsumeNode() {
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
        return "com.dorbedor.radio.ui.fragment.account.MusicianConsumeFragment";
    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        return bundle;
    }

    @Override
    public void bind(MusicianConsumeFragment obtain, Bundle data) {
        obtain.user = (NUser) data.getSerializable(USER);
    }
}
