/*
 * Shows the gene screen: it hides the action bar, fills fragment_container with MyGeneFragment
 * carrying the intent's from_choose_fm flag (false if absent), and, when the start_set_gene extra
 * is true, stacks SetGeneFragment on top.
 */
package com.dorbedor.radio.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.gene.MyGeneFragment;
import com.dorbedor.radio.fragments.gene.SetGeneFragment;

public class GeneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_gene);
        // 委托界面
        MyGeneFragment fragment = new MyGeneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_choose_fm",getIntent().getBooleanExtra("from_choose_fm", false));
        fragment.setArguments(bundle);
        FragmentTransaction plistTrans = getSupportFragmentManager().beginTransaction();

        if (!fragment.isAdded()) {
            plistTrans.replace(R.id.fragment_container, fragment).commit();
        }

        // This transaction is committed after the replace, so it runs after it and SetGeneFragment
        // lands above MyGeneFragment; the back-stack entry lets Back pop it to reveal the fragment
        // underneath.
        if (getIntent().getBooleanExtra("start_set_gene",false)){
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.stay_still, R.anim.fragment_slide_to_right,R.anim.stay_still,R.anim.fragment_slide_to_right)
                    .add(R.id.fragment_container, new SetGeneFragment())
                    .addToBackStack("gotoSetGene")
                    .commitAllowingStateLoss();
        }
    }
}
