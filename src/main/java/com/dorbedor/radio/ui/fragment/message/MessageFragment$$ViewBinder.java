/*
 * Binds a MessageFragment's tab RadioGroup, its three RadioButtons and its ViewPager after the
 * base fragment binder has run. Each field is filled by a required lookup followed by a checked
 * cast to the field's type, so a missing id or a wrong view type stops binding at that field. The
 * returned Unbinder first undoes the base binding, then nulls the five fields through reset.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MessageFragment$$ViewBinder<T extends MessageFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The base binder goes first so the inherited fields are set before this class's own
        // fields.
        final Unbinder base = super.bind(finder, target, source);

        target.mTag = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.message_tag, "field 'mTag'"), R.id.message_tag, "field 'mTag'");
        target.mSubscribeTag = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.message_radiob0, "field 'mSubscribeTag'"), R.id.message_radiob0, "field 'mSubscribeTag'");
        target.mReceiveTag = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.message_radiob1, "field 'mReceiveTag'"), R.id.message_radiob1, "field 'mReceiveTag'");
        target.mSendTag = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.message_radiob2, "field 'mSendTag'"), R.id.message_radiob2, "field 'mSendTag'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_message_list, "field 'mViewPager'"), R.id.viewpager_message_list, "field 'mViewPager'");
      return () -> {
      base.unbind();
      reset(target);
    };
    }

    /**
     * Clears only the fields this class sets; the base fields are cleared by base.unbind.
     */
    public void reset(T target) {

        target.mTag = null;
        target.mSubscribeTag = null;
        target.mReceiveTag = null;
        target.mSendTag = null;
        target.mViewPager = null;
    }
}
