/*
 * Routed activity for the "ChooseIMGene" route. It inflates the shared base layout and, on a fresh
 * start only, asks the router to open a ChooseIMGeneInnerNode inside itself.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.gene.ChooseIMGeneInnerNode;

@RouteTarget(name = "ChooseIMGene")
public class SetGeneActivity extends BaseActivity {

    /**
     * These fields are marked for the router's bundle binding. The initializers (true and false)
     * apply when no binding sets them.
     */
    @BundleField
    boolean defaultEnabled = true;
    @BundleField
    boolean forceReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // On recreation the node is not opened a second time.
        if (savedInstanceState == null) {
            Routers.getInstance().open(this,new ChooseIMGeneInnerNode());
        }
    }

}
