// Stand-in for the Umeng social share SDK (WeChat callback screen), written for this project: no
// WeChat share or sign-in is ever started here, so it has nothing to hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
