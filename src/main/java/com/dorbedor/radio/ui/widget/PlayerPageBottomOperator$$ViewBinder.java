/*
 * Connects a PlayerPageBottomOperator to its child views through Butter Knife. bind creates an
 * OperatorUnbinder, whose constructor finds the five icon ImageViews, the comment-count TextView
 * and the five area containers in the source and stores them in the target's public fields. unbind
 * later nulls those same fields.
 */
package com.dorbedor.radio.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class PlayerPageBottomOperator$$ViewBinder<T extends PlayerPageBottomOperator> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The unbinder does all view lookups in its constructor, so the target's fields are filled
        // by the time bind returns.
        return new OperatorUnbinder<T>(target, finder, source);
    }

    protected static class OperatorUnbinder<T extends PlayerPageBottomOperator> implements Unbinder {
        protected T target;

        protected OperatorUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails if the id is missing or the view has another type. The
            // quoted field name only appears in that failure message.
            target.mImage0 = finder.findRequiredViewAsType(source, R.id.bottom_operator_area_0_image, "field 'mImage0'", ImageView.class);
            target.mImage1 = finder.findRequiredViewAsType(source, R.id.bottom_operator_area_1_image, "field 'mImage1'", ImageView.class);
            target.mImage2 = finder.findRequiredViewAsType(source, R.id.bottom_operator_area_2_image, "field 'mImage2'", ImageView.class);
            target.mImage3 = finder.findRequiredViewAsType(source, R.id.bottom_operator_area_3_image, "field 'mImage3'", ImageView.class);
            target.mImage4 = finder.findRequiredViewAsType(source, R.id.bottom_operator_area_4_image, "field 'mImage4'", ImageView.class);
            target.mCommentCount = finder.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
            // The areas are listed in id order 0 to 4, so mOps.get(i) is area i. The widget relies
            // on this when it hides index 0.
            target.mOps = Utils.listOf(
                    finder.findRequiredView(source, R.id.bottom_operator_area_0, "field 'mOps'"), 
                    finder.findRequiredView(source, R.id.bottom_operator_area_1, "field 'mOps'"), 
                    finder.findRequiredView(source, R.id.bottom_operator_area_2, "field 'mOps'"), 
                    finder.findRequiredView(source, R.id.bottom_operator_area_3, "field 'mOps'"), 
                    finder.findRequiredView(source, R.id.bottom_operator_area_4, "field 'mOps'"));
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImage0 = null;
            target.mImage1 = null;
            target.mImage2 = null;
            target.mImage3 = null;
            target.mImage4 = null;
            target.mCommentCount = null;
            target.mOps = null;

            // Clearing the reference drops the hold on the widget and marks this unbinder as
            // spent.
            this.target = null;
        }
    }
}
