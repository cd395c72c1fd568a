package com.dorbedor.radio.models.core;

import rx.Observable;

/**
 * All keys share the "IM_PUSH_" prefix. The observe methods emit the pushed ids, and
 * getTopicRadioType returns the radio type of the pushed topic at once.
 */
public interface PushParams {
    String KEY_SYNC_UID = "IM_PUSH_SYNC_UID";
    String KEY_UID = "IM_PUSH_UID";
    String KEY_MID = "IM_PUSH_MID";
    String KEY_RADIO_TYPE = "IM_PUSH_RADIO_TYPE";
    String KEY_ACTION = "IM_PUSH_ACTION";
    String KEY_TID = "IM_PUSH_TID";
    String KEY_AID = "IM_PUSH_AID";
    String KEY_PID = "IM_PUSH_PID";

    /**
     * 获取推送的用户ID
     */
    Observable<Integer> observeUid();

    /**
     * 获取推送的活动ID
     */
    Observable<Integer> observeAid();

    /**
     * 获取推送的话题ID
     */
    Observable<Integer> observeTid();

    /**
     * 获取推送的音乐ID
     */
    Observable<Integer> observeMid();

    /**
     * 获取推送的歌单ID
     */
    Observable<Integer> observePid();

    /**
     * 获取推送话题的电台类型
     */
    int getTopicRadioType();

    /**
     * 设置推送的话题ID及其电台类型
     */
    void setTopic(int tid, int radioType);

    /**
     * 设置MID
     */
    void setMid(int mid);

    /**
     * 设置AID
     */
    void setAid(int aid);

    /**
     * 设置PID
     */
    void setPid(int pid);

    /**
     * 设置UID
     */
    void setUid(int uid);
}
