/*
 * Binds the new-playlist screen's views onto AddMusicToNewMyPlaylistFragment after the base
 * fragment bindings, and wires two click targets: the top-bar right option calls
 * onTopBarRightClick and the top-bar back button calls back. The cover, mask, loading,
 * success-flag, word-count tip and keyboard panel views are all looked up as required views, so a
 * layout that lacks any of these ids fails during binding. unbind clears every field it set and
 * removes both click listeners, using the references kept in this binding.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class AddMusicToNewMyPlaylistFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToNewMyPlaylistFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new com.dorbedor.radio.ui.fragment.playlist.AddMusicToNewMyPlaylistFragment$$ViewBinder.NewPlaylistBinding<>(target, finder, source);
  }

  protected static class NewPlaylistBinding<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToNewMyPlaylistFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Held here, and not only on the target, because unbind nulls the target's field before it
     * detaches this listener.
     */
    private View topBarRightView;

    /**
     * The back button has no target field, so this is the only reference through which unbind can
     * remove its listener.
     */
    private View backView;

    protected NewPlaylistBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      topBarRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTopBarRightClick();
        }
      });
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      target.mIvCover = finder.findRequiredViewAsType(source, R.id.cover, "field 'mIvCover'", ImageView.class);
      // R.id.mask is cast to FrameLayout here, so the layout must declare it as a FrameLayout or a
      // subclass of it.
      target.mFlSuccessFlag = finder.findRequiredViewAsType(source, R.id.mask, "field 'mFlSuccessFlag'", FrameLayout.class);
      target.mAddingLoading = finder.findRequiredView(source, R.id.loading_pb, "field 'mAddingLoading'");
      target.mAddSuccessFlag = finder.findRequiredViewAsType(source, R.id.success_flag, "field 'mAddSuccessFlag'", TextView.class);
      target.mTvWordThresholdTip = finder.findRequiredViewAsType(source, R.id.word_threshold_tip, "field 'mTvWordThresholdTip'", TextView.class);
      target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);

      // The description names only a method, because back() is a click handler with no bound
      // field.
      view = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }

    @Override
    public void unbind() {
      // Captured before the base unbind so the fields below are still reached through a local
      // reference.
      T target = this.target;

      super.unbind();

      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;
      target.mIvCover = null;
      target.mFlSuccessFlag = null;
      target.mAddingLoading = null;
      target.mAddSuccessFlag = null;
      target.mTvWordThresholdTip = null;
      target.panelFrameLayout = null;

      topBarRightView.setOnClickListener(null);
      topBarRightView = null;
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
