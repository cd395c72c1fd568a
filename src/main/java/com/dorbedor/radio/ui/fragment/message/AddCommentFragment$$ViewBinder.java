/*
 * Binds the four views of the comment input layer into the fragment's package-private fields and
 * clears them again on unbind. bind returns a Binding whose constructor first lets the base binder
 * do its own lookups, then finds each view by id through Finder; ButterKnife's required lookups
 * throw if a view is missing. unbind runs the parent's unbind before nulling these four fields, so
 * the fragment keeps no views after its layout goes away.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class AddCommentFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.message.AddCommentFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new AddCommentFragment$$ViewBinder.Binding<>(target, finder, source);
    }

    protected static class Binding<T extends com.dorbedor.radio.ui.fragment.message.AddCommentFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        protected Binding(T target, Finder finder, Object source) {
            super(target, finder, source);

            target.anchorView = finder.findRequiredView(source, R.id.user_input_box, "field 'anchorView'");
            target.mEditText = finder.findRequiredViewAsType(source, R.id.user_input_box_edit_text, "field 'mEditText'", EditText.class);
            target.mSend = finder.findRequiredViewAsType(source, R.id.user_input_box_send, "field 'mSend'", android.widget.Button.class);
            target.mBackground = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind(), so the four fields below are
            // cleared on that reference whatever the parent does with its own copy.
            AddCommentFragment target = (AddCommentFragment) this.target;
            super.unbind();
            target.anchorView = null;
            target.mEditText = null;
            target.mSend = null;
            target.mBackground = null;
        }
    }
}
