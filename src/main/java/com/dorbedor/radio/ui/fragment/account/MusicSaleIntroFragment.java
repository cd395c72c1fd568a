/*
 * Shows a fixed sale intro page. It supplies its layout id to the base fragment and sets the title
 * once the view exists; it holds no state and takes no bundle input.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

/**
 * 说明:音乐售卖说明页面（音乐人端）
 */
@RouteTarget(name = "SaleIntro")
public class MusicSaleIntroFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_sale_intro;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.music_sale_intro_title);
    }
}
