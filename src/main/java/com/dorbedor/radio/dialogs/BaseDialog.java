/*
 * Builds a confirm dialog in code. onCreateDialog first calls initView to create the title,
 * message and buttons, then stacks them in a rounded white box. A subclass that overrides initView
 * must call super before setting texts, or those fields are still null when addView runs. Set the
 * callback before the user taps the right button.
 */
package com.dorbedor.radio.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The older confirm dialog: a title, a message and two buttons. Subclasses fill the texts in
 * initView; the left button closes the dialog, the right one runs the callback and closes it.
 */
public class BaseDialog extends DialogFragment {

	protected TextView title;
	protected TextView content;
	protected TextView leftText;
	protected TextView rightText;
	/**
	 * May stay null; then the right button only closes the dialog.
	 */
	private Runnable rightBtnCallback;

	public void setRightBtnCallback(Runnable callback) {
		this.rightBtnCallback = callback;
	}

	public void show(FragmentManager manager) {
		// The simple class name is the fragment tag, so each subclass shows under its own tag.
		show(manager, getClass().getSimpleName());
	}

	/** Builds the views; subclasses call super first, then set the texts. */
	public void initView() {
		float density = getResources().getDisplayMetrics().density;
		// 16dp in pixels, e.g. 32px at density 2.0.
		int padding = (int) (16 * density);
		title = new TextView(getActivity());
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.BLACK);
		title.setPadding(padding, padding, padding, padding / 2);
		content = new TextView(getActivity());
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		content.setTextColor(Color.DKGRAY);
		content.setPadding(padding, 0, padding, padding);
		leftText = button(padding);
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightText = button(padding);
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightBtnCallback != null) {
					rightBtnCallback.run();
				}
				dismiss();
			}
		});
	}

	private TextView button(int padding) {
		TextView button = new TextView(getActivity());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(0xff1e88e5);
		button.setGravity(Gravity.CENTER);
		button.setPadding(padding, padding, padding, padding);
		return button;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Runs on every dialog creation, so the views are rebuilt each time the dialog is
		// recreated.
		initView();
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		box.setBackground(bg);
		box.addView(title);
		box.addView(content);
		LinearLayout buttons = new LinearLayout(getActivity());
		// END pushes both buttons to the trailing edge, left button first.
		buttons.setGravity(Gravity.END);
		buttons.addView(leftText);
		buttons.addView(rightText);
		box.addView(buttons);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(box);
		// A transparent window background leaves only the rounded card visible, without the
		// window's default square corners.
		dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
}
