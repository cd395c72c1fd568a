/*
 * BaseActivity subclass that only inflates the shared activity_base layout. It adds no fragment
 * and reads no extras.
 */
package com.dorbedor.radio.ui.activity.debug;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.BaseActivity;

public class DeBugActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
