/*
 * Connects the nine views of a CommentItemUtil.CommentHolder comment row to their layout ids
 * through the ButterKnife Finder, and later releases them. bind returns an Unbinder that does
 * every lookup in its constructor, so all the fields are set before bind returns. unbind nulls the
 * same nine fields and then its own target reference.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CheckableLinearLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;

public class CommentItemUtil$CommentHolder$$ViewBinder<T extends CommentItemUtil.CommentHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CommentHolderUnbinder<T>(target, finder, source);
    }

    protected static class CommentHolderUnbinder<T extends CommentItemUtil.CommentHolder> implements Unbinder {
        /**
         * This reference is set from construction until unbind, and unbind uses it to find the
         * fields to clear.
         */
        protected T target;

        protected CommentHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup throws if its id is missing from the row layout or the view is of
            // another class. The avatar must be a CircleImageView and the like button a
            // CheckableLinearLayout, not just any ImageView or LinearLayout.
            target.itemTopicCommentPic = finder.findRequiredViewAsType(source, R.id.item_topic_comment_pic, "field 'itemTopicCommentPic'", CircleImageView.class);
            target.musicianFlag = finder.findRequiredViewAsType(source, R.id.musician_flag, "field 'musicianFlag'", ImageView.class);
            target.itemTopicCommentName = finder.findRequiredViewAsType(source, R.id.item_topic_comment_name, "field 'itemTopicCommentName'", TextView.class);
            target.itemTopicCommentBody = finder.findRequiredViewAsType(source, R.id.item_topic_comment_body, "field 'itemTopicCommentBody'", TextView.class);
            target.itemTopicCommentTime = finder.findRequiredViewAsType(source, R.id.item_topic_comment_time, "field 'itemTopicCommentTime'", TextView.class);
            target.itemMessageReply = finder.findRequiredViewAsType(source, R.id.item_message_reply, "field 'itemMessageReply'", LinearLayout.class);
            target.itemMessageLike = finder.findRequiredViewAsType(source, R.id.item_message_like, "field 'itemMessageLike'", CheckableLinearLayout.class);
            target.likeIc = finder.findRequiredViewAsType(source, R.id.like_ic, "field 'likeIc'", ImageView.class);
            target.likeText = finder.findRequiredViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind a second time throws IllegalStateException, because the first call
            // cleared target.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.itemTopicCommentPic = null;
            target.musicianFlag = null;
            target.itemTopicCommentName = null;
            target.itemTopicCommentBody = null;
            target.itemTopicCommentTime = null;
            target.itemMessageReply = null;
            target.itemMessageLike = null;
            target.likeIc = null;
            target.likeText = null;

            this.target = null;
        }
    }
}
