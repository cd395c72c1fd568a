/*
 * Connects LoginFragment's layout views to its fields and handler methods. bind creates a
 * LoginUnbinder. Its constructor looks up each required view in source, writes it into the
 * fragment's fields, and attaches click or focus listeners that call the fragment's methods. The
 * unbinder also keeps its own reference to every view that received a listener. That lets unbind
 * clear the fragment fields and then detach those listeners. unbind must run after the constructor
 * and only once, because it dereferences those view references before setting them to null.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class LoginFragment$$ViewBinder<T extends LoginFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // A new unbinder is made on every call, and all view lookups happen in its constructor. A
    // required view missing from the layout therefore fails during bind rather than later.
    return new LoginUnbinder<>(target, finder, source);
  }

  protected static class LoginUnbinder<T extends LoginFragment> extends FragmentUnbinder<T> {
    /**
     * Only views that receive a listener are kept here, so that unbind can reach them again to
     * remove it.
     */
    private View topRightSectionView;

    private View accountView;

    private View passwordView;

    private View passwordVisibleView;

    private View loginView;

    private View findPasswordView;

    private View qqView;

    private View weiboView;

    private View weixinView;

    private View backView;

    protected LoginUnbinder(final T target, Finder finder, Object source) {
      // The superclass binds the base fragment's views first, before this class adds the
      // login-specific ones.
      super(target, finder, source);

      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mTopRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTopRightText'",
              TextView.class);

      // The description string names both the field and the method, so a lookup failure reports
      // every binding that depends on this view.
      View topRightOption = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopRightSection' and method " +
              "'onSignUpClick'");
      target.mTopRightSection = topRightOption;
      topRightSectionView = topRightOption;
      // The debouncing listener ignores a click that arrives before the previous debounced click
      // has been re-enabled, so a fast double tap reaches onSignUpClick only once.
      topRightOption.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSignUpClick(v);
        }
      });
      target.mLlLogin3rdParty = finder.findRequiredViewAsType(source, R.id.login_3rd_party, "field 'mLlLogin3rdParty'", 
              LinearLayout.class);

      View account = finder.findRequiredView(source, R.id.login_account, "field 'mEtAccount' and method 'onFocusChange'");
      // castView reuses the view already found and casts it to the field's type, so one lookup
      // serves both the field and the focus listener.
      target.mEtAccount = finder.castView(account, R.id.login_account, "field 'mEtAccount'");
      accountView = account;
      // Both text fields forward to the same onFocusChange, which tells them apart by its view
      // argument.
      account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      View password = finder.findRequiredView(source, R.id.login_password, "field 'mEtPassword' and method 'onFocusChange'");
      target.mEtPassword = finder.castView(password, R.id.login_password, "field 'mEtPassword'");
      passwordView = password;
      password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          target.onFocusChange(v, hasFocus);
        }
      });
      target.mIvPasswordVisible = finder.findRequiredViewAsType(source, R.id.pass_visible_ic, "field 'mIvPasswordVisible'",
              ImageView.class);
      target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", 
              KPSwitchFSPanelFrameLayout.class);

      // This view only triggers a method and is never stored in the fragment, so it is held only
      // in passwordVisibleView.
      View passwordVisible = finder.findRequiredView(source, R.id.switch_pass_word_visible, "method 'onSwitchPasswordVisibleClick'");
      passwordVisibleView = passwordVisible;
      passwordVisible.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchPasswordVisibleClick(v);
        }
      });
      View login = finder.findRequiredView(source, R.id.login, "method 'clickLogin'");
      loginView = login;
      login.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLogin();
        }
      });
      View findPassword = finder.findRequiredView(source, R.id.find_password, "method 'clickFindPassword'");
      findPasswordView = findPassword;
      findPassword.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickFindPassword();
        }
      });
      View qq = finder.findRequiredView(source, R.id.sns_qq, "method 'clickLoginQQ'");
      qqView = qq;
      qq.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLoginQQ();
        }
      });
      View weibo = finder.findRequiredView(source, R.id.sns_weibo, "method 'clickLoginWeibo'");
      weiboView = weibo;
      weibo.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLoginWeibo();
        }
      });
      View weixin = finder.findRequiredView(source, R.id.sns_weixin, "method 'clickLoginWeChat'");
      weixinView = weixin;
      weixin.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLoginWeChat();
        }
      });
      View back = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      backView = back;
      back.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.back(v);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind, so it stays usable whatever the
      // superclass does to its own field.
      T target = this.target;

      super.unbind();

      // Clearing the fragment fields leaves them null after unbinding, so any fragment code that
      // runs later must not touch them.
      target.mTopBar = null;
      target.mTopRightText = null;
      target.mTopRightSection = null;
      target.mLlLogin3rdParty = null;
      target.mEtAccount = null;
      target.mEtPassword = null;
      target.mIvPasswordVisible = null;
      target.panelFrameLayout = null;

      // Each listener is an anonymous class that holds the fragment. Removing it stops the views
      // from keeping the fragment reachable.
      topRightSectionView.setOnClickListener(null);
      topRightSectionView = null;
      accountView.setOnFocusChangeListener(null);
      accountView = null;
      passwordView.setOnFocusChangeListener(null);
      passwordView = null;
      passwordVisibleView.setOnClickListener(null);
      passwordVisibleView = null;
      loginView.setOnClickListener(null);
      loginView = null;
      findPasswordView.setOnClickListener(null);
      findPasswordView = null;
      qqView.setOnClickListener(null);
      qqView = null;
      weiboView.setOnClickListener(null);
      weiboView = null;
      weixinView.setOnClickListener(null);
      weixinView = null;
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
