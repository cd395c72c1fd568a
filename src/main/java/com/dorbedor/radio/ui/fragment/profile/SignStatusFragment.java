/*
 * Lets the user choose a signing status: an independent-musician button, or a brand/company button
 * with a free-text field beneath it. The current profile.signed_status prefills the choice. On
 * save the keyboard is hidden, and if EditProfileFragment is found by tag and a button is checked,
 * one string is passed back to it. The screen then navigates back in every case.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;

@RouteTarget(name = "SignStatus")
public class SignStatusFragment extends BaseFragment {
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.radio_group)
    protected RadioGroup mRadioGroup;
    @BindView(R.id.input)
    protected EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_status;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.choose_musician_status_title);

        // 设置mTopBarRightText可见
        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.choose_musician_genre_save);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);

        // 获取用户所选的状态
        NUserProfile profile = ModelFacade.getUserManager().getUserStatus().profile;
        // An empty or null status leaves no button checked. In that case save returns nothing
        // unless the user picks one.
        if (!TextUtils.isEmpty(profile.signed_status)) {
            // Matching compares against the label from current resources, so a stored status
            // counts as independent only if it equals that exact string.
            if (profile.signed_status.equals(getString(R.string.choose_musician_status_independent)))
                mRadioGroup.check(R.id.independent_musician);
            else {
                // Any other non-empty status, such as "Label X", is treated as a company name: the
                // company button is checked and "Label X" is shown for editing.
                mRadioGroup.check(R.id.brand_inc);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setText(profile.signed_status);
                mEditText.requestFocus();
            }
        }
        // 设置点击选中RadioButton 时对应mEditText 显示隐藏
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.brand_inc) {
                    mEditText.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                } else
                    mEditText.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        KeyboardUtils.hideKeyBoard(getActivity(), mEditText);
        EditProfileFragment editNode = (EditProfileFragment) getFragmentManager().findFragmentByTag(EditProfileFragment.class.getSimpleName());
        // -1 is RadioGroup's value for no selection, and then nothing is returned.
        if (editNode != null && mRadioGroup.getCheckedRadioButtonId() != -1) {
            // Independent returns that button's label. Company returns the typed text untrimmed,
            // or the company button's own label when the field is empty.
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.independent_musician)
                editNode.onStringReturn((String) ((RadioButton) mRadioGroup.findViewById(R.id.independent_musician)).getText());
            else if (TextUtils.isEmpty(mEditText.getText()))
                editNode.onStringReturn((String) ((RadioButton) mRadioGroup.findViewById(R.id.brand_inc)).getText());
            else
                editNode.onStringReturn(mEditText.getText().toString());
        }
        // Runs on every click, whether or not a value was passed back.
        back();
    }
}
