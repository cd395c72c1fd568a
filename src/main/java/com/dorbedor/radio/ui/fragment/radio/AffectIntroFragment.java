/*
 * Shows the AffectIntro screen with a transparent top bar over a head image. The image's height is
 * set at view creation from the screen width, and the layout comes from fragment_affect_intro.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

@RouteTarget(name = "AffectIntro")
public class AffectIntroFragment extends BaseFragment {

    @BindView(R.id.top_bar) View mTopBar;
    @BindView(R.id.head_bg) ImageView mHeadImage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTopBar.setBackgroundResource(R.color.transparent);
        // The layout params are changed in place before the first layout pass, so a
        // 1080-pixel-wide screen gives a head image 1080 pixels tall.
        mHeadImage.getLayoutParams().height = DensityUtils.getScreenWidth(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affect_intro;
    }

}
