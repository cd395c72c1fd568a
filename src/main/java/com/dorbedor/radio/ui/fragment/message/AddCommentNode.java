/*
 * Carries the arguments for opening AddCommentFragment through the router. getBundle writes the
 * comment type, target token and hint under three fixed keys, and bind reads the same keys back
 * into the fragment's fields. getName gives the fragment's fully qualified class name, and
 * needLogin is true, matching the fragment's route annotation.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class AddCommentNode implements RouteNode<AddCommentFragment> {

    public static final String M_COMMENT_TYPE = "mCommentType";
    public static final String M_TARGET_TOKEN = "mTargetToken";
    public static final String HINT = "hint";
    public int mCommentType;
    public int mTargetToken;
    public String hint;

    public AddCommentNode(int mCommentType, int mTargetToken, String hint) {
        this.mCommentType = mCommentType;
        this.mTargetToken = mTargetToken;
        this.hint = hint;
    }

    /**
     * Used when the fields are set afterwards; left unset, getBundle writes type 0 (TYPE_MUSIC),
     * token 0 and a null hint.
     */
    public AddCommentNode() {

    }

    @Override
    public void bind(AddCommentFragment target, Bundle bundle){
        // A key absent from the bundle yields 0 for the ints and null for the hint, so the
        // fragment falls back to type 0 and the layout's hint.
        target.commentType = bundle.getInt(M_COMMENT_TYPE);
        target.targetToken = bundle.getInt(M_TARGET_TOKEN);
        target.hint = bundle.getString(HINT);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(M_COMMENT_TYPE, mCommentType);
        bundle.putInt(M_TARGET_TOKEN, mTargetToken);
        bundle.putString(HINT, hint);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.message.AddCommentFragment";
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
