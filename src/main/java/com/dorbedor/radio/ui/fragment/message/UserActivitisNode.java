/*
 * Route node that carries an NUser to MatterListFragment: getBundle stores the user as
 * Serializable under USER, and bind reads it back into the fragment's user field. It names the
 * fragment by class name and marks the route as a fragment that needs no login.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class UserActivitisNode
        implements RouteNode<MatterListFragment>{

    public static final String USER = "user";

    public NUser user;

    public UserActivitisNode(NUser user) {
        this.user = user;
    }

    /**
     * Leaves user null, so getBundle then stores null under USER.
     */
    public UserActivitisNode(){}

    @Override public void bind(MatterListFragment object, Bundle bundle) {
        object.user = (NUser) bundle.getSerializable(USER);
    }

    @Override public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        return bundle;
    }



    @Override public String getName() {
        return "com.dorbedor.radio.ui.fragment.message.MatterListFragment";
    }

    @Override public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
