package com.dorbedor.radio.models.core;

import rx.Observable;

/**
 * All keys share the "IM_PUSH_" prefix. Getters return Observable<Integer> except getPid, which
 * returns the int at once. KEY_AID has a setter here but no getter.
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
     * 获取Sync数据
     */
    Observable<Integer> getSyncUid();

    /**
     * 获取Uid数据
     */
    Observable<Integer> getUid();

    /**
     * 获取Mid数据
     */
    Observable<Integer> getMid();

    /**
     * 获取Action数据
     */
    Observable<Integer> getAction();

    /**
     * 获取TID数据
     */
    Observable<Integer> getTid();

    /**
     * 获取PID数据
     */
    int getPid();

    /**
     * 设置Sync & Uid
     */
    void setSyncIds(int sync, int uid);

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
