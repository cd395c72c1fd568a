/*
 * Binds the ChooseRadio screen on top of the shared BaseFragment bindings. It adds an avatar, a
 * red tip view, the scroll view, a guide view, and a menu entry whose click calls mineMenuEntry().
 * Every id added here is required, and reset chains to super so the base fields are cleared too.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class ChooseRadio$$ViewBinder<T extends ChooseRadio> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // This runs first so the shared fields and back/close listeners are in place. The Unbinder it
    // returns is dropped in favour of the one returned below.
    super.bind(finder, target, source);

    View view;
    // A required lookup throws at once when the id is missing, with the field name in the message,
    // instead of leaving the field null.
    target.mIvAvatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mIvAvatar'"), R.id.avatar, "field 'mIvAvatar'");
    target.mMineEntryRedTip = (View) finder.findRequiredView(source, R.id.mine_menu_entry_red_tip, "field 'mMineEntryRedTip'");
    target.mSLScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mSLScrollView'"), R.id.scroll_view, "field 'mSLScrollView'");
    target.mVsSearchGuideToNewer = (View) finder.findRequiredView(source, R.id.guide_to_newer3, "field 'mVsSearchGuideToNewer'");
    // mine_menu_entry is fetched only to attach the listener, so it has no field for reset to
    // clear.
    view = (View) finder.findRequiredView(source, R.id.mine_menu_entry, "method 'mineMenuEntry'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View view) {
            target.mineMenuEntry();
          }
        });
    // Because reset is overridden, this Unbinder clears both this class's four fields and, through
    // super.reset, the base ones.
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mIvAvatar = null;
    target.mMineEntryRedTip = null;
    target.mSLScrollView = null;
    target.mVsSearchGuideToNewer = null;
  }
}
