package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewInjector;

/**
 * Binds the two views SetNetGeneFragment uses. Both are required, so the layout must contain
 * inputView and inputEditText.
 */
public class SetNetGeneFragment$$ViewInjector<T extends SetNetGeneFragment> extends BaseFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.inputView, "field '_InputView'");
        target._InputView = finder.castView(view, R.id.inputView, "field '_InputView'");
        view = (View) finder.findRequiredView(source, R.id.inputEditText, "field '_inputTextField'");
        target._inputTextField = finder.castView(view, R.id.inputEditText, "field '_inputTextField'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Cleared so the fragment keeps no views after its view is destroyed.
        target._InputView = null;
        target._inputTextField = null;
    }
}
