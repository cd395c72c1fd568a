/*
 * Connects a FillInInfo fragment to its inflated views: the unbinder's constructor looks up each
 * view by id in source, stores it in the matching field of target, and attaches click or focus
 * listeners that forward to the fragment's handler methods. Views that carry a listener are also
 * kept in the unbinder's own fields, so that unbind() can detach those listeners after clearing
 * the fragment's fields. The base FragmentUnbinder runs first in both directions: its constructor
 * before these lookups, and its unbind() before this class clears anything.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * bind() is the entry point: all binding happens while the returned unbinder is constructed, and
 * calling unbind() on that object reverses it.
 */
public class FillInInfo$$ViewBinder<T extends FillInInfo> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FillInInfoUnbinder<T>(target, finder, source);
  }

  protected static class FillInInfoUnbinder<T extends FillInInfo> extends FragmentUnbinder<T> {
    /**
     * Each of these nine fields holds a view that received a listener; they exist only so unbind()
     * can remove that listener and drop the reference.
     */
    private View topBarRightView;

    private View nickView;

    private View passwordView;

    private View backView;

    private View switchPasswordView;

    private View genderPickerView;

    private View birthdayPickerView;

    private View userBriefView;

    private View doneView;

    protected FillInInfoUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // View definitions.
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      View topBarRightOption;
      // findRequiredView fails the binding if the id is absent, and its error uses this
      // description, which names both the field and the handler. The same view becomes
      // mTopBarRightSection and also receives the click listener.
      topBarRightOption = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = topBarRightOption;
      topBarRightView = topBarRightOption;
      // DebouncingOnClickListener forwards to doClick but filters out repeat clicks that arrive
      // before the previous one is handled, so a quick double tap calls onTopBarRightClick once.
      topBarRightOption.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onTopBarRightClick();
        }
      });
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      View nick;
      // The view is found untyped first and then cast with castView, which fails with the given
      // description if it is not an EditText; the untyped reference is the one that receives the
      // focus listener.
      nick = finder.findRequiredView(source, R.id.nick, "field 'mEtNick' and method 'onFocusChange'");
      target.mEtNick = (EditText) finder.castView(nick, R.id.nick, "field 'mEtNick'");
      nickView = nick;
      // Nick and password both forward to the same target.onFocusChange, which tells them apart by
      // its View argument.
      nick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      View password;
      password = finder.findRequiredView(source, R.id.password, "field 'mEtPassword' and method 'onFocusChange'");
      target.mEtPassword = (EditText) finder.castView(password, R.id.password, "field 'mEtPassword'");
      passwordView = password;
      password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      target.mIvPasswordVisible = finder.findRequiredViewAsType(source, R.id.pass_visible_ic, "field 'mIvPasswordVisible'", ImageView.class);
      target.mTvGenderLabel = finder.findRequiredViewAsType(source, R.id.gender_label, "field 'mTvGenderLabel'", TextView.class);
      target.mTvBirthdayLabel = finder.findRequiredViewAsType(source, R.id.birthday_label, "field 'mTvBirthdayLabel'", TextView.class);
      target.mTvBriefLabel = finder.findRequiredViewAsType(source, R.id.brief_label, "field 'mTvBriefLabel'", TextView.class);
      target.mMainBody = finder.findRequiredView(source, R.id.main_body, "field 'mMainBody'");
      target.mFLUserInputSection = finder.findRequiredView(source, R.id.user_input_section, "field 'mFLUserInputSection'");
      target.mEtUserInput = finder.findRequiredViewAsType(source, R.id.user_input, "field 'mEtUserInput'", EditText.class);
      target.mTvWordThresholdTip = finder.findRequiredViewAsType(source, R.id.word_threshold_tip, "field 'mTvWordThresholdTip'", TextView.class);
      target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);
      // One local is reused for the six views that are bound only for their click handlers and
      // have no field on the fragment.
      View view;
      view = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // The clicked view is passed on because the fragment's back(View) uses it to post a
          // delayed action.
          target.back(v);
        }
      });
      view = finder.findRequiredView(source, R.id.switch_pass_word_visible, "method 'onSwitchPasswordVisibleClick'");
      switchPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSwitchPasswordVisibleClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.gender_picker, "method 'onGenderPickerClick'");
      genderPickerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onGenderPickerClick();
        }
      });
      view = finder.findRequiredView(source, R.id.birthday_pick, "method 'onBirthdayPickerClick'");
      birthdayPickerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onBirthdayPickerClick();
        }
      });
      view = finder.findRequiredView(source, R.id.user_brief, "method 'onUserBriefClick'");
      userBriefView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onUserBriefClick();
        }
      });
      view = finder.findRequiredView(source, R.id.done, "method 'onDoneClick'");
      doneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onDoneClick();
        }
      });
    }

    @Override public void unbind() {
      // The target is read into a local before super.unbind(), so the clearing below does not
      // depend on this.target once the base class has run.
      T target = this.target;

      super.unbind();

      // View definitions.
      target.mTopBar = null;
      // After this, any fragment code that touches these fields sees null.
      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;
      target.mEtNick = null;
      target.mEtPassword = null;
      target.mIvPasswordVisible = null;
      target.mTvGenderLabel = null;
      target.mTvBirthdayLabel = null;
      target.mTvBriefLabel = null;
      target.mMainBody = null;
      target.mFLUserInputSection = null;
      target.mEtUserInput = null;
      target.mTvWordThresholdTip = null;
      target.panelFrameLayout = null;

      // Listeners are removed through the unbinder's own references before those references are
      // nulled; each anonymous listener captures target, so detaching them also releases the
      // fragment from the views.
      topBarRightView.setOnClickListener(null);
      topBarRightView = null;
      nickView.setOnFocusChangeListener(null);
      nickView = null;
      passwordView.setOnFocusChangeListener(null);
      passwordView = null;
      backView.setOnClickListener(null);
      backView = null;
      switchPasswordView.setOnClickListener(null);
      switchPasswordView = null;
      genderPickerView.setOnClickListener(null);
      genderPickerView = null;
      birthdayPickerView.setOnClickListener(null);
      birthdayPickerView = null;
      userBriefView.setOnClickListener(null);
      userBriefView = null;
      doneView.setOnClickListener(null);
      doneView = null;
    }
  }
}
