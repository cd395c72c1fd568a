/*
 * Turns a user action on a track into a queued behavior_stats record that holds the user id, the
 * behavior name and the track id, timestamped in Unix seconds.
 */
package com.dorbedor.radio.models.datacollection.collect;

import com.dorbedor.radio.models.datacollection.util.Logger;
import com.dorbedor.radio.models.datacollection.model.RecordQueue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为统计相关
 * 包含收藏、取消收藏、删除、跳过等行为
 */
public class BehaviorCollection extends BaseCollection {

    public static final String FAVORITE_ADD = "favorite_add";       // 收藏

    public static final String FAVORITE_REMOVE = "favorite_remove"; // 取消收藏

    public static final String TRASH_ADD = "trash_add";             // 删除

    public static final String PASS = "pass";                       // 跳过

    private static final ArrayList<String> BEHAVIORS = new ArrayList<>(Arrays.asList(
            FAVORITE_ADD, FAVORITE_REMOVE, TRASH_ADD, PASS
    ));

    protected static String behaviorRecordType = "behavior_stats";

    // 禁止被实例化
    public BehaviorCollection() {
        throw new UnsupportedOperationException("You should not create any instance of class BehaviorCollection");
    }


    public static void recordBehavior(String behavior, int musicId) {

        // A track id of 0 is ignored silently. Any other id, negative ones included, goes on to
        // the behavior check, where a name outside the four constants is logged and dropped.
        if(musicId != 0) {
            if(!BEHAVIORS.contains(behavior)) {
                Logger.debug("recordBehavior failed: behavior must be one of these:" + BEHAVIORS);
                return;
            }
        }
        else return;

        JSONObject valKeys = new JSONObject();
        try{
            // The user id is stored as a string, while music_id stays a number.
            valKeys.put("user_uid", String.valueOf(userUid));
            valKeys.put("behavior", behavior);
            valKeys.put("music_id", musicId);
        } catch (JSONException e) {
            // After a JSON error the partly filled object is still queued.
            Logger.error("recordBehavior() " + e.getLocalizedMessage());
        }
        RecordQueue.put(System.currentTimeMillis() / 1000, behaviorRecordType, valKeys.toString());
    }
}
