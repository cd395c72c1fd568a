/*
 * Shows a feedback conversation and lets the user send new messages. FeedbackAdapter reads replies
 * straight from the application-wide Conversation rather than from ArrayAdapter's own list, so
 * changes to the conversation appear after notifyDataSetChanged. Sending adds a user reply,
 * refreshes the list and syncs. syncFeedback also runs from onUpdateView, and when developer
 * replies arrive the list is refreshed and scrolled to its last item. The list also scrolls to the
 * bottom on resume and when the keyboard appears, while the back button and a finished swipe-back
 * post the same BaseEvent code.
 */
package com.dorbedor.radio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.CaptureFactory;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackPage extends BaseFragment {
	
	private ListView mLvFeedback;
	private FeedbackAdapter mFeedbackAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutResID = R.layout.fragment_feedback;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitView(LayoutInflater inflater, ViewGroup container) {
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		setBackground(CaptureFactory.getCapture(ChooseFM.class.getSimpleName()));
		
		FrameLayout mFlBack = (FrameLayout) mRootView.findViewById(R.id.top_bar_back);
		mFlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(
						new BaseEvent(4007));
			}
		});
		
		TextView titleText = (TextView) mRootView.findViewById(R.id.top_bar_title);
		titleText.setText(R.string.setting_list_feedback);
		
		mLvFeedback = (ListView) mRootView.findViewById(R.id.feedback_list);
		mFeedbackAdapter = new FeedbackAdapter(getActivity());
		mLvFeedback.setAdapter(mFeedbackAdapter);
		
		final EditText mUserInputBoxEditText = (EditText) mRootView.findViewById(R.id.user_input_box_edit_text);
		// Hides the soft keyboard when the input box loses focus.
		mUserInputBoxEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
			}
		});
		
		Button mUserInputBoxSend = (Button) mRootView.findViewById(R.id.user_input_box_send);

		mUserInputBoxSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String replyString = mUserInputBoxEditText.getText().toString();
				// Blank or whitespace-only text is not sent, but the box is cleared in either
				// case.
				if (!replyString.trim().equals("")){
				DorbedorApplication.getConversation().addUserReply(replyString );
				mFeedbackAdapter.notifyDataSetChanged();
				syncFeedback();
				}
				mUserInputBoxEditText.getEditableText().clear();
			}
		});
	}

	@Override
	public void onUpdateView() {
		
		syncFeedback();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		scrollToBottom();
	}
	
	@Override
	protected void onKeyboardDidAppear() {
		super.onKeyboardDidAppear();
		scrollToBottom();
	}
	
	@Override
	public void onScrollFinish() {
		EventBus.getDefault().post(new BaseEvent(4007));
	}
	
	private void scrollToBottom(){
		if(mLvFeedback != null){
			// Posted to the list's message queue so the selection is applied after any pending
			// layout, once the count includes new replies.
			mLvFeedback.post(new Runnable() {
				
				@Override
				public void run() {
					mLvFeedback.setSelection(mFeedbackAdapter.getCount() - 1);
				}
			});
		}
	}
	
	void syncFeedback(){
		// Only received developer replies trigger a refresh; the send callback is empty because
		// the user's reply was already added and shown before sync.
		SyncListener listener = new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				
			}
			
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				mFeedbackAdapter.notifyDataSetChanged();
				scrollToBottom();
			}
		};
		DorbedorApplication.getConversation().sync(listener);
	}
	
	
	private class FeedbackAdapter extends ArrayAdapter<Reply> {
		/**
		 * Read once when the adapter is created; getCount and getItem both index into this
		 * conversation's reply list.
		 */
		Conversation mConversation = DorbedorApplication.getConversation();
		
	    public FeedbackAdapter(Context context) {
	        // Passes resource id 0 and no backing list, since getView inflates its own row layout
	        // and the data comes from mConversation.
	        super(context,0);
	    }
	    
	    @Override
	    public int getCount() {
	    	return mConversation.getReplyList().size();
	    }
	    
	    @Override
	    public Reply getItem(int position) {
	    	return (Reply) mConversation.getReplyList().get(position);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            convertView =  getActivity().getLayoutInflater().inflate(R.layout.item_feedback_list,null);
	            FeedbackReplyHolder holder = new FeedbackReplyHolder();
	            holder.reply_user = (TextView) convertView.findViewById(R.id.reply_user);
	            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
	            holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
	            convertView.setTag(holder);
	        }
	        FeedbackReplyHolder holder = (FeedbackReplyHolder) convertView.getTag();
	        Reply  reply = getItem(position);
	        // Replies of type dev_reply get the assistant label; every other type is labelled as
	        // the user's own.
	        if(reply.type.equals("dev_reply")){
	        	holder.reply_user.setText("看见音乐小秘书：");	        	
	        }
	        else{
	        	holder.reply_user.setText("我：");	
	        }
	        holder.reply_content.setText(reply.content);
	        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	        // created_at is taken as epoch milliseconds and shown as year.month.day hour:minute in
	        // the default locale and time zone.
	        holder.reply_date.setText(dateFormatter.format(new Date(reply.created_at)));
	        return convertView;
	    }
	}

	/**
	 * Holds a row's three text views so getView looks them up only once per inflated view.
	 */
	private class FeedbackReplyHolder {
		public TextView reply_user;
		public TextView reply_content;
		public TextView reply_date;
	}

}
