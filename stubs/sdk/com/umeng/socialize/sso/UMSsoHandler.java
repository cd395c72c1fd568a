// Stand-in for the Umeng social share SDK (UMSsoHandler, old API), written for this project: the
// handler of one platform. No platform sign-in is ever started, so a result finds nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    /** One request code per platform. */
    public int getRequestCode() {
        return 0x5500 + platform.ordinal();
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
