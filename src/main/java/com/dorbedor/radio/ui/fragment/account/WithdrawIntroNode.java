/*
 * Describes the argument-free route to the withdraw intro fragment: an empty bundle, a bind that
 * does nothing, no login, and a fragment target.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class WithdrawIntroNode implements RouteNode<WithdrawIntroFragment> {
	
	public WithdrawIntroNode() {
	}
	
	@Override
	public void bind(WithdrawIntroFragment fragment, Bundle bundle) {
	}

	@Override
	public Bundle getBundle() {
		return new Bundle();
	}

	@Override
	public String getName() {
        // Must match the fully qualified name of WithdrawIntroFragment.
        return "com.dorbedor.radio.ui.fragment.account.WithdrawIntroFragment";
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
