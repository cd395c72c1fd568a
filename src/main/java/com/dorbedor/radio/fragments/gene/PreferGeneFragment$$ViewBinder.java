/*
 * Extends BaseFragment$$ViewBinder, imported from the parent package, with an image, a label and
 * three click targets. Two targets, choose_gene and top_bar_right, are both stored in a field and
 * wired to a method; doneButton is only wired. Clicks go through DebouncingOnClickListener to
 * clickSetPreferGeneButton, clickShareButton and clickNetGensButton, none of which receives the
 * view.
 */
package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class PreferGeneFragment$$ViewBinder<T extends PreferGeneFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.geneImageView, "field 'geneImageView'");
        target.geneImageView = finder.castView(view, R.id.geneImageView, "field 'geneImageView'");
        view = (View) finder.findRequiredView(source, R.id.geneLabel, "field 'geneLabel'");
        target.geneLabel = finder.castView(view, R.id.geneLabel, "field 'geneLabel'");
        // One lookup serves both the field and the listener. The message names both uses, so a
        // missing id reports what depends on it.
        view = (View) finder.findRequiredView(source, R.id.choose_gene, "field 'setPreferGeneButton' and method 'clickSetPreferGeneButton'");
        target.setPreferGeneButton = finder.castView(view, R.id.choose_gene, "field 'setPreferGeneButton'");
        // The listener goes on the same view just cast into setPreferGeneButton, so the field and
        // the click target are always the same view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetPreferGeneButton();
            }
        });
        // top_bar_right is not one of the ids the base binder handles, so binding it here leaves
        // the base back and close handling unchanged.
        view = (View) finder.findRequiredView(source, R.id.top_bar_right, "field 'shareButton' and method 'clickShareButton'");
        target.shareButton = finder.castView(view, R.id.top_bar_right, "field 'shareButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareButton();
            }
        });
        // doneButton gets only a listener and no field, so reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.doneButton, "method 'clickNetGensButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNetGensButton();
            }
        });
      return () -> reset(target);
    }

    /**
     * Clears the four fields after the base ones. The three listeners stay attached to their
     * views.
     */
    @Override
    public void reset(T target) {
        super.reset(target);

        target.geneImageView = null;
        target.geneLabel = null;
        target.setPreferGeneButton = null;
        target.shareButton = null;
    }
}
