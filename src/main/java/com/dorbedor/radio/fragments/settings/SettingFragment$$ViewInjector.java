package com.dorbedor.radio.fragments.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewInjector;

/**
 * Fills in the list view field of SettingFragment after the base fragment's views are bound.
 */
public class SettingFragment$$ViewInjector<T extends SettingFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Required view: binding fails if the layout has no setting_list.
    view = finder.findRequiredView(source, R.id.setting_list, "field 'mSettingList'");
    target.mSettingList = finder.castView(view, R.id.setting_list, "field 'mSettingList'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Drop the reference so the destroyed view is not kept alive.
    target.mSettingList = null;
  }
}
