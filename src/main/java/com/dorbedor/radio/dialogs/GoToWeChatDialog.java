/*
 * Dialog confirming the WeChat account name was copied and offering to open WeChat to follow.
 */
package com.dorbedor.radio.dialogs;

public class GoToWeChatDialog extends BaseDialog{
	@Override
	public void initView() {
		super.initView();
		title.setText("提示");
		content.setText("复制微信公众号成功，跳转到微信关注我们？");
		leftText.setText("稍后再说");
		rightText.setText("关注看见音乐");
	}
}
