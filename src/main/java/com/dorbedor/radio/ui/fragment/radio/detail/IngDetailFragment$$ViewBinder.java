/*
 * Binds IngDetailFragment's view fields and click handlers to the views found in source, and
 * undoes that binding on unbind. bind creates an IngDetailFragmentUnbinder. Its constructor first
 * lets the base unbinder do its own binding. It then assigns the title image, date text, comment
 * count, song list and zoom head view by id, and connects the download, comment and play-all views
 * to the fragment's handlers. The unbinder keeps those three click views so that unbind can detach
 * their listeners before dropping them.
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

public class IngDetailFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngDetailFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    return new IngDetailFragmentUnbinder<T>(target, finder, source);
  }

  protected static class IngDetailFragmentUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngDetailFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Kept only so unbind can clear this view's click listener; the comment and play-all fields
     * below serve the same purpose.
     */
    private View radioDownloadView;

    private View radioCommentView;

    private View radioPlayAllView;

    protected IngDetailFragmentUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.topicTitle = finder.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", ImageView.class);
      target.topicTitleTime = finder.findRequiredViewAsType(source, R.id.topic_title_time, "field 'topicTitleTime'", TextView.class);
      target.commentCountIcon = finder.findRequiredViewAsType(source, R.id.comment_count_ic, "field 'commentCountIcon'", CommentCountIcon.class);
      target.contentList = finder.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", ObservableRecyclerView.class);
      target.zoomHeadView = finder.findRequiredViewAsType(source, R.id.zoom_head_view, "field 'zoomHeadView'", ZoomHeadView.class);
      // Each of the three click views uses a DebouncingOnClickListener, which forwards to doClick,
      // so quick repeated taps are filtered before they reach the fragment's handler.
      radioDownloadView = finder.findRequiredView(source, R.id.radio_download, "method 'onDownload'");
      radioDownloadView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onDownload(view);
        }
      });
      radioCommentView = finder.findRequiredView(source, R.id.radio_comment, "method 'onComment'");
      radioCommentView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onComment(view);
        }
      });
      radioPlayAllView = finder.findRequiredView(source, R.id.radio_play_all, "method 'onPlayAll'");
      radioPlayAllView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPlayAll(view);
        }
      });
    }

    @Override public void unbind() {
      // Copied to a local before super.unbind() runs, so the field clears below do not depend on
      // what the base class leaves in this.target.
      T target = this.target;

      super.unbind();
      target.topicTitle = null;
      target.topicTitleTime = null;
      target.commentCountIcon = null;
      target.contentList = null;
      target.zoomHeadView = null;

      // The listener is removed before the reference is dropped, so the view no longer holds a
      // callback into the fragment.
      radioDownloadView.setOnClickListener(null);
      radioDownloadView = null;
      radioCommentView.setOnClickListener(null);
      radioCommentView = null;
      radioPlayAllView.setOnClickListener(null);
      radioPlayAllView = null;
    }
  }
}
