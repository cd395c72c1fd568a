// Stand-in for the Umeng social share SDK (PlatformConfig), written for this project: it keeps
// the platform keys the app sets; nothing is sent anywhere.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> keys = new HashMap<>();

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        keys.put("SINA", new String[]{key, secret, redirectUrl});
    }

    public static void setWeixin(String appId, String secret) {
        keys.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }
}
