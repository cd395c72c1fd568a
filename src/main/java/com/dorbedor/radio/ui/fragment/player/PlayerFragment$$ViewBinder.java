/*
 * Binds PlayerFragment's view fields on top of what PlayerLandscapeFragment$$ViewBinder binds, and
 * sends touches on the close handle to onCloseTouch. bind returns a FieldBinder. Its constructor
 * first lets the superclass holder bind the inherited fields, then looks up each required view by
 * id and assigns it to the target. unbind reverses this: it calls super, sets every field it
 * assigned back to null and removes the touch listener. Views must be present when bind runs,
 * since every lookup here is a required one.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.PlayerPageBottomOperator;

public class PlayerFragment$$ViewBinder<T extends PlayerFragment> extends PlayerLandscapeFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(

      Finder finder, T target, Object source) {
    return new FieldBinder<T>(target, finder, source);
  }

  /**
   * One instance exists per bind call, and it keeps the state that unbind needs to undo its work.
   */
  protected static class FieldBinder<T extends PlayerFragment> extends ViewBinderHolder<T> {
    /**
     * Kept so that unbind can remove the touch listener it installs below.
     */
    private View closeHandleView;

    protected FieldBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mRLRootView = finder.findRequiredViewAsType(source, R.id.rootview, "field 'mRLRootView'", ViewGroup.class);
      target.mVsNoNetLoader = finder.findRequiredViewAsType(source, R.id.no_net_loader, "field 'mVsNoNetLoader'", ViewStub.class);
      target.mPlayerBottomLayout = finder.findRequiredViewAsType(source, R.id.player_bottom_layout, "field 'mPlayerBottomLayout'", FrameLayout.class);
      target.mBottomOperator = finder.findRequiredViewAsType(source, R.id.bottom_operator, "field 'mBottomOperator'", PlayerPageBottomOperator.class);
      target.mCoverEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mCoverEmptyView'");
      target.mPlayerPageLayout = finder.findRequiredViewAsType(source, R.id.pager_layout, "field 'mPlayerPageLayout'", ViewGroup.class);
      // The description names both the field and the method because this one view backs both the
      // mCloseHandle field and the touch callback.
      closeHandleView = finder.findRequiredView(source, R.id.close_handle, "field 'mCloseHandle' and method 'onCloseTouch'");
      target.mCloseHandle = (FrameLayout) finder.castView(closeHandleView, R.id.close_handle, "field 'mCloseHandle'");
      closeHandleView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(

            View view,  MotionEvent event) {
          // onCloseTouch always returns true, so every touch on the handle is consumed here.
          return target.onCloseTouch(view, event);
        }
      });
      target.mVsMusicLyricsStub = finder.findRequiredViewAsType(source, R.id.music_lyrics_stub, "field 'mVsMusicLyricsStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
      // Held in a local so the fields below can still be cleared after super.unbind() has run.
      T target = this.target;
      super.unbind();
      target.mRLRootView = null;
      target.mVsNoNetLoader = null;
      target.mPlayerBottomLayout = null;
      target.mBottomOperator = null;
      target.mCoverEmptyView = null;
      target.mPlayerPageLayout = null;
      target.mCloseHandle = null;
      target.mVsMusicLyricsStub = null;

      // Removing the listener drops the anonymous class's reference to the target fragment.
      closeHandleView.setOnTouchListener(null);
      closeHandleView = null;
    }
  }
}
