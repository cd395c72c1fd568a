/*
 * Animates a compass gauge and a text label from the current value toward a target in small steps.
 * setPercentage records the target and direction and posts a message; the handler moves 0.87 per
 * 30 ms tick, updates both views and reposts itself until within 0.1 of the target.
 */
package com.dorbedor.radio.widgets;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dorbedor.radio.widgets.CompassView.CompassView;

public class CompassViewController {
	private float mCurrentPercentage = 0f;
	private float mTargetPercentage = 0f;
	private boolean mIsIncreasing = true;
	
	private CompassView mCompassView;
	private TextView mPercentageView;
	private CompassViewHandler mCompassViewHandler;
	
	public CompassViewController(CompassView compassView, TextView percentageText) {
		mCompassView = compassView;
		mPercentageView = percentageText;
		// Created with no Looper argument, so it runs on the constructing thread's Looper, which
		// must exist.
		mCompassViewHandler = new CompassViewHandler();
	}
	
	public void setPercentage(float percentage) {
		mTargetPercentage = percentage;
		mIsIncreasing = mCurrentPercentage < mTargetPercentage;
		mCompassViewHandler.sendEmptyMessage(CompassViewHandler.MSG_PERFORM_ANIMATION);
	}
	
	private class CompassViewHandler extends Handler {
		
		public static final long UPDATE_DELAY = 30l;
		public static final int MSG_PERFORM_ANIMATION = 233; 

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PERFORM_ANIMATION:
				// Drops queued ticks so repeated setPercentage calls never run several animation
				// loops at once.
				removeMessages(MSG_PERFORM_ANIMATION);
				if (mIsIncreasing) {
					// Clamped so a step never passes the target: 0 to 10 takes 12 ticks, the last
					// going from 9.57 to 10.
					mCurrentPercentage = Math.min(mCurrentPercentage + 0.87f, mTargetPercentage);
				} else {
					mCurrentPercentage = Math.max(mCurrentPercentage - 0.87f, mTargetPercentage);
				}
				mCompassView.setPercentage(mCurrentPercentage);
				mPercentageView.setText(String.format("%.2f", mCurrentPercentage));
				// Two decimals are shown; once within 0.1 the loop stops and one last redraw is
				// requested.
				if (Math.abs(mCurrentPercentage-mTargetPercentage) > 0.1) {
					sendEmptyMessageDelayed(MSG_PERFORM_ANIMATION, UPDATE_DELAY);
				} else {
					mCompassView.invalidate();
				}
				break;
			}
		}
	}
}
