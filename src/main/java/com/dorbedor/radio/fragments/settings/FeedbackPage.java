/*
 * Shows a feedback conversation kept by the Umeng feedback SDK and lets the user add replies to
 * it. ReplyAdapter reads the reply list from the default Conversation on every call, so adding a
 * reply and calling notifyDataSetChanged is enough to show it; syncFeedback then syncs the
 * conversation, and when developer replies arrive the list is refreshed and scrolled to its last
 * entry. Syncs run from the send button and from onResumeHook, and onResume scrolls to the newest
 * reply. Focus and touch listeners hide the soft keyboard when the user moves away from the input
 * box.
 */
package com.dorbedor.radio.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.ConversationManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackPage extends BaseFragment {

    /**
     * Filled by FeedbackPage$$ViewBinder, which is why these fields must not be private.
     */
    @BindView(R.id.feedback_list)
    ListView mLvFeedback;
    @BindView(R.id.hide_keyboard)
    View hideKeyboardArea;

    private ReplyAdapter replyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on mLvFeedback and hideKeyboardArea being bound by the time super.onViewCreated
        // returns, since both are used below without null checks.
        setTitle(getString(R.string.setting_list_feedback));
        // The adapter looks up the default conversation when it is constructed, so it has to be
        // created while the fragment is attached to an activity, as it is here.
        replyAdapter = new ReplyAdapter(getActivity());
        mLvFeedback.setAdapter(replyAdapter);

        final EditText inputBox = (EditText) view.findViewById(R.id.user_input_box_edit_text);
        inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard only when the box loses focus; gaining focus is left alone.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        int maxLength = DensityUtils.dpToPx(getActivity(), 28);
        inputBox.setTag(maxLength);


        Button sendButton = (Button) view.findViewById(R.id.user_input_box_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reply = inputBox.getText().toString();
                // Blank or whitespace-only input is not sent, but the box is still cleared below
                // in either case.
                if (!reply.trim().equals("")) {
                    // Adding the reply to the conversation first lets notifyDataSetChanged show it
                    // at once, before syncFeedback syncs the conversation.
                    ConversationManager.getFeedbackAgent(FeedbackPage.this.getActivity().getApplicationContext()).getDefaultConversation().addUserReply(reply);
                    replyAdapter.notifyDataSetChanged();
                    syncFeedback();

                    //友盟
                    UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[4], SettingDetailEvent.class);
                }
                inputBox.getEditableText().clear();
            }
        });
        // Opens the keyboard on the input box as soon as the page is built.
        KeyboardUtils.showKeyBoard(inputBox);

        mLvFeedback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN hides the keyboard, and returning false leaves the event
                // unconsumed, so the list still scrolls and handles taps.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mLvFeedback.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Gives the separate hide_keyboard area the same behaviour, using the list's window token,
        // which belongs to the same window.
        hideKeyboardArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mLvFeedback.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Starts a sync of the default conversation with a new listener on each call. Developer
     * replies trigger a refresh and a scroll to the end; sent user replies need nothing, because
     * the send button already refreshed the list when the reply was added.
     */
    void syncFeedback() {
        SyncListener feedBackSyncListener = new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                replyAdapter.notifyDataSetChanged();
                scrollToLatestReply();
            }

            @Override
            public void onSendUserReply(List<Reply> replyList) {
                // do nothing
            }
        };

        ConversationManager.getFeedbackAgent(getActivity().getApplicationContext()).getDefaultConversation().sync(feedBackSyncListener);
    }

    @Override
    public void onResumeHook() {
        // Syncs each time BaseFragment calls this hook, so replies received since the last sync
        // are fetched.
        syncFeedback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls on every resume so the newest reply is in view.
        scrollToLatestReply();
    }

    /**
     * Posting the selection defers it until the list has handled pending layout, so getCount
     * reflects the current reply list; the null check covers calls made before the list is bound.
     */
    private void scrollToLatestReply() {
        if (mLvFeedback != null)
            mLvFeedback.post(new Runnable() {
                @Override
                public void run() {
                    mLvFeedback.setSelection(replyAdapter.getCount() - 1);
                }
            });
    }

    /**
     * ArrayAdapter built with no resource and no items of its own: getCount, getItem and getView
     * are overridden to read from the conversation's reply list, so the adapter stores no items
     * itself.
     */
    private class ReplyAdapter extends ArrayAdapter {

        /**
         * Looked up once through getActivity when the adapter is created, then reused for every
         * count and row.
         */
        Conversation conversation = ConversationManager.getFeedbackAgent(getActivity().getApplicationContext()).getDefaultConversation();

        public ReplyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return getReply(position);
        }

        public Reply getReply(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyViewHolder viewHolder;
            // View holder pattern: a new row is inflated and its three text views are cached in
            // the tag, while recycled rows take them back from the tag instead of calling
            // findViewById again.
            if (convertView == null) {
                // Inflated with a null parent, so the root layout parameters from the row XML are
                // not applied against the list.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_feedback_list, null);
                viewHolder = new ReplyViewHolder();
                viewHolder.replyUserText = (TextView) convertView.findViewById(R.id.reply_user);
                viewHolder.replyContentText = (TextView) convertView.findViewById(R.id.reply_content);
                viewHolder.replyDateText = (TextView) convertView.findViewById(R.id.reply_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReplyViewHolder) convertView.getTag();
            }

            Reply reply = getReply(position);
            // Replies of type dev_reply get the fragment_feedback_dorbedor label, and every other
            // type gets fragment_feedback_me.
            if (reply.type.equals("dev_reply")) {
                viewHolder.replyUserText.setText(getString(R.string.fragment_feedback_dorbedor));
            } else {
                viewHolder.replyUserText.setText(getString(R.string.fragment_feedback_me));
            }

            viewHolder.replyContentText.setText(reply.content);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // created_at is passed to Date as milliseconds since the epoch and shown as
            // year.month.day hour:minute in 24-hour time.
            viewHolder.replyDateText.setText(sdf.format(new Date(reply.created_at)));
            return convertView;
        }
    }

    /**
     * Holds the three text views of one row; getView stores it as the row's tag.
     */
    private class ReplyViewHolder {

        public TextView replyUserText;
        public TextView replyContentText;
        public TextView replyDateText;
    }

}
