/*
 * Connects a DebugFragment to its layout with ButterKnife. bind() builds an inner binder whose
 * constructor looks up each required view, stores six views into the fragment's fields and
 * attaches debouncing click listeners to six clickable views that forward to the fragment's
 * handler methods. The binder keeps its own references to those clickable views. unbind() reverses
 * the work: it nulls the fragment's view fields and removes every listener it set.
 */
package com.dorbedor.radio.ui.fragment.debug;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class DebugFragment$$ViewBinder<T extends DebugFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned inner binder is the object that later releases these bindings through unbind().
    return new DebugFragmentInnerBinder<>(target, finder, source);
  }

  protected static class DebugFragmentInnerBinder<T extends DebugFragment> extends FragmentUnbinder<T> {
    /**
     * These six fields are used only by unbind(), to detach the click listeners set in the
     * constructor.
     */
    private View rightOptionView;

    private View chooseApiView;

    private View chooseApiVersionView;

    private View gotoWebViewView;

    private View choosePayApiView;

    private View chooseStatsApiView;

    protected DebugFragmentInnerBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType finds the id in source and casts it; the quoted text names the
      // field in the error ButterKnife raises when the view is absent or of another type.
      target.mCurrentApi = finder.findRequiredViewAsType(source, R.id.current_api, "field 'mCurrentApi'", TextView.class);
      target.mCurrentApiVersion = finder.findRequiredViewAsType(source, R.id.current_api_version, "field 'mCurrentApiVersion'", TextView.class);
      target.mCurrentUid = finder.findRequiredViewAsType(source, R.id.uid, "field 'mCurrentUid'", EditText.class);
      target.mRightIc = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mRightIc'", ImageView.class);
      // One lookup serves both the mRightOption field and the closeDebug handler.
      View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mRightOption' and method 'closeDebug'");
      target.mRightOption = view;
      rightOptionView = view;
      // DebouncingOnClickListener drops a click that follows too closely on one it has just
      // handled, so a fast double tap calls closeDebug once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.closeDebug(v);
        }
      });
      target.mDeviceToken = finder.findRequiredViewAsType(source, R.id.device_token, "field 'mDeviceToken'", EditText.class);
      view = finder.findRequiredView(source, R.id.choose_api, "method 'chooseApi'");
      chooseApiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseApi(v);
        }
      });
      view = finder.findRequiredView(source, R.id.choose_api_version, "method 'chooseApiVersion'");
      chooseApiVersionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseApiVersion(v);
        }
      });
      // The pay and stats rows both call chooseHost; the fragment tells them apart by the clicked
      // view's id.
      view = finder.findRequiredView(source, R.id.choose_pay_api, "method 'chooseHost'");
      choosePayApiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseHost(v);
        }
      });
      view = finder.findRequiredView(source, R.id.choose_stats_api, "method 'chooseHost'");
      chooseStatsApiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseHost(v);
        }
      });
      view = finder.findRequiredView(source, R.id.goto_web_view, "method 'gotoWebView'");
      gotoWebViewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.gotoWebView(v);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind(), so the clearing below still reaches
      // the bound fragment whatever the base class does to this.target.
      T target = this.target;
      super.unbind();

      target.mCurrentApi = null;
      target.mCurrentApiVersion = null;
      target.mCurrentUid = null;
      target.mRightIc = null;
      target.mRightOption = null;
      target.mDeviceToken = null;

      // Each listener is removed before its reference is nulled, since afterwards there is no
      // handle left to detach it with.
      rightOptionView.setOnClickListener(null);
      rightOptionView = null;
      chooseApiView.setOnClickListener(null);
      chooseApiView = null;
      chooseApiVersionView.setOnClickListener(null);
      chooseApiVersionView = null;
      gotoWebViewView.setOnClickListener(null);
      gotoWebViewView = null;
      choosePayApiView.setOnClickListener(null);
      choosePayApiView = null;
      chooseStatsApiView.setOnClickListener(null);
      chooseStatsApiView = null;
    }
  }
}
