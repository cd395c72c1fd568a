/*
 * Gene status screen that observes the user's gene, bound to the activity lifecycle, and adds one
 * fragment chosen by the result.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.gene.GeneNoFragment;
import com.dorbedor.radio.ui.fragment.gene.GeneWaitingFragment;
import com.dorbedor.radio.ui.fragment.gene.GeneYesFragment;

import rx.functions.Action1;

@RouteTarget(name = "GeneState")
public class GeneActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // There is no savedInstanceState check, so a fragment is added on every creation and on
        // every emission.
        ModelFacade.getUserManager().observeGene(0).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<>(new Action1<NGene>() {
            @Override
            public void call(final NGene gene) {
                // A null gene or status 0 shows GeneNoFragment, status 1 passes the gene under
                // "gene" to GeneYesFragment, and any other status shows GeneWaitingFragment.
                if (gene == null || gene.getGeneStatus() == 0) {
                    Routers.getInstance().addFragment(GeneActivity.this, new GeneNoFragment(), null);
                } else if (gene.getGeneStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gene", gene);
                    Routers.getInstance().addFragment(GeneActivity.this, new GeneYesFragment(), bundle);
                } else {
                    Routers.getInstance().addFragment(GeneActivity.this, new GeneWaitingFragment(), null);
                }
            }
        }));
    }
}
