// Stand-in for the Umeng social share SDK (share content of one platform, old API), written for
// this project.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    protected String title;
    protected String shareContent;
    protected String targetUrl;
    protected UMImage shareImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
