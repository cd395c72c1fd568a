/*
 * Shows one text field for editing a single profile value: nickname, address, capacity or minimum
 * consume, chosen by sourceFrom. The field is prefilled from the current user status. Pressing the
 * top-bar right option hides the keyboard and looks up EditProfileFragment by its simple class
 * name as tag. If that fragment is found, the trimmed text goes back to it only when it differs
 * from the prefilled value. The screen then navigates back. sourceFrom comes from the route
 * bundle, which OneLineInputNode.bind copies onto this field.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;

@RouteTarget(name = "OneLineInput")
public class OneLineInputFragment extends BaseFragment {
    /**
     * Expected to hold one of the TYPE_ constants below. It is read only in onViewCreated to pick
     * the title and the source value.
     */
    @BundleField
    int sourceFrom;

    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.input)
    protected EditText mEditText;

    /**
     * The prefilled value, with null mapped to "". It is kept so confirming can tell whether the
     * user changed anything.
     */
    private String originalText;

    public static final String SOURCE_FROM_KEY = "source_from";

    /**
     * Values for sourceFrom. Each one selects a title string and a profile field in onViewCreated.
     */
    public static final int TYPE_NICK = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_CAPACITY = 3;
    public static final int TYPE_MINE_CONSUME = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_input;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.common_complete);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);

        // The branch taken needs status.user (nickname) or status.profile (the other types) to be
        // non-null.
        NUserStatus status = ModelFacade.getUserManager().getUserStatus();
        NUserProfile profile = status.profile;

        // 设置不同页面的标题和原始取值
        if (sourceFrom == TYPE_NICK) {
            setTitle(R.string.edit_profile_nick_title);
            originalText = status.user.nick == null ? "" : status.user.nick;
        } else if (sourceFrom == TYPE_LOCATION) {
            setTitle(R.string.edit_profile_location_title);
            originalText = profile.address == null ? "" : profile.address;
        } else if (sourceFrom == TYPE_CAPACITY) {
            setTitle(R.string.edit_profile_capacity_title);
            originalText = profile.capacity == null ? "" : profile.capacity;
        } else if (sourceFrom == TYPE_MINE_CONSUME) {
            setTitle(R.string.edit_profile_mine_consume_title);
            originalText = profile.min_consume == null ? "" : profile.min_consume;
        }

        // 将原始取值填入输入框
        mEditText.setText(originalText);
        setBackgroundTint(mEditText, getResources().getColor(R.color.dorbedor));
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        KeyboardUtils.hideKeyBoard(getActivity(), mEditText);
        // The edit screen is found by a tag equal to its simple class name. If it is not in this
        // fragment manager, the edit is dropped, but the screen still closes.
        EditProfileFragment editProfileFragment = (EditProfileFragment) getFragmentManager().findFragmentByTag(EditProfileFragment.class.getSimpleName());

        if (editProfileFragment != null)
            if (!originalText.equals(mEditText.getText().toString().trim())) {
                editProfileFragment.onStringReturn(mEditText.getText().toString().trim());
            }
        // Runs on every click, whether or not a value was passed back.
        back();
    }
}
