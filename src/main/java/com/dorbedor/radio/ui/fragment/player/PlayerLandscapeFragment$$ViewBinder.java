/*
 * Binds the landscape player fragment's views through ButterKnife. bind creates a holder whose
 * constructor looks up six required views by id and stores them in the fragment's fields. It then
 * wires the play-mode button to switchPlayType through a debouncing click listener. The holder
 * keeps that button so unbind can detach the listener. unbind runs the base unbinding first and
 * then nulls every field this holder set.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshLayout;

public class PlayerLandscapeFragment$$ViewBinder<T extends PlayerLandscapeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PlayerLandscapeFragment$$ViewBinder.ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends PlayerLandscapeFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Kept only so unbind can remove the click listener, because the fragment has no field for
     * this button.
     */
    private View playModeButton;

    protected ViewBinderHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each required lookup fails with the quoted field description if the layout lacks the id or
      // holds a view of another type.
      target.mVPMusicCover = finder.findRequiredViewAsType(source, R.id.music_cover, "field 'mVPMusicCover'", ViewPager.class);
      target.mHRefreshLayout = finder.findRequiredViewAsType(source, R.id.horizontal_refresh, "field 'mHRefreshLayout'", HorizontalRefreshLayout.class);
      target.mRadioNameEn = finder.findRequiredViewAsType(source, R.id.radio_name_en, "field 'mRadioNameEn'", TextView.class);
      target.mRadioNameZh = finder.findRequiredViewAsType(source, R.id.radio_name_zh, "field 'mRadioNameZh'", TextView.class);
      target.mSeekBarParent = finder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBarParent'", LinearLayout.class);
      target.mPlayModeIc = finder.findRequiredViewAsType(source, R.id.player_play_mode_ic, "field 'mPlayModeIc'", ImageView.class);
      playModeButton = finder.findRequiredView(source, R.id.player_play_mode, "method 'switchPlayType'");
      // The debouncing listener drops a tap that arrives while an earlier one is still being
      // handled, so a rapid double tap cycles the mode once.
      playModeButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.switchPlayType(view);
        }
      });
    }

    @Override public void unbind() {
      // Local copy taken before the base unbind runs, so the clears below act on the fragment this
      // holder bound.
      T target = this.target;
      super.unbind();

      target.mVPMusicCover = null;
      target.mHRefreshLayout = null;
      target.mRadioNameEn = null;
      target.mRadioNameZh = null;
      target.mSeekBarParent = null;
      target.mPlayModeIc = null;

      this.playModeButton.setOnClickListener(null);
      this.playModeButton = null;
    }
  }
}
