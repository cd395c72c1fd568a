/*
 * Route node for SetGeneActivity carrying two booleans. getBundle writes isShowLoadingDialog and
 * isFirstSetGene under their key constants, and bind copies them into the activity's
 * defaultEnabled and forceReload fields respectively, so the names differ between node and
 * activity. No login is required, and the target is an activity.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ChooseIMGeneNode implements RouteNode<SetGeneActivity> {

    public static final String IS_SHOW_LOADING_DIALOG = "isShowLoadingDialog";

    public static final String IS_FIRST_SET_GENE = "isFirstSetGene";

    public boolean isShowLoadingDialog;

    public boolean isFirstSetGene;

    public ChooseIMGeneNode(boolean isShowLoadingDialog, boolean isFirstSetGene) {
        this.isShowLoadingDialog = isShowLoadingDialog;
        this.isFirstSetGene = isFirstSetGene;
    }

    public ChooseIMGeneNode() {

    }

    @Override
    public void bind(SetGeneActivity target, Bundle bundle) {
        // Keys missing from the bundle read as false.
        target.defaultEnabled = bundle.getBoolean(IS_SHOW_LOADING_DIALOG);
        target.forceReload = bundle.getBoolean(IS_FIRST_SET_GENE);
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

        bundle.putBoolean(IS_SHOW_LOADING_DIALOG, isShowLoadingDialog);
        bundle.putBoolean(IS_FIRST_SET_GENE, isFirstSetGene);

        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.SetGeneActivity";
    }
}
