/*
 * Binds the lyrics share fragment's list, bottom panel and template grid after the base fragment's
 * binder has done its own binding, and clears the same three fields on unbind. Binding happens in
 * the FragmentBinding constructor, so the fields are set as soon as bind returns.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class LyricsShareSelectFragment$$ViewBinder<T extends LyricsShareSelectFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends LyricsShareSelectFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected FragmentBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // A required lookup fails if the layout has no view with this id or the view is not of the
      // given class, so the three ids must exist in the fragment's layout.
      target.mLvLyricsList = finder.findRequiredViewAsType(source, R.id.lyrics_list, "field 'mLvLyricsList'", ListView.class);
      target.mLlBottomPanel = finder.findRequiredViewAsType(source, R.id.operator_panel, "field 'mLlBottomPanel'", LinearLayout.class);
      target.mGvTemplates = finder.findRequiredViewAsType(source, R.id.lyrics_share_templates, "field 'mGvTemplates'", GridView.class);
    }

    @Override public void unbind() {
      final T target = this.target;

      // The base unbinder runs first; the three fields are then nulled so the fragment holds no
      // views once its view is gone.
      super.unbind();

      target.mLvLyricsList = null;
      target.mLlBottomPanel = null;
      target.mGvTemplates = null;
    }
  }
}
