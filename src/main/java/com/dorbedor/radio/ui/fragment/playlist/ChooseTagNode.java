/*
 * Describes a login-only fragment route to ChooseTagFragment that can carry one NTagGroup.
 * getBundle stores that group under "tagGroup", and bind writes the value read from that key into
 * the fragment's tagGroup field, which sets the starting tag selection.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NTagGroup;
import com.dorbedor.radio.router.RouteNode;

public class ChooseTagNode implements RouteNode<ChooseTagFragment> {
    public static final String TAG_GROUP = "tagGroup";

    /**
     * May be null; the bundle then holds a null entry, bind hands null to the fragment, and the
     * screen opens with nothing selected.
     */
    @Nullable
    public NTagGroup tagGroup;

    public ChooseTagNode(@Nullable NTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    public ChooseTagNode() {
    }

    @Override
    public void bind(ChooseTagFragment targetObject, Bundle bundle) {
        targetObject.tagGroup = (NTagGroup) bundle.getSerializable(TAG_GROUP);
    }

    @Override
    public Bundle getBundle() {
        Bundle args = new Bundle();
        args.putSerializable(TAG_GROUP, tagGroup);
        return args;
    }

    @Override
    public String getName() {
        return ChooseTagFragment.class.getName();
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
