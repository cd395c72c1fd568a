// Stand-in for the Umeng social share SDK (UMSocialService, old API), written for this project.
// It contacts nobody: a post or direct share reports onStart, then onComplete with code 200, as a
// share that went through.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final SocializeEntity entity;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    private void share(final SHARE_MEDIA platform, final SnsPostListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200, entity);
            }
        });
    }
}
