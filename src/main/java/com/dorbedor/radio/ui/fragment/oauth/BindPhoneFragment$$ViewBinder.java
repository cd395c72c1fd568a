/*
 * Wires the views of a phone-binding fragment's layout into its fields and forwards their clicks
 * and focus changes to the fragment. bind() creates an unbinder whose constructor first lets the
 * superclass binder handle inherited fields. It then looks up each view by id and attaches
 * listeners that call back into the target. The unbinder keeps the three views that carry
 * listeners, so unbind() can detach those listeners and null the fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;

public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> extends ISOPHONEFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindPhoneFragment$$ViewBinder.BindPhoneUnbinder<>(target, finder, source);
    }

    protected static class BindPhoneUnbinder<T extends BindPhoneFragment> extends ISOPHONEFragment$$ViewBinder.ISOPHONEFragmentUnbinder<T> {
        private View smsCodeButton;
        private View smsCodeView;
        private View bindButton;

        /**
         * Calling super first binds the inherited fields. Each findRequiredView fails with the
         * given description when its id is absent, so a layout missing any of these ids cannot be
         * bound.
         */
        protected BindPhoneUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
            View view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown' and method 'onClick'");
            target.mTtGetSMSCodeCountDown = (TextView) finder.castView(view, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown'");
            this.smsCodeButton = view;
            // The countdown label and the bind button share target.onClick, which tells them apart
            // by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.sms_code, "field 'mSMSCode' and method 'onFocusChange'");
            target.mSMSCode = (EditText) finder.castView(view, R.id.sms_code, "field 'mSMSCode'");
            this.smsCodeView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    target.onFocusChange(v, hasFocus);
                }
            });
            target.mUseItem = finder.findRequiredViewAsType(source, R.id.use_item, "field 'mUseItem'", TextView.class);
            // The bind button has no field on the fragment, so this unbinder is the only holder of
            // its reference.
            this.bindButton = finder.findRequiredView(source, R.id.bind, "method 'onClick'");
            this.bindButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });

        }

        @Override
        public void unbind() {
            // The target is captured before super.unbind() runs, so the fields below can still be
            // cleared through this local reference afterwards.
            T target = (T) this.target;

            super.unbind();

            target.mTopBar = null;
            target.mTtGetSMSCodeCountDown = null;
            target.mSMSCode = null;
            target.mUseItem = null;

            // Removing the listeners drops the views' references to the anonymous listeners, and
            // through them to the target.
            this.smsCodeButton.setOnClickListener((null));
            this.smsCodeButton = null;
            this.smsCodeView.setOnFocusChangeListener((null));
            this.smsCodeView = null;
            this.bindButton.setOnClickListener((null));
            this.bindButton = null;
        }
    }
}
