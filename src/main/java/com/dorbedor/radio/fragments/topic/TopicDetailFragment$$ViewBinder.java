/*
 * Binds TopicDetailFragment's header, comment box, edit text, progress view and send button, then
 * hooks the send button to onSendClick. reset clears the five fields after the parent's, but
 * leaves the click listener attached to the send view.
 */
package com.dorbedor.radio.fragments.topic;

import android.view.View;

import com.dorbedor.radio.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the annotated views of TopicDetailFragment after the base fragment's own views. A missing
 * required view id fails at inject time.
 */
public class TopicDetailFragment$$ViewBinder<T extends com.dorbedor.radio.fragments.topic.TopicDetailFragment>
        extends
        com.dorbedor.radio.fragments.BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder,
            final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.zoom_head_view,
                "field 'zoomHeadView'");
        target.zoomHeadView = finder.castView(view, R.id.zoom_head_view,
                "field 'zoomHeadView'");
        // commentLayer and loadingBar are kept as plain Views, with no type check.
        view = finder.findRequiredView(source, R.id.user_input_box,
                "field 'commentLayer'");

        target.commentLayer = view;
        view = finder.findRequiredView(source, R.id.user_input_box_edit_text,
                "field 'commentEt'");

        target.commentEt = finder.castView(view, R.id.user_input_box_edit_text,
                "field 'commentEt'");
        view = finder.findRequiredView(source, R.id.progressbar,
                "field 'loadingBar'");

        target.loadingBar = view;

        // The description names both the field and the handler, so a missing send button reports
        // both in the error.
        view = finder.findRequiredView(source, R.id.user_input_box_send,
                "field 'send' and method 'onSendClick'");

        target.send = finder.castView(view, R.id.user_input_box_send, "field 'send'");

        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // The debouncing wrapper drops taps that arrive too soon after a handled one, so a
                // quick double tap sends once.
                target.onSendClick();
            }
        });
        // The returned Unbinder resets this same target.
        return () -> reset(target);
    }

    /**
     * Clears the bound view references so the fragment does not keep views once they are released.
     */
    @Override
    public void reset(T target) {
        // The base fragment's fields are cleared before these five.
        super.reset(target);

        target.zoomHeadView = null;
        target.commentLayer = null;
        target.commentEt = null;
        target.loadingBar = null;
        target.send = null;
    }
}
