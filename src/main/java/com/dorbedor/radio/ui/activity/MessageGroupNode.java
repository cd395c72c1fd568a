/*
 * Route node for MessageActivity: it names the activity class, requires login, passes an empty
 * bundle and has no fields to bind, so bind does nothing.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MessageGroupNode implements RouteNode<MessageActivity> {

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.MessageActivity";
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(MessageActivity activity, Bundle bundle) {
    }
}
