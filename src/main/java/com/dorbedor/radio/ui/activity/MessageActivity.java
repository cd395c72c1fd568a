/*
 * Hosts the message screen: a route target that requires login and, on first creation only, adds
 * NewMessageFragment into the base layout.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.message.NewMessageFragment;

@RouteTarget(name = "MessageGroup",needLogin = true)
public class MessageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// On recreation the fragment manager restores the fragment, so adding it again would
		// duplicate it.
		if (savedInstanceState == null) {
			Routers.getInstance().addFragment(this, new NewMessageFragment(), null);
		}
	}
}
