/*
 * Shows genes 1, 2 and 3 from the user manager in a list view, reloading them each time gene 0
 * emits. The adapter is built over this fragment's own list, so the list view updates by clearing
 * and refilling that list and then notifying the adapter. The subscription is bound to the
 * fragment lifecycle.
 */
package com.dorbedor.radio.fragments.gene;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.GeneAdapter;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class NetGenesFragment extends BaseFragment {
    /**
     * The adapter keeps this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<NGene> genes = new ArrayList<NGene>();
    private GeneAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_gene;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.fragment_set_gene_set_gene));

        adapter = new GeneAdapter(this.getActivity(), this, genes);
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);

        // Gene 0's emission acts only as a trigger: its value is ignored, and the three other
        // genes are read synchronously from the user manager.
        ModelFacade.getUserManager().observeGene(0).compose(this.<NGene>bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onGeneLoaded((NGene) o);
                    }

                    public void onGeneLoaded(NGene gene) {
                        // Clearing first keeps the list at exactly three entries however many
                        // times gene 0 emits.
                        genes.clear();
                        genes.add(ModelFacade.getUserManager().getGene(1));
                        genes.add(ModelFacade.getUserManager().getGene(2));
                        genes.add(ModelFacade.getUserManager().getGene(3));
                        adapter.notifyDataSetChanged();
                    }
                });

	}
}
