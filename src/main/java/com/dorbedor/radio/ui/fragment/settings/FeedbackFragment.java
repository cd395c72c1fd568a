/*
 * Shows a feedback conversation as a chat-style list and lets the user add replies to it. The list
 * adapter reads the shared default conversation from ConversationManager on each call, so adding
 * or receiving a reply only needs notifyDataSetChanged followed by a scroll to the last row.
 * Sending appends the text to the conversation and then syncs it, and the sync callback refreshes
 * the list when developer replies arrive. Touching the list or the background, or moving focus off
 * the input box, hides the soft keyboard.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardHelper;
import com.dorbedor.radio.umengstatistics.ConversationManager;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackFragment extends BaseFragment {
    
    @BindView(R.id.feedback_list)
    ListView mLvFeedback;
    @BindView(R.id.user_input_box_edit_text)
    EditText mUserInputBoxEditText;
    @BindView(R.id.user_input_box_send)
    Button mUserInputBoxSend;
    
    private ReplyAdapter replyAdapter;
    
    @OnTouch(R.id.feedback_list)
    public boolean onListTouch(View v, MotionEvent event){
        // Only ACTION_DOWN hides the keyboard, so it happens once per gesture rather than on every
        // move event.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(mLvFeedback.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and takes clicks
        // after the keyboard is hidden.
        return false;
    }
    
    @OnClick(R.id.user_input_box_send)
    public void onSendClick(View v){
        String content = mUserInputBoxEditText.getText().toString();
        // Blank or whitespace-only input is not sent, but the box is still cleared below.
        if (!content.trim().equals("")) {
            ConversationManager
                    .getFeedbackAgent(getActivity().getApplicationContext()).getDefaultConversation().addUserReply(content);
            // The adapter counts the conversation's reply list directly, so this refresh already
            // shows the new reply.
            replyAdapter.notifyDataSetChanged();
            // Sending goes through sync; its listener redraws the list only when developer replies
            // come back.
            syncConversation();
            UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[4], SettingDetailEvent.class);
        }
        mUserInputBoxEditText.getEditableText().clear();
    }
    
    @OnFocusChange(R.id.user_input_box_edit_text)
    public void onEditBoxFocusChange(View view, boolean focus) {
        // The keyboard is hidden when focus leaves the box; gaining focus does nothing here.
        if (!focus) {
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    @OnTouch(R.id.hide_keyboard)
    public boolean onBackgroundTouch(View v, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(mLvFeedback.getWindowToken(), 0);
        }
        return false;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.setting_list_feedback));
        // The adapter must exist before the list gets it and before any send or sync callback uses
        // it.
        replyAdapter = new ReplyAdapter(getActivity());        
        mLvFeedback.setAdapter(replyAdapter);
        mUserInputBoxEditText.setTag(Integer.valueOf(DensityUtils.dip2px(getActivity(), 28.0F)));
        // Paired with KeyboardHelper.release in onDetach.
        KeyboardHelper.setupKeyboard(getActivity(), null, mUserInputBoxEditText);
        mUserInputBoxEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text still turns the button white, although onSendClick would
                // not send it; an empty box turns it gray.
                if (!TextUtils.isEmpty(s.toString())) {
                    mUserInputBoxSend.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mUserInputBoxSend.setTextColor(getResources().getColor(R.color.common_font_color_gray));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToBottom();
    }

    @Override
    public void onDetach() {
        KeyboardHelper.release();
        super.onDetach();
    }

    private void scrollToBottom(){
        // The list field is null before binding and after reset clears it, and in those cases the
        // scroll is skipped.
        if(mLvFeedback != null){
            // Posting runs the selection on a later pass of the UI thread, after the current data
            // change is handled; with five replies it selects position 4, the last row.
            mLvFeedback.post(new Runnable() {
                @Override
                public void run() {
                    mLvFeedback.setSelection(replyAdapter.getCount() - 1);
                }
            });
        }
    }
    
    /**
     * An ArrayAdapter with an empty backing array whose getCount and getItem read the
     * conversation's reply list on each call, so every refresh reflects the conversation's current
     * contents.
     */
    private class ReplyAdapter extends ArrayAdapter {
        
        /**
         * Resolved when the adapter is created; this calls getActivity, so the fragment must be
         * attached by then.
         */
        Conversation conversation = ConversationManager.getFeedbackAgent(getActivity().getApplicationContext())
                .getDefaultConversation();

        public ReplyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        public Reply getReply(int pos) {
            return conversation.getReplyList().get(pos);
        }

        @Override
        public Object getItem(int position) {
            return getReply(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedbackReplyHolder holder = null;
            // A new row inflates the layout and stores its holder as the tag; recycled rows read
            // that tag back, so every row must have come from this branch.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_feedback_list, null);
                holder = new FeedbackReplyHolder(convertView);
                holder.replyUser = (TextView) convertView.findViewById(R.id.reply_user);
                holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
                holder.replyDate = (TextView) convertView.findViewById(R.id.reply_date);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackReplyHolder) convertView.getTag();
            }

            Reply reply = getReply(position);

            // Replies typed "dev_reply" get the developer label; every other type, including the
            // user's own, gets the "me" label.
            if (reply.type.equals("dev_reply")) {
                holder.replyUser.setText(getString(R.string.fragment_feedback_dorbedor));
            } else {
                holder.replyUser.setText(getString(R.string.fragment_feedback_me));
            }
            holder.replyContent.setText(reply.content);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // created_at is used as milliseconds since the epoch and shown as year.month.day
            // hour:minute on a 24-hour clock in the default time zone.
            holder.replyDate.setText(formatter.format(new Date(reply.created_at)));
            return convertView;
        }

    }
    
    /**
     * Static so it holds no reference to the fragment; its constructor fills the fields from the
     * row view through ButterKnife.
     */
    static class FeedbackReplyHolder {
        
        @BindView(R.id.reply_user)
        TextView replyUser;
        @BindView(R.id.reply_content)
        TextView replyContent;
        @BindView(R.id.reply_date)
        TextView replyDate;
        
        FeedbackReplyHolder(View view) {
            ButterKnife.bind(this, view);
        }
        
    }
    
    void syncConversation() {
        // Only developer replies trigger a refresh, because onSendClick has already shown the
        // user's own reply.
        SyncListener listener = new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                replyAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        };
        // Works on the same default conversation the adapter reads, so replies that sync adds to
        // it appear on the next notifyDataSetChanged.
        ConversationManager.getFeedbackAgent(getActivity().getApplicationContext()).getDefaultConversation().sync(listener);
    }
    
}
