/*
 * Inflates the bug layout and shows the stack trace text carried in the launching intent's
 * "stackTrace" extra in its one text view.
 */
package com.dorbedor.radio.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorbedor.radio.R;

public class BugActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bug);
		TextView tv = (TextView) this.findViewById(R.id.bugTextView);
		tv.setText(getIntent().getStringExtra("stackTrace"));
	}
}
