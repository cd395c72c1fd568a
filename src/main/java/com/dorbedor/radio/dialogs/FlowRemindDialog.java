/*
 * Dialog warning that mobile-network playback uses data; turning this off stops the reminders.
 */
package com.dorbedor.radio.dialogs;

public class FlowRemindDialog extends BaseDialog{
	
	@Override
	public void initView() {
		super.initView();
		title.setText("提示");
		content.setText("2G/3G/4G时播放会产生流量，关闭后将不再提醒！");
		leftText.setText("取消");
		rightText.setText("确定");
	}
}
