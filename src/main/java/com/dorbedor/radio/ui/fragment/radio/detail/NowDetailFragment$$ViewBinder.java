/*
 * Binds the NowDetailFragment's views and click handlers from its inflated layout and clears them
 * again on unbind. bind() creates a NowDetailFragmentBinder. Its constructor first lets the base
 * fragment binder attach the shared views. It then looks up each required view by id, stores it in
 * the fragment's fields, and wires five click targets to the fragment's onMusician, track,
 * onComment and onPlayAll methods. unbind() reverses this: it nulls the fragment fields and
 * detaches every listener it set.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableRecyclerView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;

public class NowDetailFragment$$ViewBinder<T extends NowDetailFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    return new NowDetailFragmentBinder<>(target, finder, source);
  }

  protected static class NowDetailFragmentBinder<T extends NowDetailFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Views that carry a click listener are kept here so unbind() can detach it. musician,
     * musician_comment and play_all have no fragment field, so these are the only references to
     * them.
     */
    private View flowBarIvView;
    private View trackButtonView;
    private View musicianView;
    private View musicianCommentView;
    private View playAllView;

    protected NowDetailFragmentBinder(final T target, Finder finder, Object source) {
      // The base binder runs first, so its bindings exist before this class adds its own.
      super(target, finder, source);

      // Each quoted description names the field or method in the error ButterKnife raises when the
      // id is missing from the layout or the view has the wrong type.
      target.topicTitle = finder.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", ImageView.class);
      target.topicTitleTime = finder.findRequiredViewAsType(source, R.id.topic_title_time, "field 'topicTitleTime'", TextView.class);
      target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ObservableRecyclerView.class);
      target.zoomHeadView = finder.findRequiredViewAsType(source, R.id.zoom_head_view, "field 'zoomHeadView'", ZoomHeadView.class);
      target.commentCountIcon = finder.findRequiredViewAsType(source, R.id.comment_count_ic, "field 'commentCountIcon'", CommentCountIcon.class);
      target.flowBar = finder.findRequiredView(source, R.id.flow_bar, "field 'flowBar'");
      // flow_bar_iv is both a field and a click target. The view is fetched once untyped, cast for
      // the field, and then given the listener.
      View view = finder.findRequiredView(source, R.id.flow_bar_iv, "field 'flowBarIv' and method 'onMusician'");
      target.flowBarIv = (ImageView) finder.castView(view, R.id.flow_bar_iv, "field 'flowBarIv'");
      flowBarIvView = view;
      // DebouncingOnClickListener drops taps that arrive right after one it has just handled, so a
      // fast double tap reaches onMusician once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onMusician(view);
        }
      });
      target.flowBarName = finder.findRequiredViewAsType(source, R.id.flow_bar_name, "field 'flowBarName'", TextView.class);
      target.flowBarGenre = finder.findRequiredViewAsType(source, R.id.flow_bar_genre, "field 'flowBarGenre'", TextView.class);
      View view1 = finder.findRequiredView(source, R.id.track, "field 'trackButton' and method 'track'");
      target.trackButton = (TextView) finder.castView(view1, R.id.track, "field 'trackButton'");
      trackButtonView = view1;
      view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.track(view);
        }
      });
      // flow_bar_iv and musician both route to onMusician, so either one opens the musician page.
      musicianView = finder.findRequiredView(source, R.id.musician, "method 'onMusician'");
      musicianView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onMusician(view);
        }
      });
      musicianCommentView = finder.findRequiredView(source, R.id.musician_comment, "method 'onComment'");
      musicianCommentView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onComment(view);
        }
      });
      playAllView = finder.findRequiredView(source, R.id.play_all, "method 'onPlayAll'");
      playAllView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPlayAll(view);
        }
      });
    }

    @Override public void unbind() {
      // The fragment is kept in a local so the field clearing below still has it after
      // super.unbind() runs.
      T target = this.target;

      super.unbind();

      target.topicTitle = null;
      target.topicTitleTime = null;
      target.contentView = null;
      target.zoomHeadView = null;
      target.commentCountIcon = null;
      target.flowBar = null;
      target.flowBarIv = null;
      target.flowBarName = null;
      target.flowBarGenre = null;
      target.trackButton = null;

      // Each listener is removed before its view reference is dropped, so the views no longer hold
      // the anonymous listeners, which capture the fragment.
      flowBarIvView.setOnClickListener(null);
      flowBarIvView = null;
      trackButtonView.setOnClickListener(null);
      trackButtonView = null;
      musicianView.setOnClickListener(null);
      musicianView = null;
      musicianCommentView.setOnClickListener(null);
      musicianCommentView = null;
      playAllView.setOnClickListener(null);
      playAllView = null;
    }
  }
}
