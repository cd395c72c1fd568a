/*
 * A multi-line text editor reused for two profile fields, chosen by sourceFrom: the brief
 * (profile.desc) or the device list (profile.device_list). onViewCreated binds keyboard and panel
 * switching to the input, then sets the title and pre-fills the text for the chosen mode. The save
 * tap hides the panel and keyboard, sends the trimmed text to the EditProfileFragment found in the
 * fragment manager, and goes back. The mode itself is not sent along with the string.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;

@RouteTarget(name = "MultiLineInput")
public class MultiLineInputFragment extends BaseFragment {

    public static final String SOURCE_FROM_KEY = "source_from";
    /** 修改个人简介 */
    public static final int SOURCE_BRIEF = 1;
    /** 修改设备列表 */
    public static final int SOURCE_DEVICE_LIST = 2;

    @BundleField
    int sourceFrom;

    @BindView(R.id.place_holder)
    protected KPSwitchFSPanelFrameLayout panelFrameLayout;
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.input)
    protected EditText mEditText;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multiline_input;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardUtils.bindKeyboardSwitch(getActivity(), panelFrameLayout, new View[]{mEditText});

        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.common_complete);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);

        NUserProfile profile = ModelFacade.getUserManager().getUserStatus().profile;
        if (sourceFrom == SOURCE_BRIEF) {
            setTitle(R.string.edit_profile_brief_title);
            mEditText.setText(profile.desc == null ? "" : profile.desc);
        } else if (sourceFrom == SOURCE_DEVICE_LIST) {
            setTitle(R.string.edit_profile_device_list_title);
            mEditText.setText(profile.device_list == null ? "" : profile.device_list);
        }
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
        EditProfileFragment editProfileFragment = (EditProfileFragment) getFragmentManager().findFragmentByTag(EditProfileFragment.class.getSimpleName());
        if (editProfileFragment != null) {
            // Trimming can yield an empty string, which is passed on unchanged.
            editProfileFragment.onStringReturn(mEditText.getText().toString().trim());
        }
        back();
    }
}
