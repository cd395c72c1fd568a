/*
 * Fragment that inflates fragment_using_terms and, once its view exists, sets its title to the
 * register_using_term string.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment;

public class UsingTerms extends BaseFragment {


    public UsingTerms() {
        super();
    }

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
