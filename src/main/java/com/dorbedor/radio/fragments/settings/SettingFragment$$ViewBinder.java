/*
 * Binds the settings list view to mSettingList after the base binder has run; the returned
 * Unbinder clears that field again through reset.
 */
package com.dorbedor.radio.fragments.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class SettingFragment$$ViewBinder<T extends SettingFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.setting_list, "field 'mSettingList'");
    // castView fails with this description if the view with this id is not of the field's declared
    // type.
    target.mSettingList = finder.castView(view, R.id.setting_list, "field 'mSettingList'");
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSettingList = null;
  }
}
