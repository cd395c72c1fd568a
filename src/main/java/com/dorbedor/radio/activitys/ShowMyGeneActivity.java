/*
 * Shows the user's gene by watching the gene stream for id 0 for the activity's lifecycle. Each
 * emission replaces the content of the fragment_stack container with one of three fragments chosen
 * by gene status. Status 2 shows a loading fragment, status 1 shows the result fragment built from
 * the gene, and any other status shows the empty fragment.
 */
package com.dorbedor.radio.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.gene.ShowMyGeneFragment;
import com.dorbedor.radio.fragments.gene.ShowMyGeneLoadingFragment;
import com.dorbedor.radio.fragments.gene.ShowMyGeneNullFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;

import rx.functions.Action1;

public class ShowMyGeneActivity extends BaseActivity {

	/* This fragment will show loading state for user. */
	private ShowMyGeneLoadingFragment loadingFragment = null;

	protected @BindView(R.id.fragment_stack) FrameLayout mFLFragmentStack;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gene);
		ButterKnife.bind(this);

		ModelFacade.getUserManager().observeGene(0).compose(bindToLifecycle()).subscribe(new Action1<NGene>() {
			@Override public void call(NGene gene) {
				handleGene(gene);
			}

			void handleGene(NGene gene) {
				if (gene.getGeneStatus() == 2) {
					loadingFragment = new ShowMyGeneLoadingFragment();
					showFragment(loadingFragment);
				} else if (gene.getGeneStatus() == 1) {
					Bundle args = new Bundle();
					// The result fragment gets the gene as a serializable argument under the key
					// "gene".
					args.putSerializable("gene", gene);

					ShowMyGeneFragment fragment = new ShowMyGeneFragment();
					fragment.setArguments(args);

					// Coming from the loading state, onLoadingFinished runs on the loading fragment
					// before it is replaced. Clearing the reference makes a later status-1 result
					// skip that step.
					if (loadingFragment != null) {
						loadingFragment.onLoadingFinished();
						loadingFragment = null;
						showFragment(fragment);
					} else {
						showFragment(fragment);
					}

				} else {
					showFragment(new ShowMyGeneNullFragment());
				}
			}
		});
	}

	@Override public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fragment_slide_to_right);
	}


	/**
	 * Replacing instead of adding keeps one fragment in the container. commitAllowingStateLoss
	 * lets an emission that arrives after state was saved still commit without throwing.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.fragment_stack, fragment);
		transaction.commitAllowingStateLoss();
	}
}
