// Stand-in for the Umeng social share SDK (UMSSOHandler), written for this project: the handler
// of one platform. It holds the listener that a share without its own callback reports to.
package com.umeng.socialize.handler;

import com.umeng.socialize.UMShareListener;

public class UMSSOHandler {
    private UMShareListener mShareListener;

    public UMShareListener getShareListener() {
        return mShareListener;
    }
}
