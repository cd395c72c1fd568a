/*
 * A RelativeLayout that keeps its own checked flag and exposes it as the platform state_checked
 * drawable state, so state-list drawables on it can react. setChecked and toggle share one path,
 * which refreshes the drawable state and calls the optional ViewToggleListener.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private ViewToggleListener listener;
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean checked = false;

	@Override
	public boolean isChecked() {
		return checked;
	}
	@Override
	public void setChecked(boolean checked) {
		// Setting the current value again is a no-op, so no redraw happens and the listener fires
		// only on a real change.
		if(checked != this.checked){
			this.checked = checked;
			refreshDrawableState();
			if(listener != null){
				listener.onToggle(this,this.checked);
			}
		}
	}
	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// The extra slot makes room for state_checked, which is merged in below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
	
	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	
	
	public void setOnCheckedChangeListener(ViewToggleListener listener) {
		this.listener = listener;
	}
}
