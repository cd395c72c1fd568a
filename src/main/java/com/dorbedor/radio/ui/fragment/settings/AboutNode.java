/*
 * Route node for the About screen. It carries no parameters, so bind() does nothing and
 * getBundle() returns an empty Bundle. getName() gives AboutFragment's fully qualified class name,
 * and isFragment() reports it as a fragment.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class AboutNode implements RouteNode<AboutFragment> {

    /**
     * 用于将参数值赋给Activity或Fragment
     *
     * @param target 目标对象，即Activity或Fragment
     * @param source 参数的源对象
     */
    @Override
    public void bind(AboutFragment target, Bundle source) {

    }


    /**
     * 用于将此Node的参数绑定到Bundle里
     *
     * @return 此Node所需要的参数
     */
    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.settings.AboutFragment";
    }

    /**
     * 此Node所需要的权限
     *
     * @return 此Node所需要的权限
     */
    @Override
    public boolean needLogin() {
        // The screen opens without requiring a logged-in user.
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
