/*
 * Screen for setting or changing a password, registered for routing under "resetPw". onViewCreated
 * turns the top-right slot into a complete button and asks the user manager for an NEditPassWay.
 * If redirect_edit is true, the set-password title is shown and the current-password field is
 * hidden; otherwise the reset title is used. onTopBarRightClick does nothing until that answer has
 * arrived. It then validates the fields and calls changePassword, passing null for the current
 * password in redirect mode, and goes back on success.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NEditPassWay;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;

import rx.functions.Action1;

@RouteTarget(name = "resetPw")
public class ResetPasswordFragment extends BaseFragment {

  @BindView(R.id.top_bar_right_option)
  protected View mTopBarRightSection;

  @BindView(R.id.top_bar_right_text)
  protected TextView mTvTopBarRightText;

  @BindView(R.id.current_pass)
  protected EditText mCurrentPass;

  @BindView(R.id.new_pass)
  protected EditText mNewPass;

  @BindView(R.id.new_again_pass)
  protected EditText mNewAgainPass;

  /**
   * Stays null until getEditPassWay emits, and stays null if that call fails, since the error goes
   * to a plain HttpErrorAction.
   */
  private NEditPassWay passWay;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_reset_password;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
    mTvTopBarRightText.setText(R.string.common_complete);
    mTopBarRightSection.setVisibility(View.VISIBLE);
    mTvTopBarRightText.setVisibility(View.VISIBLE);
    ModelFacade.getUserManager().getEditPassWay().compose(bindToLifecycle()).subscribe(new Action1<NEditPassWay>() {

      @Override
      public void call(NEditPassWay nEditPassWay) {
        passWay = nEditPassWay;
        if (nEditPassWay.redirect_edit) {
          setTitle(R.string.edit_profile_set_pass_title);
          mCurrentPass.setVisibility(View.GONE);
        } else {
          setTitle(R.string.edit_profile_reset_pass_title);
        }
      }
    }, new HttpErrorAction());
  }

  @OnClick(R.id.top_bar_right_option)
  protected void onTopBarRightClick() {
    // Taps before the edit mode is known are ignored, without any message.
    if (passWay != null) {
      String currentPass;
      // The current password is required only when redirect_edit is false. For example, an empty
      // current field in reset mode shows a tip and returns before the new fields are read.
      if (passWay.redirect_edit) {
        currentPass = null;
      } else {
        currentPass = mCurrentPass.getText().toString();
        if (TextUtils.isEmpty(currentPass)) {
          ToastUtils.shortShowText(R.string.edit_profile_reset_password_input_current_pass_tip);
          return;
        }
      }
      // The new password is not trimmed, so "abc" and "abc " count as a mismatch when compared
      // with the confirm field.
      String newPass = mNewPass.getText().toString();

      if (TextUtils.isEmpty(newPass)) {
        ToastUtils.shortShowText(R.string.edit_profile_reset_password_input_new_pass_tip);
      } else if (!newPass.equals(mNewAgainPass.getText().toString())) {
        ToastUtils.shortShowText(R.string.edit_profile_reset_password_new_again_pass_not_equal);
      } else {
        // Bound to the lifecycle; on success the keyboard is hidden and the screen closes, and on
        // failure the base HTTP handling runs before the error toast.
        ModelFacade.getUserManager().changePassword(currentPass, newPass).compose(bindToLifecycle()).subscribe(
                new Action1<NObject>() {
                  @Override
                  public void call(NObject nObject) {
                    KeyboardUtils.hideKeyBoard(getActivity(),mCurrentPass);
                    back();
                  }
                }, new HttpErrorAction() {
                  @Override
                  public void call(Throwable throwable) {
                    super.call(throwable);
                    showErrorToast();
                  }
                });
      }
    }

  }
}
