package com.dorbedor.radio.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The older screens' loading dialog (their fragments are android.app ones): a spinner over a
 * message, which may be set before or after show. It does not close on its own.
 */
public class LoadingProgress extends DialogFragment {

	private CharSequence message;
	private TextView messageView;

	public LoadingProgress() {
		setCancelable(false);
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setText(String text) {
		setMessage(text);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		box.setBackground(bg);
		box.addView(new ProgressBar(getActivity()));
		messageView = new TextView(getActivity());
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setPadding(0, padding / 2, 0, 0);
		messageView.setText(message);
		box.addView(messageView);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(box);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onDestroyView() {
		messageView = null;
		super.onDestroyView();
	}
}
