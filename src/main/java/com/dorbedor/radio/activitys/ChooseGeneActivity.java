/*
 * Hosts one gene-setting fragment, chosen by the EXTRA_ENTRY extra, which holds a layout id and
 * defaults to the manual choice. The manual entry shows SetPreferGeneFragment. Either import entry
 * shows SetNetGeneFragment, which receives the EXTRA_GENE bundle as its arguments. Any other entry
 * value leaves the container empty.
 */
package com.dorbedor.radio.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.gene.SetNetGeneFragment;
import com.dorbedor.radio.fragments.gene.SetPreferGeneFragment;

public class ChooseGeneActivity extends BaseActivity {
	public static final String EXTRA_ENTRY = "choose_gene_entry";
	public static final String EXTRA_GENE = "gene";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_gene);

		Bundle b = null;
		int entry = getIntent().getIntExtra(EXTRA_ENTRY, R.id.entry_choose_self);
		if (entry == R.id.entry_choose_self) {
			replaceFragment(new SetPreferGeneFragment());
		} else if (entry == R.id.entry_import_xiami) {
			// The bundle is passed through unchanged, so the fragment reads whatever the caller
			// put in it.
			b = getIntent().getBundleExtra(EXTRA_GENE);
			SetNetGeneFragment setNetGeneFragment = new SetNetGeneFragment();
			setNetGeneFragment.setArguments(b);
			replaceFragment(setNetGeneFragment);
		} else if (entry == R.id.entry_import_douban) {
			b = getIntent().getBundleExtra(EXTRA_GENE);
			SetNetGeneFragment setNetGeneFragment = new SetNetGeneFragment();
			setNetGeneFragment.setArguments(b);
			replaceFragment(setNetGeneFragment);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.fragment_stack, fragment);
		// The allow-state-loss commit does not throw if the activity has already saved its state;
		// the transaction may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

}
