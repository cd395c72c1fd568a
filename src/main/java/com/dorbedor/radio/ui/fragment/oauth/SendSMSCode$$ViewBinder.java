/*
 * Connects the SendSMSCode fragment to its layout. bind builds an unbinder, and the unbinder's
 * constructor does all the work. It first lets the parent unbinder bind, then looks up each
 * required view in source and stores it into the target's fields. It also attaches debounced click
 * or focus listeners that forward to the target's handler methods. The unbinder keeps its own
 * reference to every view that got a listener. unbind then runs the parent's unbind, clears the
 * target's fields, and detaches and drops those listeners, so it follows a completed bind.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;

public class SendSMSCode$$ViewBinder<T extends SendSMSCode> extends ISOPHONEFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call makes a new unbinder that binds in its constructor. Because it extends the
    // parent's unbinder, the parent's bindings run as well, and the returned object is the only
    // handle for undoing them.
    return new SendSMSCodeUnbinder<>(target, finder, source);
  }

  protected static class SendSMSCodeUnbinder<T extends SendSMSCode> extends ISOPHONEFragment$$ViewBinder.ISOPHONEFragmentUnbinder<T> {
    /**
     * There is one field per view that received a listener. unbind needs these because three of
     * the views have no field on the target, and the target's fields are nulled before listeners
     * are detached.
     */
    private View smsCodeView;
    private View getSmsCodeView;
    private View backView;
    private View userItemView;
    private View nextStepView;
    private View topRightSectionView;

    protected SendSMSCodeUnbinder(final T target, Finder finder, Object source) {
      // The parent unbinder binds its part of the target before any of this class's lookups.
      super(target, finder, source);

      View view;
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mTopRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTopRightText'", TextView.class);
      // One lookup serves both the field and the click handler. The description string names both,
      // and it becomes the message of the error raised when the id is absent from the layout.
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopRightSection' and method 'onLoginClick'");
      target.mTopRightSection = view;
      topRightSectionView = view;
      // The debouncing listener collapses rapid repeated taps into a single doClick, so
      // onLoginClick is not fired twice by a double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View view) {
          target.onLoginClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.sms_code, "field 'mEtSmsCode' and method 'onFocusChange'");
      // castView converts the found view to the field's declared type, EditText here, and fails
      // with the given description if the view is of another type.
      target.mEtSmsCode = finder.castView(view, R.id.sms_code, "field 'mEtSmsCode'");
      smsCodeView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override public void onFocusChange(android.view.View view, boolean hasFocus) {
          target.onFocusChange(view, hasFocus);
        }
      });
      view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown' and method 'onGetSmsCodeClick'");
      target.mTtGetSMSCodeCountDown = finder.castView(view, R.id.get_sms_code, "field 'mTtGetSMSCodeCountDown'");
      getSmsCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View view) {
          target.onGetSmsCodeClick();
        }
      });
      target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);
      // Back, the agreement link and next step bind only methods, so this unbinder is the only
      // holder of these views.
      backView = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      view = backView;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View view) {
          target.back(view);
        }
      });
      userItemView = finder.findRequiredView(source, R.id.use_item, "method 'onUserItemClick'");
      view = userItemView;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View view) {
          target.onUserItemClick(view);
        }
      });
      nextStepView = finder.findRequiredView(source, R.id.next_step, "method 'onNextStepClick'");
      view = nextStepView;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View view) {
          target.onNextStepClick(view);
        }
      });
    }

    @Override public void unbind() {
      // target is held by the parent unbinder as a wider type and is cast back here to reach this
      // fragment's fields.
      T target = (T) this.target;

      // The parent unbinds first, and only then are this class's fields and listeners cleared.
      super.unbind();

      target.mTopBar = null;
      target.mTopRightText = null;
      target.mTopRightSection = null;
      target.mEtSmsCode = null;
      target.mTtGetSMSCodeCountDown = null;
      target.panelFrameLayout = null;

      // Listeners are removed through the saved references, since the target's fields were nulled
      // just above. Each reference is then dropped.
      topRightSectionView.setOnClickListener(null);
      topRightSectionView = null;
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
