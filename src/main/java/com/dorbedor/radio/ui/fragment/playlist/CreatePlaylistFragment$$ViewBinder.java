/*
 * Binds CreatePlaylistFragment's views and click handlers through Butter Knife. bind creates a
 * FragmentUnbinder, and its constructor first lets the base binder do its part. It then looks up
 * each view by id in the source, stores it in the fragment's fields and attaches click listeners
 * that call the fragment's handlers. unbind reverses this: it clears the fragment's view fields
 * and detaches and drops the six listener views held here. Every lookup is required, so a layout
 * that lacks any of these ids fails when the fragment is bound, not later on first use.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class CreatePlaylistFragment$$ViewBinder<T extends CreatePlaylistFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder does all of its lookups in the constructor, so binding is complete once this
    // returns. The caller keeps the result so it can call unbind.
    return new CreatePlaylistFragment$$ViewBinder.FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends CreatePlaylistFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Views that carry click listeners are kept here and not only on the target. This lets unbind
     * remove the listeners even from views the fragment has no field for: back, photo pick and the
     * three sections.
     */
    private View view_view;

    private View view_view_0;

    private View view_view_1;

    private View view_view_2;

    private View view_view_3;

    private View view_view_4;

    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // The quoted text names the field or method being bound and appears in the error reported
      // when the id is missing from the layout.
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      // top_bar_right_option is both stored as a field and given a click listener, so one lookup
      // serves both uses.
      view_view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view_view;
      // The debouncing listener keeps rapid repeated taps from each reaching the fragment's
      // handler.
      view_view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTopBarRightClick();
        }
      });
      // AsType lookups also cast the view to the given class, so a layout holding a different
      // widget type under this id fails at bind time.
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      target.mIvCover = finder.findRequiredViewAsType(source, R.id.cover, "field 'mIvCover'", ImageView.class);
      target.mTvNameTag = finder.findRequiredViewAsType(source, R.id.name_tag, "field 'mTvNameTag'", TextView.class);
      target.mTvNameContent = finder.findRequiredViewAsType(source, R.id.name_content, "field 'mTvNameContent'", TextView.class);
      target.mTvLabelTag = finder.findRequiredViewAsType(source, R.id.label_tag, "field 'mTvLabelTag'", TextView.class);
      target.mTvLabelContent = finder.findRequiredViewAsType(source, R.id.label_content, "field 'mTvLabelContent'", TextView.class);
      target.mTvDescTag = finder.findRequiredViewAsType(source, R.id.desc_tag, "field 'mTvDescTag'", TextView.class);
      target.mTvDescContent = finder.findRequiredViewAsType(source, R.id.desc_content, "field 'mTvDescContent'", TextView.class);
      target.mFLUserInputSection = finder.findRequiredView(source, R.id.user_input_section, "field 'mFLUserInputSection'");
      target.mEtUserInput = finder.findRequiredViewAsType(source, R.id.user_input, "field 'mEtUserInput'", EditText.class);
      target.mTvWordThresholdTip = finder.findRequiredViewAsType(source, R.id.word_threshold_tip, "field 'mTvWordThresholdTip'", TextView.class);
      // The panel must be the keyboard-switch frame type because the fragment passes it to the
      // keyboard helpers.
      target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);
      // The remaining ids are bound only to methods, so their views are held only in this
      // unbinder's fields.
      view_view_0 = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
      view_view_0.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.back();
        }
      });
      view_view_1 = finder.findRequiredView(source, R.id.photo_pick, "method 'onPickPhotoClick'");
      view_view_1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPickPhotoClick();
        }
      });
      view_view_2 = finder.findRequiredView(source, R.id.name_section, "method 'onNameSectionClick'");
      view_view_2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onNameSectionClick();
        }
      });
      view_view_3 = finder.findRequiredView(source, R.id.label_section, "method 'onLabelSectionClick'");
      view_view_3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onLabelSectionClick();
        }
      });
      view_view_4 = finder.findRequiredView(source, R.id.desc_section, "method 'onDescSectionClick'");
      view_view_4.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onDescSectionClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() runs, so the clearing below does not
      // depend on the base class's reference after that class has unbound.
      T target = this.target;

      super.unbind();

      // Nulling the fields lets the fragment drop its destroyed view hierarchy. Any use of these
      // fields after unbind meets a null reference.
      target.mTopBar = null;
      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;
      target.mIvCover = null;
      target.mTvNameTag = null;
      target.mTvNameContent = null;
      target.mTvLabelTag = null;
      target.mTvLabelContent = null;
      target.mTvDescTag = null;
      target.mTvDescContent = null;
      target.mFLUserInputSection = null;
      target.mEtUserInput = null;
      target.mTvWordThresholdTip = null;
      target.panelFrameLayout = null;

      // Each listener is detached before its view reference is dropped, so the views no longer
      // hold the anonymous listeners that capture the target.
      view_view.setOnClickListener(null);
      view_view = null;
      view_view_0.setOnClickListener(null);
      view_view_0 = null;
      view_view_1.setOnClickListener(null);
      view_view_1 = null;
      view_view_2.setOnClickListener(null);
      view_view_2 = null;
      view_view_3.setOnClickListener(null);
      view_view_3 = null;
      view_view_4.setOnClickListener(null);
      view_view_4 = null;
    }
  }
}
