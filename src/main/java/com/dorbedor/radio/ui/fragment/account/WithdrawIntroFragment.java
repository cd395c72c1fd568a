/*
 * Shows a static withdraw intro screen: it inflates its layout and sets the title once the view
 * exists.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

@RouteTarget(name = "WithdrawIntro")
public class WithdrawIntroFragment extends BaseFragment {
	@Override protected int getLayoutId() {
		return R.layout.fragment_withdraw_intro;
	}

    /**
     * The title is set only after super.onViewCreated has run.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.withdraw_intro_title);
    }
}
