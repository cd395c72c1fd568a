/*
 * Describes the argument-free route to the sale intro fragment: an empty bundle, a bind that does
 * nothing, and no login required. The revenue screen's sale_intro click opens it.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SaleIntroNode implements RouteNode<MusicSaleIntroFragment> {
	
	public SaleIntroNode() {
	}
	
	@Override
	public void bind(MusicSaleIntroFragment fragment, Bundle bundle) {
	}

	@Override
	public Bundle getBundle() {
		return new Bundle();
	}

	@Override
	public String getName() {
        return "com.dorbedor.radio.ui.fragment.account.MusicSaleIntroFragment";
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
