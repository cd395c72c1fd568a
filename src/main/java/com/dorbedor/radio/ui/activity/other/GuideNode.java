/*
 * Routing descriptor for GuideActivity: getBundle writes the page code under "guiderPage", and
 * bind reads it back into the activity's field. The route needs no login and is not a fragment.
 */
package com.dorbedor.radio.ui.activity.other;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class GuideNode implements RouteNode<GuideActivity> {
    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void bind(GuideActivity target, Bundle bundle) {
        // If the key is missing, getInt returns 0, which selects PAGE_PLAYER rather than
        // PAGE_NONE.
        target.guiderPage = bundle.getInt(GuideNode.GUIDER_PAGE);
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    public final static String GUIDER_PAGE = "guiderPage";
    public  int guiderPage;

    public GuideNode(int dest) {
        this.guiderPage = dest;
    }
    public GuideNode() {
    }

    @Override
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putInt(GUIDER_PAGE, guiderPage);
        return b;
    }

    @Override
    public String getName() {
        // This string must match GuideActivity's fully qualified name, or the route no longer
        // points to that class.
        return "com.dorbedor.radio.ui.activity.other.GuideActivity";
    }
}
