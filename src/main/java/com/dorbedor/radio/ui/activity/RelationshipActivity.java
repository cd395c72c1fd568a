/*
 * Screen that sets the base layout and opens the relationship fragment through DialogUtils.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.DialogUtils;

public class RelationshipActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Skipped when state is restored, so recreating the activity does not open the fragment a
        // second time.
        if (savedInstanceState == null) {
            DialogUtils.showRelationshipFragment(this);
        }
    }
}
