/*
 * Holds helpers for comment rows: a shared time formatter, a factory that inflates the row, and a
 * holder whose bind fills the row from an NComment. bind uses the given BaseFragment for its
 * context, strings and lifecycle binding. A reply tap writes the comment id into an IntHolder and
 * then opens the add-comment node. A like tap passes through the login node, updates the row at
 * once when the device is online, and sends the like request.
 */
package com.dorbedor.radio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.message.AddCommentNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntHolder;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CheckableLinearLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class CommentItemUtil {

    /**
     * Created on first use and reused by every later call.
     */
    private static SimpleDateFormat timeFormat;

    /**
     * time is in seconds. Multiplying by 1000L widens it to long before the multiplication,
     * because an int product would overflow for values above about 2147483. Example: 60 becomes
     * 60000 ms. The result uses the default time zone.
     */
    public static String formatTime(int time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINESE);
        }
        return timeFormat.format(new Date(time * 1000L));
    }

    public static CommentHolder createCommentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CommentHolder(inflater.inflate(R.layout.item_music_comment_list, parent, false));
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_topic_comment_pic)
        public CircleImageView itemTopicCommentPic;
        @BindView(R.id.musician_flag)
        public ImageView musicianFlag;
        @BindView(R.id.item_topic_comment_name)
        public TextView itemTopicCommentName;
        @BindView(R.id.item_topic_comment_body)
        public TextView itemTopicCommentBody;
        @BindView(R.id.item_topic_comment_time)
        public TextView itemTopicCommentTime;
        @BindView(R.id.item_message_reply)
        public LinearLayout itemMessageReply;
        @BindView(R.id.item_message_like)
        public CheckableLinearLayout itemMessageLike;
        @BindView(R.id.like_ic)
        public ImageView likeIc;
        @BindView(R.id.like_text)
        public TextView likeText;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are set again on every bind, because a recycled holder still carries the
         * listeners from the comment it showed before.
         */
        public void bind(final NComment comment, final BaseFragment fragment, final IntHolder replyIdHolder, final int sourceType, final int sourceId) {

            ImageHelper.loadUrlOrRes(
                    DensityUtils.getImageUrl(
                            fragment.getContext(),
                            comment.user.cover, true),
                    itemTopicCommentPic,
                    R.drawable.default_avatar);


            if (comment.user.is_musician) {
                musicianFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the flag's space reserved in the row, where GONE would not.
                musicianFlag.setVisibility(View.INVISIBLE);
            }

            itemTopicCommentName.setText(comment.user.nick);
            itemTopicCommentBody.setText(comment.content);
            itemTopicCommentTime.setText(CommentItemUtil.formatTime(comment.timestamp));

            itemMessageReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The replied-to comment id goes into the shared holder before the add-comment
                    // node opens. The node itself receives only the source type, the source id and
                    // the reply prefix text.
                    replyIdHolder.setInteger(comment.cid);
                    Routers.getInstance().open(new AddCommentNode(sourceType, sourceId, fragment.getString(R.string.fragment_message_reply) + " " + comment.user.nick));
                }
            });

            itemMessageLike.setChecked(comment.is_laud);
            // A count of zero or less shows the like label instead of a number.
            likeText.setText(comment.laud_count > 0 ? String.valueOf(comment.laud_count) : fragment.getString(R.string.like));

            if (!comment.is_laud) {
                itemMessageLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                            @Override
                            public void run() {
                                // The comment object itself is changed, so a later bind of the
                                // same NComment shows it as liked and attaches no listener. The
                                // request is sent whether or not the device is online.
                                if (NetworkHelper.isConnected()) {
                                    comment.laud_count++;
                                    comment.is_laud = true;
                                    likeText.setText(String.valueOf(comment.laud_count));
                                    itemMessageLike.setChecked(true);
                                    // Removing the listener stops this row from sending a second
                                    // like for the same comment.
                                    itemMessageLike.setOnClickListener(null);
                                }
                                // bindToLifecycle ties the request to the fragment's lifecycle.
                                // onNetUnusableError turns an IOException into the no-network
                                // toast.
                                ModelFacade.getCommentRepository().likeComment(comment.cid)
                                        .compose(fragment.bindToLifecycle())
                                        .subscribe(new SimpleSubscriber<Response<Void>>() {
                                            @Override
                                            public void onNetUnusableError(IOException ex) {
                                                ToastUtils.showNoNetToast();
                                            }
                                        });
                            }
                        }));
                    }
                });
            } else {
                itemMessageLike.setOnClickListener(null);
            }

        }

    }
}
