/*
 * Looks up the views of a RecommendGroup row and stores them on the holder: one TextView, one
 * plain View and two id-ordered arrays. The constructor of InnerUnbinder does all lookups at once,
 * and unbind clears every field and drops the target so the same unbinder cannot run twice.
 */
package com.dorbedor.radio.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

/**
 * Binds RecommendGroup's views. The order of the arrays fixes slot order: recommend1 to recommend5
 * and separator1 to separator4. bind shows or hides entries by index against count, so reordering
 * the ids changes which slots appear.
 */
public class RecomItemUtil$RecommendGroup$$ViewBinder<T extends RecomItemUtil.RecommendGroup> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RecomItemUtil$RecommendGroup$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecomItemUtil.RecommendGroup> implements Unbinder {

        /**
         * The holder being filled; null once unbind has run.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The swap button is found under R.id.text2, not under an id named after the field, so
            // that id must stay in item_recommed_5.
            target.swap = finder.findRequiredViewAsType(source, R.id.text2, "field \'swap\'", TextView.class);
            // search is kept as a plain View because only its visibility and click listener are
            // set.
            target.search = finder.findRequiredView(source, R.id.search, "field \'search\'");
            // Five required lookups build recommends. Each entry is cast to ViewGroup because
            // RecommendGroup wraps every slot in its own RecommendItem, and this length caps how
            // many users the row can show.
            target.recommends = Utils.arrayOf(new ViewGroup[]{(ViewGroup) finder.findRequiredView(source, R.id.recommend1, "field " +
                    "\'recommends\'"), (ViewGroup) finder.findRequiredView(source, R.id.recommend2, "field \'recommends\'"),
                    (ViewGroup) finder.findRequiredView(source, R.id.recommend3, "field \'recommends\'"), (ViewGroup) finder.findRequiredView(source, R
                            .id.recommend4, "field \'recommends\'"), (ViewGroup) finder.findRequiredView(source, R.id
                            .recommend5, "field \'recommends\'")});
            // Four separators, one fewer than the slots. The separator with index i sits after
            // recommend i+1, so three visible slots use separators 0 and 1.
            target.separators = Utils.arrayOf(new View[]{finder.findRequiredView(source, R.id.separator1, "field " +
                    "\'separators\'"), finder.findRequiredView(source, R.id.separator2, "field \'separators\'"),
                    finder.findRequiredView(source, R.id.separator3, "field \'separators\'"), finder.findRequiredView(source, R
                            .id.separator4, "field \'separators\'")});
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Throws on a repeated unbind instead of nulling fields a second time.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.swap = null;
                target.search = null;
                // Dropping the arrays releases all five slot groups and four separators together.
                target.recommends = null;
                target.separators = null;
                this.target = null;
            }
        }
    }
}
