/*
 * Shows toasts with a custom layout, anchored at the bottom and stretched across the screen width.
 * Each of the four methods inflates a fresh copy of the layout, puts the text into its
 * toast_content view and shows it. They differ only in duration, short or long, and in whether the
 * text is given directly or as a string resource ID resolved through the application context.
 */
package com.dorbedor.radio.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;

public class ToastUtil {
	public static void shortShowText(CharSequence text) {
		// Inflated with no parent, and a new view is made on each call, so toasts never share one.
		View toastRoot = LayoutInflater.from(DorbedorApplication.getAppContext())
				.inflate(R.layout.layout_toast, null);
		TextView toastContent = (TextView) toastRoot
				.findViewById(R.id.toast_content);
		toastContent.setText(text);

		Toast myToast = new Toast(DorbedorApplication.getAppContext());
		// BOTTOM with FILL_HORIZONTAL pins the toast to the bottom edge and widens it to the full
		// width; both offsets are zero.
		myToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.setView(toastRoot);
		myToast.show();
	}

	public static void shortShowText(int textID) {
		View toastRoot = LayoutInflater.from(DorbedorApplication.getAppContext())
				.inflate(R.layout.layout_toast, null);
		TextView toastContent = (TextView) toastRoot
				.findViewById(R.id.toast_content);
		// The ID must name a string resource; getString throws Resources.NotFoundException
		// otherwise.
		toastContent.setText(DorbedorApplication.getAppContext().getResources()
				.getString(textID));

		Toast myToast = new Toast(DorbedorApplication.getAppContext());
		myToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.setView(toastRoot);
		myToast.show();
	}

	public static void longShowText(CharSequence text) {
		View toastRoot = LayoutInflater.from(DorbedorApplication.getAppContext())
				.inflate(R.layout.layout_toast, null);
		TextView toastContent = (TextView) toastRoot
				.findViewById(R.id.toast_content);
		toastContent.setText(text);

		Toast myToast = new Toast(DorbedorApplication.getAppContext());
		myToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		// LENGTH_LONG is the only difference from shortShowText(CharSequence).
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setView(toastRoot);
		myToast.show();
	}

	public static void longShowText(int textID) {
		View toastRoot = LayoutInflater.from(DorbedorApplication.getAppContext())
				.inflate(R.layout.layout_toast, null);
		TextView toastContent = (TextView) toastRoot
				.findViewById(R.id.toast_content);
		toastContent.setText(DorbedorApplication.getAppContext().getResources()
				.getString(textID));

		Toast myToast = new Toast(DorbedorApplication.getAppContext());
		myToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setView(toastRoot);
		myToast.show();
	}
}
