// Stand-in for the Umeng social share SDK (SHARE_MEDIA), written for this project: the share
// platforms the app names. It contacts nobody.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, RENREN, DOUBAN, SMS;

    /** The platform with this name (case ignored), or null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
