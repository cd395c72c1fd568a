/*
 * Connects a SendSMSCode fragment to its inflated layout, and later tears that connection down.
 * bind creates an unbinder whose constructor first lets the base fragment binder do its work. It
 * then looks up each view by resource id in source, stores six of them in the fragment's fields,
 * and hooks click and focus listeners that forward to the fragment's handlers. The unbinder keeps
 * its own reference to every view that got a listener, so unbind can clear the fragment's fields
 * and remove each listener afterwards.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SendSMSCode$$ViewBinder<T extends SendSMSCode> extends BaseFragment$$ViewBinder<T> {
  /**
   * Returns a new unbinder whose constructor does all lookups and listener wiring, so a missing
   * view fails during binding rather than on a later click.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new SendSMSCodeUnbinder<>(target, finder, source);
  }

  /**
   * Holds the views that received listeners so unbind can detach them. The back, terms and
   * next-step views are kept only here, because the fragment has no field for them.
   */
  protected static class SendSMSCodeUnbinder<T extends SendSMSCode> extends BaseFragment$$ViewBinder.FragmentUnbinder<T>  {
    private View topRightSectionView;
    private View phoneNumberView;
    private View smsCodeView;
    private View getSmsCodeView;
    private View backView;
    private View userItemView;
    private View nextStepView;

    /**
     * super runs first so the base fragment's own bindings are in place before these lookups.
     */
    protected SendSMSCodeUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredView fails when the id is absent from source, and the quoted text names the
      // field or method in that failure message.
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mTopRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTopRightText'", TextView.class);
      View view;
      // Each click listener is debounced, so rapid repeat clicks are dropped before they reach the
      // fragment.
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopRightSection' and method 'onLoginClick'");
      target.mTopRightSection = view;
      topRightSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onLoginClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.phone_number, "field 'mEtPhoneNumber' and method 'onFocusChange'");
      // The view found once serves both the typed field and the focus listener below, and castView
      // checks that it is an EditText.
      target.mEtPhoneNumber = (EditText) finder.castView(view, R.id.phone_number, "field 'mEtPhoneNumber'");
      phoneNumberView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      view = finder.findRequiredView(source, R.id.sms_code, "field 'mEtSmsCode' and method 'onFocusChange'");
      target.mEtSmsCode = (EditText) finder.castView(view, R.id.sms_code, "field 'mEtSmsCode'");
      smsCodeView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown' and method 'onGetSmsCodeClick'");
      target.mTtGetSMSCodeCountDown = (TextView) finder.castView(view, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown'");
      getSmsCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          // The fragment's handler takes no argument, so the clicked view is not passed on.
          target.onGetSmsCodeClick();
        }
      });
      view = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.back(v);
        }
      });
      view = finder.findRequiredView(source, R.id.use_item, "method 'onUserItemClick'");
      userItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onUserItemClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.next_step, "method 'onNextStepClick'");
      nextStepView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onNextStepClick();
        }
      });
    }

    @Override public void unbind() {
      // target is read into a local before super.unbind(), and only this local copy is used to
      // clear the fields afterwards.
      T target = this.target;
      super.unbind();

      // Nulling these fields is what the fragment's own null checks rely on, for example in the
      // countdown callbacks and the verify-success handler that can run after unbinding.
      target.mTopBar = null;
      target.mTopRightText = null;
      target.mTopRightSection = null;
      target.mEtPhoneNumber = null;
      target.mEtSmsCode = null;
      target.mTtGetSMSCodeCountDown = null;

      // Removing each listener drops the anonymous listener, and the fragment reference it
      // captured, from the view.
      topRightSectionView.setOnClickListener(null);
      topRightSectionView = null;
      phoneNumberView.setOnFocusChangeListener(null);
      phoneNumberView = null;
      smsCodeView.setOnFocusChangeListener(null);
      smsCodeView = null;
      getSmsCodeView.setOnClickListener(null);
      getSmsCodeView = null;
      backView.setOnClickListener(null);
      backView = null;
      userItemView.setOnClickListener(null);
      userItemView = null;
      nextStepView.setOnClickListener(null);
      nextStepView = null;
    }
  }
}
