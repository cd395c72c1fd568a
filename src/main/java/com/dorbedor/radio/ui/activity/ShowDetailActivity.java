/*
 * Activity for the "ShowDetail" route. It receives a possibly null show and an int id through
 * bundle binding, then on a fresh start opens ShowDetailInnerNode through the router.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.show.ShowDetailInnerNode;

@RouteTarget(name = "ShowDetail")
public class ShowDetailActivity extends BaseActivity {
    /**
     * ShowDetailNode.bind fills both fields. show is null whenever the node carried no show, and
     * aid reads 0 if its key is absent.
     */
    @Nullable
    @BundleField
    NShow show;
    @BundleField
    int aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Skipped on recreation so the inner node is not opened twice.
        if (savedInstanceState == null) {
            Routers.getInstance().open(this, new ShowDetailInnerNode());
        }
    }

}
