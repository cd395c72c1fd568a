/*
 * Extends the base fragment binding with FmDetailFragment's views. It fills five required view
 * fields and wires the download, comment and play-all buttons to onDownload, onComment and
 * onPlayAll through debouncing click listeners. The unbinder keeps those three buttons so unbind
 * can remove their listeners. unbind also nulls the fields after the base unbind has run.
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

public class FmDetailFragment$$ViewBinder<T extends FmDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FmDetailUnbinder<>(target, finder, source);
    }
    
    protected static class FmDetailUnbinder<T extends FmDetailFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        /**
         * Kept only so unbind can detach the listeners. They are nulled afterwards.
         */
        private View downloadView;
        private View playAllView;
        private View commentView;

        protected FmDetailUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.topicTitle = finder.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", ImageView.class);
            target.topicTitleTime = finder.findRequiredViewAsType(source, R.id.topic_title_time, "field 'topicTitleTime'", TextView.class);
            target.commentCountIcon = finder.findRequiredViewAsType(source, R.id.comment_count_ic, "field 'commentCountIcon'", CommentCountIcon.class);
            target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ObservableRecyclerView.class);
            target.zoomHeadView = finder.findRequiredViewAsType(source, R.id.zoom_head_view, "field 'zoomHeadView'", ZoomHeadView.class);
            // The description string names the method for the error thrown when
            // R.id.radio_download is missing from the source.
            downloadView = finder.findRequiredView(source, R.id.radio_download, "method 'onDownload'");
            // DebouncingOnClickListener ignores a click that comes right after another, so a
            // double tap does not run onDownload twice.
            downloadView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onDownload(view);
                }
            });
            commentView = finder.findRequiredView(source, R.id.radio_comment, "method 'onComment'");
            commentView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onComment(view);
                }
            });
            playAllView = finder.findRequiredView(source, R.id.radio_play_all, "method 'onPlayAll'");
            playAllView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPlayAll(view);
                }
            });
        }

        @Override
        public void unbind() {
            // Read and cast before super.unbind(), so the fields below can still be cleared
            // through this local after the base unbind has run.
            T target = (T) this.target;

            super.unbind();

            target.topicTitle = null;
            target.topicTitleTime = null;
            target.commentCountIcon = null;
            target.contentView = null;
            target.zoomHeadView = null;

            // Removing the listeners drops the anonymous classes' reference to the fragment held
            // by the views.
            downloadView.setOnClickListener(null);
            downloadView = null;
            commentView.setOnClickListener(null);
            commentView = null;
            playAllView.setOnClickListener(null);
            playAllView = null;
        }
    }
}
