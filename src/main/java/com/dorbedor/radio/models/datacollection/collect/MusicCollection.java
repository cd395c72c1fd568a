/*
 * Tracks listening time per track as a state machine over static fields shared across the process.
 * selectMusic closes the current track and starts the next one, while playAtSecond and
 * pauseAtSecond open and close [start, end] segments in seconds. When a track is left after more
 * than 3 seconds, its segments are queued as a music_stats record stamped with its selection time.
 * A PASS behavior is also recorded if less than a third of the track was heard.
 */
package com.dorbedor.radio.models.datacollection.collect;

import com.dorbedor.radio.models.datacollection.util.Logger;
import com.dorbedor.radio.models.datacollection.model.RecordQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐播放统计相关
 * 包含单曲播放时长等信息
 */
public class MusicCollection extends BaseCollection {

    /**
     * -1 means no track has been selected yet or, for playStartSecond, that no segment is open.
     */
    private static int musicId = -1;
    private static int playStartSecond = -1;
    private static ArrayList<int[]> playSegments = new ArrayList<>();
    private static long selectTime;
    private static int musicDuration;

    protected static String musicRecordType = "music_stats";

    // 禁止被实例化
    public MusicCollection() {
        throw new UnsupportedOperationException("You should not create any instance of class MusicCollection");
    }

    public static void selectMusic(int newMusicId, int newMusicDuration,
                                    int currentPlayPositionInMilliSec) {
        int seconds = 0;
        // A zero id returns before any state changes, so the current track stays selected.
        if(newMusicId == 0) return;
        else if(currentPlayPositionInMilliSec == 0) {
            // no play position given, fall back to the whole duration
            seconds = musicDuration;
        }
        else seconds = currentPlayPositionInMilliSec / 1000;

        // skip recording if the music was played for 3 seconds or less
        if(seconds > 3) {
            // Closes the open segment at the point the track is left; if no segment is open, this
            // only logs.
            pauseAtSecond(seconds);

            // record previously selected music, if necessary
            if(musicId > 0 && selectTime > 0 && playSegments.size() != 0) {
                JSONObject valKeys = new JSONObject();
                try {
                    valKeys.put("user_uid", String.valueOf(userUid));
                    valKeys.put("music_id", String.valueOf(musicId));
                    JSONArray playDurations = new JSONArray();
                    for(int [] segment : playSegments) {
                        JSONArray duration = new JSONArray();
                        duration.put(segment[0]);
                        duration.put(segment[1]);
                        playDurations.put(duration);
                    }
                    valKeys.put("duration", playDurations);

                } catch(JSONException e) {
                    Logger.debug("selectMusic() " + e.getLocalizedMessage());
                }

                RecordQueue.put(selectTime, musicRecordType, valKeys.toString());
            }

            // considered as the music is passed if the music is played less than one-third
            if(seconds * 3 < musicDuration) {
                BehaviorCollection.recordBehavior(BehaviorCollection.PASS, musicId);
            }
        }

        musicId = newMusicId;
        musicDuration = newMusicDuration; // unit: second
        selectTime = System.currentTimeMillis() / 1000;
        // A track left after 3 seconds or less reaches this point with its segments unsaved, and
        // clearing discards them.
        playSegments.clear();
        // Setting 0 treats the new track as already playing from its start, so the next expected
        // call is pauseAtSecond, not playAtSecond.
        playStartSecond = 0;
    }

    public static void playAtSecond(int second) {
        if(musicId == -1) {
            Logger.debug("No music is selected, plz call selectMusic first");
        }
        else if(playStartSecond != -1) {
            Logger.debug("Music is playing, playAtSecond shouldn't be called twice");
        }
        else playStartSecond = second;
    }

    public static void pauseAtSecond(int second) {
        if(playStartSecond == -1) {
            Logger.debug("Music isn't playing, plz call playAtSecond first");
        }
        else {
            // Each pause appends one segment, so a track paused and resumed twice yields two pairs
            // in its record.
            playSegments.add(new int[]{playStartSecond, second});
            playStartSecond = -1;
        }
    }

}
