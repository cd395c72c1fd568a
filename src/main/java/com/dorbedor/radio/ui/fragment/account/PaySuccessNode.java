/*
 * Describes the route to the pay-success fragment, carrying a music and a cost. getBundle writes
 * both under the MUSIC and COST keys, and bind reads them back into the fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class PaySuccessNode implements RouteNode<PaySuccessFragment> {
	public static final String MUSIC = "music";
	public static final String COST = "cost";
	public NMusic music;
	public int cost;

    public PaySuccessNode(NMusic music, int cost) {
		super();
		this.music = music;
		this.cost = cost;
	}

    /**
     * Leaves music null and cost 0, which getBundle then passes on unchanged.
     */
    public PaySuccessNode() {
	}
	
	@Override
	public void bind(PaySuccessFragment fragment, Bundle bundle) {
		fragment.music = (NMusic) bundle.getSerializable(MUSIC);
        // getInt yields 0 when the key is absent.
        fragment.cost = bundle.getInt(COST);
	}

	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(MUSIC, music);
        bundle.putInt(COST, cost);
		return bundle;
	}

	@Override
	public String getName() {
        return "com.dorbedor.radio.ui.fragment.account.PaySuccessFragment";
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
