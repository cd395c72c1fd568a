package com.dorbedor.radio.ui.widget.lrc;

import java.util.List;

/**
 * Rows must be in ascending time order. A thrown exception makes IMLrcView show raw text.
 */
public interface LrcParser {
    /**
     * 从字符串生成歌词列表 ，歌词列表必须是时间正序。
     *
     * @param lrcStr 歌词字符串。
     */
    List<LrcRow> parse(String lrcStr) throws Exception;
}
