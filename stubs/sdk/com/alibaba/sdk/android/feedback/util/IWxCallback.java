// Stand-in for the Alibaba feedback SDK (IWxCallback), written for this project.
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
