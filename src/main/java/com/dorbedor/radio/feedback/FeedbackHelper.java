/*
 * Sets up the Alibaba feedback SDK and wraps its two features: opening a dark-themed feedback page
 * and fetching the unread reply count. The count is delivered through the nested single-method
 * Callback.
 */
package com.dorbedor.radio.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;

import java.util.HashMap;

/**
* 意见反馈
*/
public class FeedbackHelper {


    /**
     * Registers the application with FeedbackAPI under a fixed app key.
     */
    public static void init(Application app) {
        FeedbackAPI.initAnnoy(app,"YOUR_FEEDBACK_APP_KEY");
    }

    /**
     * 打开反馈
     */
    public static void openFeedback(Activity act,String userImg,String toUserImg) {
        // 打开反馈页面
        HashMap<String, String> ext = new HashMap<>();
        // UI options are passed as string pairs, and setUICustomInfo runs before the activity
        // opens so the page picks up these colors and the two avatar images.
        ext.put("enableAudio", "0");//不允许录音
        ext.put("bgColor", "#212121");
        ext.put("color", "#ffffff");
        ext.put("avatar", userImg);
        ext.put("toAvatar",toUserImg);
        ext.put("themeColor", "#161616");
        FeedbackAPI.setUICustomInfo(ext);
        FeedbackAPI.openFeedbackActivity(act);
    }

    public static void getUnreadCount(Context ctx, final Callback<Integer> callback){
        FeedbackAPI.getFeedbackUnreadCount(ctx, null, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // A success with no payload is reported as zero unread.
                if(objects==null||objects.length==0){
                    callback.call(0);
                    return;
                }
                Integer count = 0;
                // If the first element is not an Integer, the cast throws ClassCastException; it
                // is logged and the count stays 0.
                try{
                    count = (Integer)objects[0];
                }catch(Exception e){
                    e.printStackTrace();
                }
                callback.call(count);
            }

            @Override
            public void onError(int i, String s) {
                // Failures report 0, so callers get a zero count instead of an error path.
                callback.call(0);
            }

            @Override
            public void onProgress(int i) {
                callback.call(0);
            }
        });

    }

    public interface Callback<T>{
        void call(T t);
    }

}
