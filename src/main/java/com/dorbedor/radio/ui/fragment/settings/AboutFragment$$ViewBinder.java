/*
 * Binds the About screen's views for Butter Knife. bind() returns an AboutBinding whose
 * constructor sets three fields on the fragment and finds eight clickable views, sending each
 * click to the matching fragment handler. unbind() reverses all of this. unbind() uses every
 * stored view, so it relies on the constructor having finished.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * Extends the base fragment binder, so the FragmentUnbinder superclass sets up the base bindings
 * before the About-specific ones.
 */
public class AboutFragment$$ViewBinder<T extends AboutFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AboutBinding<>(target, finder, source);
  }

  /**
   * Keeps the eight clickable views so unbind() can detach their listeners. The three fragment
   * fields it sets are cleared on the fragment itself.
   */
  protected static class AboutBinding<T extends AboutFragment> extends FragmentUnbinder<T> {
    private View appIndierView;

    private View appDorbedorView;

    private View holdHandView;

    private View aboutBackgroundView;

    private View dorbedorButtonView;

    private View weiboButtonView;

    private View wechatButtonView;

    private View emailButtonView;

    protected AboutBinding(final T target, Finder finder, Object source) {
      // Runs first, so the base-class bindings exist before About's own lookups.
      super(target, finder, source);

      // Each findRequired call passes a description string that Butter Knife puts into the error
      // it throws when source lacks the id. A layout missing any of these ids therefore fails at
      // bind time, not at first use.
      target.mLlBottomPanel = finder.findRequiredViewAsType(source, R.id.about_us_bottom_panel, "field 'mLlBottomPanel'", LinearLayout.class);
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mTopRight = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopRight'");
      appIndierView = finder.findRequiredView(source, R.id.app_indier, "method 'onIndierClick'");
      // The debouncing listener drops clicks that come in quick succession and passes the clicked
      // view to the fragment handler.
      appIndierView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onIndierClick(view);
        }
      });
      appDorbedorView = finder.findRequiredView(source, R.id.app_dorbedor, "method 'onDorbedorClick'");
      appDorbedorView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onDorbedorClick(view);
        }
      });
      holdHandView = finder.findRequiredView(source, R.id.hold_your_hand_btn, "method 'onHoldHandClick'");
      holdHandView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onHoldHandClick(view);
        }
      });
      aboutBackgroundView = finder.findRequiredView(source, R.id.about_us_background, "method 'onAboutBackgroundClick'");
      aboutBackgroundView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAboutBackgroundClick(view);
        }
      });
      // The about_us_btn_dorbedor id goes to onWebClick, not to a handler named after the button.
      dorbedorButtonView = finder.findRequiredView(source, R.id.about_us_btn_dorbedor, "method 'onWebClick'");
      dorbedorButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onWebClick(view);
        }
      });
      weiboButtonView = finder.findRequiredView(source, R.id.about_us_btn_weibo, "method 'onWeiboClick'");
      weiboButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onWeiboClick(view);
        }
      });
      wechatButtonView = finder.findRequiredView(source, R.id.about_us_btn_wechat, "method 'onWechatClick'");
      wechatButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onWechatClick(view);
        }
      });
      emailButtonView = finder.findRequiredView(source, R.id.about_us_btn_email, "method 'onEmailClick'");
      emailButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEmailClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind(), and that local is what the field clears below
      // use.
      T target = this.target;

      super.unbind();

      target.mLlBottomPanel = null;
      target.mTopBar = null;
      target.mTopRight = null;
      // Each listener is detached before its view reference is dropped. After that, the views no
      // longer hold the anonymous listeners, and so no longer hold the fragment through them.
      appIndierView.setOnClickListener(null);
      appIndierView = null;
      appDorbedorView.setOnClickListener(null);
      appDorbedorView = null;
      holdHandView.setOnClickListener(null);
      holdHandView = null;
      aboutBackgroundView.setOnClickListener(null);
      aboutBackgroundView = null;
      dorbedorButtonView.setOnClickListener(null);
      dorbedorButtonView = null;
      weiboButtonView.setOnClickListener(null);
      weiboButtonView = null;
      wechatButtonView.setOnClickListener(null);
      wechatButtonView = null;
      emailButtonView.setOnClickListener(null);
      emailButtonView = null;
    }
  }
}
