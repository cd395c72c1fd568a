/*
 * Lets the user enter an email address to import a gene of the type carried in the "gene"
 * argument. That argument's gene sets the input area's background, the hint and the initial text.
 * Pressing done checks that the input is not empty, shows a progress dialog and subscribes to
 * importGene. On error the dialog is dismissed and a toast is chosen by connectivity; on
 * completion the dialog is dismissed and the screen goes back. The save subscription is kept so
 * that onDestroyView can cancel an import that is still running.
 */
package com.dorbedor.radio.fragments.gene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.model.NGene;

import android.support.v4.app.FragmentActivity;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class SetNetGeneFragment extends BaseFragment {

	@BindView(R.id.inputEditText) EditText _inputTextField;

	@BindView(R.id.inputView) LinearLayout _InputView;
	private NGene gene;
	/**
	 * Holds the latest import so it can be unsubscribed when the view is destroyed; it is null
	 * before any save and after cleanup.
	 */
	private Subscription saveSubscription;

	@Override
	protected boolean shouldLoadBackground() {
		return false;
	}
	
	@Override
	public int getAnimType() {
		return 1;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_set_net_gene;
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The fragment must be created with arguments that hold a serializable NGene under "gene";
		// all of the view setup below reads this field.
		gene = (NGene) getArguments().getSerializable("gene");
		_inputTextField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			   // Hides the soft keyboard when the field loses focus, because the keyboard is
			   // opened explicitly at the end of this method.
			   if (!hasFocus) {
			       InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			       imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			   }
			}
		});
		
		_InputView.setBackgroundResource(gene.getColor());

		_inputTextField.setHint(gene.getPlaceholder());
    // Prefills any email address the gene already carries.
    _inputTextField.setText(gene.email);

		// The tag holds 28dp converted to pixels for the current screen density.
		_inputTextField.setTag(DensityUtils.dpToPx(getActivity(), 28.0F));

		view.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
        final String email = _inputTextField.getText().toString();
        // Only emptiness is checked here; any other rejection of the address comes back through
        // the error callback below.
        if (TextUtils.isEmpty(email)) {
          ToastUtils.shortShowText(getString(R.string.fragment_set_net_gene_input_email));
          return;
        }
				final LoadingProgress progress = new LoadingProgress();
				progress.setMessage(getString(R.string.fragment_set_choose_gene_setting));
				progress.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), getString(R.string.fragment_set_choose_gene_setting));
        // Each click replaces saveSubscription, so onDestroyView cancels only the most recent
        // import.
        saveSubscription = ModelFacade.getUserManager().importGene(gene.getGeneType(), email)
						.subscribe(new Action1() {
              @Override
              public void call(Object o) {
                onSaveSuccess((NGene)o);
              }
              // Emitted items are ignored; dismissing the dialog and leaving the screen happen
              // only on completion.
              public void onSaveSuccess(NGene gene) {
              }
            }, new Action1() {
              @Override
              public void call(Object o) {
                onSaveError((Throwable)o);
              }
              public void onSaveError(Throwable e) {
                progress.dismiss();
                // With no connection, the generic no-network toast is shown; otherwise the failure
                // is reported as an email input error.
                if (!NetworkHelper.isConnected()) {
                  ToastUtils.showNoNetToast();
                } else {
                  ToastUtils.shortShowText(getString(R.string.fragment_set_net_gene_input_email_error));
                }
              }
            }, new Action0() {
              @Override
              public void call() {
                // Completion closes the dialog and leaves through the activity's back handling.
                progress.dismiss();
                getActivity().onBackPressed();
              }
            });
			}
		});
		
		// Opens the keyboard straight away so the user can type without tapping the field.
		KeyboardUtils.showKeyBoard(_inputTextField);
	}
	
	@Override
	public void onDestroyView() {
		// Unsubscribing here keeps the callbacks from dismissing the dialog or calling getActivity
		// after the view is gone.
		if (saveSubscription != null) {
			saveSubscription.unsubscribe();
			saveSubscription = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
