/*
 * Dialog saying Wi-Fi is not connected and asking whether to turn off Wi-Fi-only networking.
 */
package com.dorbedor.radio.dialogs;

public class ConnectOnlyWifiDialog extends BaseDialog{
	
	@Override
	public void initView() {
		super.initView();
		title.setText("提示");
		content.setText("未连接Wi-Fi，收听在线歌曲需要消耗流量。是否关闭“仅Wi-Fi联网”？");
		leftText.setText("取消");
		rightText.setText("确定");
	}
}
