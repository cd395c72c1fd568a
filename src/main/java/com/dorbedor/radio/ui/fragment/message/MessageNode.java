/*
 * Carries a single display type into MessagesFragment through the router: getBundle writes it
 * under "displayType" and bind reads it back into the fragment's field. needLogin is false, and
 * getName gives the fragment's fully qualified class name.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MessageNode implements RouteNode<MessagesFragment> {
    public static final String DISPLAY_TYPE = "displayType";
    public int displayType;

    /**
     * Leaves displayType at 0, which is also what bind reads when the key is missing.
     */
    public MessageNode() {

    }

    public MessageNode(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public void bind(MessagesFragment target, Bundle bundle) {
        target.displayType = bundle.getInt(DISPLAY_TYPE);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(DISPLAY_TYPE, displayType);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.message.MessagesFragment";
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
