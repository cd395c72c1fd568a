package com.dorbedor.radio.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dorbedor.radio.R;

/**
 * Base of the older screens: the app's BaseActivity, plus the calls they make to put an older
 * (android.app) fragment into R.id.fragment_stack. A null args keeps the fragment's own arguments.
 */
public abstract class BaseActivity extends com.dorbedor.radio.ui.activity.BaseActivity {

    protected void addFragment(Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_stack, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    protected void replaceFragment(Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(R.id.fragment_stack, fragment);
        ft.commitAllowingStateLoss();
    }
}
