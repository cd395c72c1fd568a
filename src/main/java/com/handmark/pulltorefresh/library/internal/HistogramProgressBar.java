/*
 * Shows a vertical layout with a row of six small blocks and an optional caption below. Animation
 * flips the blocks about their X axis through a Handler that reschedules itself. XML attributes
 * set auto-start, the caption and a size factor for the block dimensions. Attaching, regaining
 * window focus and becoming visible start the loop when auto-start is on. Detaching, losing focus
 * and hiding stop it by clearing the handler's queue.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

import java.util.ArrayList;
import java.util.List;

public class HistogramProgressBar extends LinearLayout {

    private int width;
    private int height;

    private int index;
	public List<View> blockList = new ArrayList<View>();
	private LinearLayout linearLayout;


	private boolean autoStartAnim;
	private String text;
	private int defaultBlockW = 4;
	private int defaultBlockH = 12;
	private int defaultBlockMLR = 2;
	private int defaultBlockMB = 8;
	private float sizeRate;

	// Rotates every block around its X axis, each offset by its index, and reschedules itself every 32 ms
	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler handler = new Handler(){
		// Advances 5 degrees per 32 ms tick and wraps at 360, so a full turn takes 72 ticks, about
		// 2.3 s. Block i leads by i*30 degrees.
		private int rotateInt = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(rotateInt >= 360){
				rotateInt = 0;
			}
			for (int i = 0; i < blockList.size(); i++) {
				blockList.get(i).setRotationX(rotateInt + i * 30);
			}
			rotateInt += 5;
			// Posting the next tick from inside the handler keeps the loop going until stopAnim
			// clears the queue.
			sendEmptyMessageDelayed(0, 32);
		}
	};
	public HistogramProgressBar(Context context) {
		super(context);
		init(null);
	}

	public HistogramProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}

	private void init(AttributeSet attrs){
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HistogramProgressBar);
		if(ta.hasValue(R.styleable.HistogramProgressBar_autoStartAnim)){
			autoStartAnim = ta.getBoolean(R.styleable.HistogramProgressBar_autoStartAnim, false);
		}
		if(ta.hasValue(R.styleable.HistogramProgressBar_underText)){
			text = ta.getString(R.styleable.HistogramProgressBar_underText);
		}
		if(ta.hasValue(R.styleable.HistogramProgressBar_sizeRate)){
			sizeRate = ta.getFloat(R.styleable.HistogramProgressBar_sizeRate, 1);
			// Compound assignment truncates to int; e.g. sizeRate 1.5 gives width 6, height 18,
			// bottom margin 12 and side margins 3.
			defaultBlockH *= sizeRate;
			defaultBlockW *= sizeRate;
			defaultBlockMB *= sizeRate;
			defaultBlockMLR *= sizeRate;
		}
		ta.recycle();
		
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// One LayoutParams instance is shared by all six blocks, so every block has the same size
		// and margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), defaultBlockW), Utils.dp2px(getContext(), defaultBlockH));
		layoutParams.setMargins(Utils.dp2px(getContext(), defaultBlockMLR), 0, Utils.dp2px(getContext(), defaultBlockMLR), Utils.dp2px(getContext(), defaultBlockMB));
		for (int i = 0; i < 6; i++) {
			View block = new View(getContext());
			block.setLayoutParams(layoutParams);
			block.setBackgroundColor(getResources().getColor(R.color.common_element_blur_w));
			blockList.add(block);
			linearLayout.addView(block);
		}

		addView(linearLayout);

		// The caption view is created only here, from the underText attribute.
		if(!TextUtils.isEmpty(text)){
			TextView textView = new TextView(getContext());
			textView.setText(text);
			textView.setTextColor(getResources().getColor(R.color.common_font_color_gray));
			addView(textView);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(autoStartAnim) {
			startAnim();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loop is stopped before detaching so no further rotation ticks reach the blocks.
		stopAnim();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public List<View> getBlockList() {
		return blockList;
	}


	public void startAnim(){
		// Removing pending ticks first keeps repeated starts from running two loops at double
		// speed.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 32);
	}

	public void stopAnim(){
		// A null token removes every pending message, which ends the loop; the blocks keep their
		// last rotation.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(hasWindowFocus){
			if(autoStartAnim) {
				startAnim();
			}
		}else{
			stopAnim();
		}
	}


	public void setText(String text){
		this.text = text;
	}

	public void setTextColor(int color){
		this.textColorRes = color;
	}
	public void setColor(int color){
		this.colorRes = color;
	}

	private int textColorRes;
	private int colorRes;

	@Override
	public void setVisibility(int visibility) {
		// Starting or stopping happens only on an actual change; super is called in every case.
		if(visibility != getVisibility()){
			if(visibility == VISIBLE){
				if(autoStartAnim) {
					startAnim();
				}
			}else {
				stopAnim();
			}
		}
		super.setVisibility(visibility);
	}
}
