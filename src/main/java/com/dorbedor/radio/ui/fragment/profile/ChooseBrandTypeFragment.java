/*
 * Screen for picking the user's brand types from checkboxes placed directly in the root view, plus
 * one "other" checkbox with a free-text field. onViewCreated pre-checks each box whose brand id
 * appears in the stored profile; the id is derived from the box's label by
 * NUserProfile.getBrandID. It also fills in any saved other text. The save tap applies the same
 * label-to-id mapping to the checked boxes, hands the list to the EditProfileFragment found in the
 * fragment manager, and then goes back.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@RouteTarget(name = "ChooseBrandType")
public class ChooseBrandTypeFragment extends BaseFragment {

    @BindView(R.id.root_view)
    ViewGroup mRootView;
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;

    @BindView(R.id.input_label_check)
    protected CheckBox mInputLabelCheck;
    @BindView(R.id.input)
    protected EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_brand_type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.choose_brand_type_title);

        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.choose_musician_genre_save);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);

        // The profile is read straight from the user manager's current status and is dereferenced
        // without a null check.
        NUserProfile profile = ModelFacade.getUserManager().getUserStatus().profile;
        if (profile.brand_type != null) {
            // Only direct children of the root view are scanned, so a checkbox nested inside
            // another layout is neither pre-checked here nor read on save.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child instanceof CheckBox) {
                    String id = NUserProfile.getBrandID((String) ((CheckBox) child).getText());
                    if (profile.brand_type.contains(id)) {//该类型Id包含在用户品牌类型中
                        ((CheckBox) child).setChecked(true);
                    }
                }
            }
        }
        String otherBrandType = profile.getOtherBrandType();
        if (!TextUtils.isEmpty(otherBrandType)) {
            mInputLabelCheck.setChecked(true);
            mEditText.setText(otherBrandType);
        }
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        KeyboardUtils.hideKeyBoard(getActivity(), mEditText);
        // The edit screen is looked up by a tag equal to its simple class name. If it is not
        // found, the selection is dropped but the screen still closes.
        EditProfileFragment editProfileFragment = (EditProfileFragment) getFragmentManager().findFragmentByTag(EditProfileFragment.class.getSimpleName());
        if (editProfileFragment != null) {
            List<String> selectedDeviceTypes = new ArrayList<>(5);
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                    selectedDeviceTypes.add(NUserProfile.getBrandID((String) ((CheckBox) child).getText()));
                }
            }
            // For example, two checked types plus the other text "abc" produce [id1, id2, "qita",
            // "abc"]. With blank text the default label takes the place of "abc", so the marker is
            // always followed by exactly one value.
            if (mInputLabelCheck.isChecked()) {//输入了其他的品牌
                selectedDeviceTypes.add("qita");
                String otherType = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(otherType)) otherType = "其他";
                selectedDeviceTypes.add(otherType);//添加other
            }

            editProfileFragment.onStringArrReturn(selectedDeviceTypes);
        }
        back();
    }
}
