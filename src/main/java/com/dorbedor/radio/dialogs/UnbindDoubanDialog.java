/*
 * Dialog warning that turning this off clears the Douban gene data.
 */
package com.dorbedor.radio.dialogs;

public class UnbindDoubanDialog extends BaseDialog{
	
	@Override
	public void initView() {
		super.initView();
		title.setText("提示");
		content.setText("关闭后，豆瓣基因将被清空");
		leftText.setText("取消");
		rightText.setText("确定");
	}
}
