/*
 * Connects the guide screen's layout views to the activity's fields and handlers. bind creates a
 * BindingUnbinder, whose constructor looks up each required view by id, stores it in a field of
 * the target, and attaches touch and click listeners that forward to the target's handler methods.
 * The unbinder keeps its own references to the views that received listeners. Its one unbind call
 * then nulls the target's fields, detaches those listeners and drops the target, so a second call
 * throws.
 */
package com.dorbedor.radio.ui.activity.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.VerticalSeekBar;

public class GuideUserToInitialActivity$$ViewBinder<T extends GuideUserToInitialActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is the only handle for undoing the bindings, so the caller has to keep
    // it if it wants to call unbind later.
    return new BindingUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target and the listener-bearing views between binding and unbinding; nulling target
   * at the end marks the bindings as cleared.
   */
  protected static class BindingUnbinder<T extends GuideUserToInitialActivity> implements Unbinder {
    protected T target;

    /**
     * These view references exist only so unbind can remove the listeners; the target itself has
     * no field for most of them.
     */
    private View closeHandleView;

    private View intoView;

    private View learnMoreView;

    private View hasAccountView;

    private View immediatelyEnterView;

    private View immediatelyEnterArtistView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is absent from the layout or has the wrong type, and
      // the quoted text names the field in that error.
      target.mRlStep0 = finder.findRequiredViewAsType(source, R.id.step_0, "field 'mRlStep0'", RelativeLayout.class);
      target.mFlStep1 = finder.findRequiredViewAsType(source, R.id.step_1, "field 'mFlStep1'", FrameLayout.class);
      // A single lookup serves both the mCloseHandle field and the touch listener, so one view
      // gets both.
      view = finder.findRequiredView(source, R.id.close_handle, "field 'mCloseHandle' and method 'onCloseTouch'");
      target.mCloseHandle = finder.castView(view, R.id.close_handle, "field 'mCloseHandle'");
      closeHandleView = view;
      // The handler's boolean is returned unchanged; onCloseTouch always returns true, so the
      // handle keeps receiving the rest of each gesture.
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View touchedView, MotionEvent event) {
          return target.onCloseTouch(touchedView, event);
        }
      });
      target.mLlArtistBody = finder.findRequiredViewAsType(source, R.id.artist, "field 'mLlArtistBody'", LinearLayout.class);
      target.mArtistGreyBg = finder.findRequiredViewAsType(source, R.id.artist_grey_bg, "field 'mArtistGreyBg'", ImageView.class);
      target.mFlArtistFlag = finder.findRequiredViewAsType(source, R.id.artist_flag, "field 'mFlArtistFlag'", FrameLayout.class);
      target.mLlFansBody = finder.findRequiredViewAsType(source, R.id.fans, "field 'mLlFansBody'", LinearLayout.class);
      target.mFansGreyBg = finder.findRequiredViewAsType(source, R.id.fans_grey_bg, "field 'mFansGreyBg'", ImageView.class);
      target.mFlFansFlag = finder.findRequiredViewAsType(source, R.id.fans_flag, "field 'mFlFansFlag'", FrameLayout.class);
      target.mFlSeekBarWrap = finder.findRequiredViewAsType(source, R.id.seek_bar_wrap, "field 'mFlSeekBarWrap'", FrameLayout.class);
      target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", VerticalSeekBar.class);
      target.mArrowTip = finder.findRequiredViewAsType(source, R.id.arrow_tip, "field 'mArrowTip'", ImageView.class);
      view = finder.findRequiredView(source, R.id.into, "method 'onJoinDorbedorClick'");
      intoView = view;
      // The debouncing listener drops clicks that come before its re-enable post has run, so a
      // fast double tap calls the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onJoinDorbedorClick();
        }
      });
      view = finder.findRequiredView(source, R.id.learn_more, "method 'onLearnMoreClick'");
      learnMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onLearnMoreClick();
        }
      });
      view = finder.findRequiredView(source, R.id.has_account, "method 'onHasAccountClick'");
      hasAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onHasAccountClick();
        }
      });
      // Both immediate-enter buttons call onImmediatelyClick and pass the clicked view, which lets
      // the handler tell them apart by id.
      view = finder.findRequiredView(source, R.id.immediately_enter, "method 'onImmediatelyClick'");
      immediatelyEnterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onImmediatelyClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.immediately_enter_artist, "method 'onImmediatelyClick'");
      immediatelyEnterArtistView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onImmediatelyClick(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so calling it twice fails here instead of
      // dereferencing null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRlStep0 = null;
      target.mFlStep1 = null;
      target.mCloseHandle = null;
      target.mLlArtistBody = null;
      target.mArtistGreyBg = null;
      target.mFlArtistFlag = null;
      target.mLlFansBody = null;
      target.mFansGreyBg = null;
      target.mFlFansFlag = null;
      target.mFlSeekBarWrap = null;
      target.mSeekBar = null;
      target.mArrowTip = null;

      // The listener is removed before the reference is dropped, because the anonymous listener
      // holds the target and would keep it reachable from the view.
      closeHandleView.setOnTouchListener(null);
      closeHandleView = null;
      intoView.setOnClickListener(null);
      intoView = null;
      learnMoreView.setOnClickListener(null);
      learnMoreView = null;
      hasAccountView.setOnClickListener(null);
      hasAccountView = null;
      immediatelyEnterView.setOnClickListener(null);
      immediatelyEnterView = null;
      immediatelyEnterArtistView.setOnClickListener(null);
      immediatelyEnterArtistView = null;

      this.target = null;
    }
  }
}
