// Stand-in for the Umeng social share SDK (UMWXHandler, old API), written for this project: the
// WeChat handler, for chats or, with setToCircle(true), for Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 0x5500 + SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() : super.getRequestCode();
    }
}
