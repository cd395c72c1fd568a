/*
 * Route to MatterDetailFragment carrying one NComment. getBundle stores matter under the "matter"
 * key, and bind reads it back from the bundle into the fragment's comment field. The no-argument
 * constructor leaves matter null.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.router.RouteNode;

public class UserActivitisDetailNode implements RouteNode<MatterDetailFragment> {
    public static final String MATTER = "matter";
    public NComment matter;

    public UserActivitisDetailNode(NComment matter) {
        this.matter = matter;
    }

    public UserActivitisDetailNode(){}

    @Override
    public void bind(MatterDetailFragment instance, Bundle bundle) {
        instance.comment = (NComment) bundle.getSerializable(MATTER);
    }

    @Override
    public String getName() {
        return MatterDetailFragment.class.getName();
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MATTER, matter);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
