/*
 * Account sign-out confirmation dialog whose message comes from the sign_out_tip string resource
 * instead of a literal.
 */
package com.dorbedor.radio.dialogs;

import com.dorbedor.radio.R;

public class SignOutDialog extends BaseDialog {
    @Override
    public void initView() {
        super.initView();
        title.setText("注销账号");
        content.setText(R.string.sign_out_tip);
        leftText.setText("取消");
        rightText.setText("确定");
    }
}
