/*
 * Route descriptor for the lyrics share preview screen. getBundle stores the one share model under
 * SHARE_MODEL, and bind reads that same key back into the fragment's shareModel field, so the key
 * and the Serializable type must match on both sides. It targets a fragment and needs no login.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class LyricsPreviewNode implements RouteNode<LyricsSharePreviewFragment> {

    public static final String SHARE_MODEL = "shareModel";
    public LyricsShareParams shareModel;

    public LyricsPreviewNode(LyricsShareParams shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * The no-arg form leaves shareModel null, so getBundle stores a null entry and bind hands the
     * fragment a null model.
     */
    public LyricsPreviewNode() {
    }

    @Override
    public void bind(LyricsSharePreviewFragment object, Bundle bundle) {
        object.shareModel = (LyricsShareParams) bundle.getSerializable(SHARE_MODEL);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_MODEL, shareModel);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.lyrics.LyricsSharePreviewFragment";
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
