/*
 * Holds the user id shared by all collectors; switchToUid changes it for every record built
 * afterwards.
 */
package com.dorbedor.radio.models.datacollection.collect;

/**
 * 数据收集的基本信息类
 */
public class BaseCollection {
    protected static int userUid = 0;

    protected static String undefinedUid = "undefined";

    protected BaseCollection() {}

    public static void switchToUid(int uid) {
        userUid = uid;
    }
}
