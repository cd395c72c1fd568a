/*
 * Binds the playlist detail fragment's views and click handlers on top of the base binder's own
 * binding. bind returns a PlaylistDetailViewBinding whose constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches debounced listeners that forward taps to
 * onShare, onFavor, onComment, onCache and onPlay. The binding keeps its own references to the
 * five clickable views so that unbind can detach their listeners after clearing the fragment
 * fields. unbind dereferences those stored views without checks and then nulls them, so it must
 * run once per binding.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.CommentCountIcon;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;

/**
 * The bound on T lets the generated code assign the fragment's package-private view fields and
 * call its click methods directly.
 */
public class PlaylistDetailFragment$$ViewBinder<T extends PlaylistDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind builds a fresh binding, and the returned Unbinder is the only handle for
        // releasing these views and listeners later.
        return new PlaylistDetailViewBinding<>(target, finder, source);
    }


    protected static class PlaylistDetailViewBinding<T extends PlaylistDetailFragment> extends FragmentUnbinder<T> {

        /**
         * These references exist only so unbind can remove listeners, because the fragment has no
         * fields for the favor, comment, download and play containers.
         */
        private View topBarRightOptionView;
        private View favorView;
        private View commentView;
        private View downloadView;
        private View playView;

        protected PlaylistDetailViewBinding(final T target, Finder finder, Object source) {
            // The base class binds first, so its fields are set before this subclass's lookups
            // run.
            super(target, finder, source);

            target.topBarRightOptionIc = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'topBarRightOptionIc'", TintImageView.class);
            // The description names both the field and the method, so a missing view reports every
            // use of that id.
            View topBarRightOptionView = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'topBarRightOption' and method 'onShare'");
            target.topBarRightOption = (FrameLayout) finder.castView(topBarRightOptionView, R.id.top_bar_right_option, "field 'topBarRightOption'");
            this.topBarRightOptionView = topBarRightOptionView;
            // The debouncing listener drops rapid repeat taps, so a double tap does not open the
            // share screen twice.
            topBarRightOptionView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onShare(clicked);
                }
            });
            target.playlistName = finder.findRequiredViewAsType(source, R.id.playlist_name, "field 'playlistName'", TextView.class);
            target.geneLabel = finder.findRequiredViewAsType(source, R.id.gene_label, "field 'geneLabel'", TextView.class);
            target.playlistDetailFavorIc = finder.findRequiredViewAsType(source, R.id.playlist_detail_favor_ic, "field 'playlistDetailFavorIc'", TintImageView.class);
            target.commentCountIcon = finder.findRequiredViewAsType(source, R.id.comment_count_ic, "field 'commentCountIcon'", CommentCountIcon.class);
            target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ObservableListView.class);
            target.zoomHeadView = finder.findRequiredViewAsType(source, R.id.zoom_head_view, "field 'zoomHeadView'", ZoomHeadView.class);
            target.topBarBg = finder.findRequiredView(source, R.id.top_bar, "field 'topBarBg'");
            // This view is only a click target, so its description names the method and nothing is
            // stored on the fragment.
            View favorView = finder.findRequiredView(source, R.id.playlist_detail_favor, "method 'onFavor'");
            this.favorView = favorView;
            favorView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onFavor(clicked);
                }
            });
            View commentView = finder.findRequiredView(source, R.id.playlist_detail_comment, "method 'onComment'");
            this.commentView = commentView;
            commentView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onComment(clicked);
                }
            });
            View downloadView = finder.findRequiredView(source, R.id.playlist_detail_download, "method 'onCache'");
            this.downloadView = downloadView;
            downloadView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onCache(clicked);
                }
            });
            View playView = finder.findRequiredView(source, R.id.playlist_detail_play, "method 'onPlay'");
            this.playView = playView;
            playView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onPlay(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is held in a local before super.unbind, so the field clearing below does
            // not depend on what the base unbind does with this.target.
            T target = this.target;

            super.unbind();

            target.topBarRightOptionIc = null;
            target.topBarRightOption = null;
            target.playlistName = null;
            target.geneLabel = null;
            target.playlistDetailFavorIc = null;
            target.commentCountIcon = null;
            target.contentView = null;
            target.zoomHeadView = null;
            target.topBarBg = null;

            // Each anonymous listener captures the fragment, so clearing it stops the views from
            // keeping the fragment reachable.
            topBarRightOptionView.setOnClickListener(null);
            topBarRightOptionView = null;
            favorView.setOnClickListener(null);
            favorView = null;
            commentView.setOnClickListener(null);
            commentView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            playView.setOnClickListener(null);
            playView = null;
        }
    }
}
