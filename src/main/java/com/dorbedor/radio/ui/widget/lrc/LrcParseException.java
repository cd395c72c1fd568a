/*
 * Checked exception carrying a message about a lyric that failed to parse.
 */
package com.dorbedor.radio.ui.widget.lrc;

public class LrcParseException extends Exception {
    public LrcParseException(String msg) {
        super(msg);
    }
}
