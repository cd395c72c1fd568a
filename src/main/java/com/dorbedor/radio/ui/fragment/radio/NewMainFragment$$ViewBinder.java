/*
 * Binds the main screen's views and tab clicks for NewMainFragment. The holder's constructor finds
 * the pager, the top bar, the two tab labels and the menu view, and stores them in the fragment's
 * fields. It also wires clicks on the music and feed tabs to onMusicClick and onFeedClick. The
 * holder keeps its own references to the two clickable views so that unbind can remove their
 * listeners after clearing the fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class NewMainFragment$$ViewBinder<T extends NewMainFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new MainBoundHolder<>(target, finder, source);
  }
  protected static class MainBoundHolder<T extends NewMainFragment> extends FragmentUnbinder<T> {

    /**
     * These references exist only so that unbind can reach the clickable views after the
     * fragment's fields are nulled.
     */
    private View musicTagView;
    private View feedTagView;

    protected MainBoundHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
          ViewPager.class);
      target.topBar = finder.findRequiredView(source, R.id.main_topbar, "field 'topBar'");
      View view;
      // The view is found once, then cast for the field and reused for the click listener.
      view = finder.findRequiredView(source, R.id.main_tag_music, "field 'musicTag' and method 'onMusicClick'");
      target.musicTag = finder.castView(view, R.id.main_tag_music, "field 'musicTag'");
      musicTagView = view;
      // Butterknife's debouncing listener drops rapid repeat clicks before they reach the
      // fragment's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onMusicClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.main_tag_feed, "field 'feedTag' and method 'onFeedClick'");
      target.feedTag = finder.castView(view, R.id.main_tag_feed, "field 'feedTag'");
      feedTagView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFeedClick(v);
        }
      });
      target.menu = finder.findRequiredView(source, R.id.main_tag_menu, "field 'menu'");
    }

    @Override
    public void unbind() {
      final T target = this.target;
      super.unbind();
      target.viewPager = null;
      target.topBar = null;
      target.musicTag = null;
      target.feedTag = null;
      target.menu = null;
      // Removing the listeners stops the views from keeping the anonymous listeners, and with them
      // the target, reachable.
      musicTagView.setOnClickListener(null);
      musicTagView = null;
      feedTagView.setOnClickListener(null);
      feedTagView = null;
    }
  }
}
