/*
 * Fills the fragment's two view fields from the inflated layout after the base binder has done its
 * own part, and returns an Unbinder that clears them again through reset.
 */
package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class SetNetGeneFragment$$ViewBinder<T extends SetNetGeneFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with this description if the layout lacks the id, so a missing
        // view shows up at bind time rather than as a later null field.
        view = (View) finder.findRequiredView(source, R.id.inputView, "field '_InputView'");
        target._InputView = finder.castView(view, R.id.inputView, "field '_InputView'");
        view = (View) finder.findRequiredView(source, R.id.inputEditText, "field '_inputTextField'");
        target._inputTextField = finder.castView(view, R.id.inputEditText, "field '_inputTextField'");
      return () -> reset(target);
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target._InputView = null;
        target._inputTextField = null;
    }
}
