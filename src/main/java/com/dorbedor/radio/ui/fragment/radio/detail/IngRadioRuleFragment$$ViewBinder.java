/*
 * Binds IngRadioRuleFragment's link text, header background and top bar by id, after the base
 * unbinder has bound its own views. On unbind it lets the base class clean up first and then nulls
 * those three fields. The top bar is looked up as a plain View, while the other two are
 * type-checked.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class IngRadioRuleFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngRadioRuleFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RuleFragmentUnbinder<T>(target, finder, source);
  }

  protected static class RuleFragmentUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngRadioRuleFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected RuleFragmentUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.linkTv = finder.findRequiredViewAsType(source, R.id.link_text_view, "field 'linkTv'", TextView.class);
      target.headBg = finder.findRequiredViewAsType(source, R.id.head_bg, "field 'headBg'", ImageView.class);
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    }

    @Override
    public void unbind() {
      // Held in a local before super.unbind() runs, so the clears below still reach the fragment.
      T target = this.target;

      super.unbind();
      target.linkTv = null;
      target.headBg = null;
      target.mTopBar = null;
    }
  }
}
