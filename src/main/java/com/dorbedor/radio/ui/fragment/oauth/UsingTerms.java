/*
 * Shows the terms-of-use page as a fragment. Its layout comes from getLayoutId, and its title is
 * set after the parent's view setup; the route name is UserAgreement.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.os.Bundle;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

@RouteTarget(name = "UserAgreement")
public class UsingTerms extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_using_terms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.register_using_term);
    }
}
