/*
 * Screen with a title, a DNA image sized from the screen width, and a setting button that opens
 * the SetGenePopNode route.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.SetGenePopNode;

/**
 * 用户没有设置基因时
 */
public class GeneNoFragment extends BaseFragment {


    @BindView(R.id.dna_image)
    protected ImageView mIvDNAImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene_null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置顶部标题
        setTitle(R.string.fragment_my_gene_mygene);

        //设置基因设置图片的大小
        mIvDNAImage.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 2;
        // Both sides use half the screen width, so the image stays square: on a 1080-pixel-wide
        // screen it becomes 540 by 540.
        mIvDNAImage.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;

    }

    @OnClick(R.id.setting)
    protected void onSettingClick() {
        // The pop-up route is opened with no arguments.
        Routers.getInstance().open(new SetGenePopNode());
    }
}
