/*
 * Routed screen for editing the nickname and introduction; when its view is created it only
 * inflates its layout and sets its title.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;

@RouteTarget(name = "EditNickIntro")
public class EditNickIntroFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_nick_intro;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.edit_profile_edit_nick_intro_title);
    }
}
