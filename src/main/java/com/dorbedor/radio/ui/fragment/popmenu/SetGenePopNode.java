/*
 * Route node that opens SetGenePopMenu as a fragment with an empty bundle and no login
 * requirement.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SetGenePopNode implements RouteNode<SetGenePopMenu> {

    @Override
    public String getName() {
        return SetGenePopMenu.class.getName();
    }


    @Override
    public boolean needLogin() {
        return false;
    }


    @Override
    public Bundle getBundle() {
        return new Bundle();
    }


    @Override
    public boolean isFragment() {
        return true;
    }


    public SetGenePopNode() {
        super();
    }


    /**
     * This is left empty because the node carries no arguments to copy.
     */
    @Override
    public void bind(SetGenePopMenu activity, Bundle bundle) {

    }

}
