/*
 * Activity for the "ShowList" route. Bundle binding gives it a favourites flag and an optional
 * venue user; on a fresh start it opens ShowListInnerNode through the router.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.show.ShowListInnerNode;

@RouteTarget(name = "ShowList")
public class ShowListActivity extends BaseActivity {

    /**
     * Set by ShowListNode.bind. isMyFavor is false and venue is null when the node carried
     * neither.
     */
    @BundleField
    boolean isMyFavor;
    @Nullable
    @BundleField
    NUser venue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Runs only without saved state, so recreation does not open the list node again.
        if (savedInstanceState == null) {
            Routers.getInstance().open(this,new ShowListInnerNode());
        }
    }
}
