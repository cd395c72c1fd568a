package com.dorbedor.radio.ui.widget.lrc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default lyric parser, and the plain-text form of lyrics that cannot be shown as timed rows.
 */
public class LrcTextUtils implements LrcParser {

    /**
     * Parses each line with LrcRow.parse. A line with several time tags gives one row per tag.
     * Lines without tags are left out. The rows come back sorted by time.
     */
    @Override
    public List<LrcRow> parse(String lrcStr) throws Exception {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (TextUtils.isEmpty(lrcStr)) {
            return rows;
        }
        for (String line : lrcStr.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            List<LrcRow> lineRows = LrcRow.parse(line.trim());
            if (lineRows != null) {
                rows.addAll(lineRows);
            }
        }
        Collections.sort(rows);
        return rows;
    }

    /**
     * The lyrics without their [..] tags, one line per lyric line.
     */
    public static CharSequence format(String lrc) {
        if (TextUtils.isEmpty(lrc)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lrc.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            String text = line.replaceAll("\\[[^\\]]*\\]", "").trim();
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(text);
        }
        return sb.toString().trim();
    }
}
