/*
 * Shows the rules page reached through the IngRule route. After the base view setup it turns a
 * fixed phrase in linkTv into a web link, sizes the header image to the screen width at a 2:1
 * ratio, and gives the top bar a mask background.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.util.regex.Pattern;

@RouteTarget(name = "IngRule")
public class IngRadioRuleFragment extends BaseFragment {
    @BindView(R.id.link_text_view)
    TextView linkTv;
    @BindView(R.id.head_bg)
    ImageView headBg;
    @BindView(R.id.top_bar)
    View mTopBar;

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ing_rule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Pattern pattern = Pattern.compile("什么是影响力");
        // Each match of the pattern in linkTv's text becomes a link to the help page.
        Linkify.addLinks(linkTv, pattern, "https://www.music-radio.example/aboutus/help/#help24");

        // The width is the display width in pixels and the height is half of it, using integer
        // division: 1080 gives 1080 by 540, and 1081 gives 1081 by 540.
        headBg.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        headBg.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
        mTopBar.setBackgroundResource(R.drawable.player_page_top_mask);
    }
}
