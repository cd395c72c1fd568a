/*
 * Dialog warning that clearing ends offline listening for the chosen radio.
 */
package com.dorbedor.radio.dialogs;

import com.dorbedor.radio.core.AudioPlayerList;

public class ClearCacheDialog extends BaseDialog{
	private String mContentText;
	private static final String template = "清除后，%s将无法离线收听";
	private int mType;

	@Override
	public void initView() {
		super.initView();
		title.setText("提示");	
		content.setText(mContentText);
		leftText.setText("取消");
		rightText.setText("确定");
	}
	
	public void setRadioType(int type){
		this.mType = type;
		// type indexes RADIO_NAME; call this before initView, which reads mContentText.
		mContentText = String.format(template, AudioPlayerList.RADIO_NAME[type]);
	}
}
