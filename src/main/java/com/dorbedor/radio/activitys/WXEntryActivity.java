package com.dorbedor.radio.activitys;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享和收藏功能中用到的一个Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
