/*
 * Holds one timed lyric line and parses a single LRC line into one row per leading time tag, all
 * sharing the same text. parse consumes back-to-back time tags at the start, splits them apart and
 * converts each with parseTimeMillis. A line with a non-time bracket tag and no offset becomes one
 * row at time zero. Rows compare by time, so lists of them can be sorted.
 */
package com.dorbedor.radio.ui.widget.lrc;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcRow implements Comparable {
    public static final String TAG = "LrcRow";

    /**
     * Matches a time tag at the start, such as [01:23], [01:23.45] or [01:23:456]; the class also
     * admits a pipe as the separator.
     */
    private static Pattern TIME_TAG_PATTERN = Pattern.compile("^\\[\\d{1,2}:\\d{2}([.|:]\\d{2,3})?\\]");
    /**
     * Matches from a leading [ up to the last ] in the input, because the class takes any
     * character greedily.
     */
    private static Pattern TAG_PATTERN = Pattern.compile("^\\[[\\s|\\S]*\\]");

    /**
     * Tag text without brackets, e.g. 01:23.45.
     */
    public String timeText;
    /**
     * Milliseconds computed by parseTimeMillis.
     */
    public long time;
    public String text;


    @Override
    public int compareTo(Object another) {
        return compareByTime((LrcRow) another);
    }

    public int compareByTime(LrcRow another) {
        // Time difference in millis narrowed to int; negative when this row comes first.
        return (int)(this.time - another.time);
    }

    public LrcRow() {
        super();
    }

    public LrcRow(String timeText, long time, String text) {
        super();
        this.timeText = timeText;
        this.time = time;
        this.text = text;
    }

    public static List<LrcRow> parse(String lyric) throws LrcParseException {
        if (!TextUtils.isEmpty(lyric)){
            Matcher matcher = TIME_TAG_PATTERN.matcher(lyric);
            if (matcher.find()){
                List<LrcRow> rows = null;
                try{
                    // splitIdx is the index of the closing ] of the latest tag; region restarts
                    // the anchored match right after it, so only back-to-back tags are consumed.
                    // For [00:01.00][00:05.00]Hi it ends at the second ].
                    int splitIdx = matcher.end() - 1;
                    while (matcher.region(splitIdx + 1, lyric.length()).find()) {
                        splitIdx = matcher.end() - 1;
                    }
                    String content = lyric.substring(splitIdx + 1, lyric.length());
                    String timeLineStr = lyric.substring(0, splitIdx + 1);
                    // Brackets become dashes, and splitting on them yields the bare tags plus
                    // empty pieces that are skipped below.
                    String[] timeStrArray = timeLineStr.replace("[", "-").replace("]", "-").split("-");
                    List<LrcRow> parsedRows = new ArrayList<LrcRow>();
                    for (String timeStr : timeStrArray){
                        if (timeStr.trim().length() == 0) continue;
                        // Each tag gets its own row with the same content.
                        LrcRow lrcRow = new LrcRow(timeStr, parseTimeMillis(timeStr), content);
                        parsedRows.add(lrcRow);
                    }
                    rows = parsedRows;
                }catch (Exception ex){
                    // Any exception while splitting or converting is logged, and null is returned.
                    Log.e(TAG, "createRows exception:" + ex.getMessage());
                }
                return rows;
            } else{
                matcher = TAG_PATTERN.matcher(lyric);
                // A leading bracket tag that is not a time, with no offset: anywhere, becomes one
                // row at time zero; the ti:, ar:, al: and by: markers are removed and the first
                // and last characters are dropped.
                if (matcher.find() && !lyric.contains("offset:")) {
                    lyric = lyric.replace("ti:", "").replace("ar:","").replace("al:","").replace("by:", "");
                    LrcRow lrcRow = new LrcRow("00:00.00", 0, lyric.substring(1, lyric.length()-1));
                    return Collections.singletonList(lrcRow);
                }
            }
        }
        // Empty input, a line without a leading tag, or one containing offset: gives null.
        return null;
    }

    private static long parseTimeMillis(String timeStr){
        // Treats . and : alike, so 01:23.45 splits into 01, 23 and 45.
        timeStr = timeStr.replace('.', ':');
        String[] tempArr = timeStr.split(":");
        long timeMillis = Integer.valueOf(tempArr[0]) * 60 * 1000;
        timeMillis += Integer.valueOf(tempArr[1]) * 1000;
        // Without a fraction only minutes and seconds count.
        if (tempArr.length < 3) {
            return timeMillis;
        }
        // Three digits are millis and two are hundredths; e.g. 01:23.45 gives 60000 + 23000 + 450
        // = 83450.
        if (tempArr[2].length() > 2) {
            timeMillis += Integer.valueOf(tempArr[2]);
        } else {
            timeMillis += Integer.valueOf(tempArr[2]) * 10;
        }
        return timeMillis;
    }
}
