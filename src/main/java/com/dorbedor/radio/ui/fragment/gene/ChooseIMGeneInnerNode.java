/*
 * Route to SetGeneFragment carrying two flags. getBundle() stores the node's fields under the two
 * public keys, and bind() reads them back into the fragment's showProgress and freeFirstMode, so
 * both sides must use the same keys. The no-argument constructor leaves both flags false.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

/**
 * 路径节点
 */
public class ChooseIMGeneInnerNode implements RouteNode<SetGeneFragment> {

    public static final String IS_SHOW_LOADING_DIALOG = "isShowLoadingDialog";
    public static final String IS_FIRST_SET_GENE = "isFirstSetGene";



    public boolean isShowLoadingDialog;
    public boolean isFirstSetGene;

    public ChooseIMGeneInnerNode(boolean isShowLoadingDialog, boolean isFirstSetGene) {
        this.isShowLoadingDialog = isShowLoadingDialog;
        this.isFirstSetGene = isFirstSetGene;
    }

    public ChooseIMGeneInnerNode() {
    }

    @Override
    public void bind(SetGeneFragment activity, Bundle bundle) {
        // Bundle.getBoolean returns false for an absent key, so a bundle without these entries
        // leaves both fragment flags false.
        activity.showProgress = bundle.getBoolean(IS_SHOW_LOADING_DIALOG);
        activity.freeFirstMode = bundle.getBoolean(IS_FIRST_SET_GENE);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();

        bundle.putBoolean(IS_SHOW_LOADING_DIALOG, this.isShowLoadingDialog);
        bundle.putBoolean(IS_FIRST_SET_GENE, this.isFirstSetGene);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.gene.SetGeneFragment";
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
