/*
 * Carries what the lyrics preview needs as one Serializable value: the template type (one of the
 * three constants below), the song, the chosen lines, and an image path taken from the song's
 * cover.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import com.dorbedor.radio.models.model.NMusic;

import java.io.Serializable;
import java.util.ArrayList;

public class LyricsShareParams implements Serializable {
    public static final int TEMPLATE_SIMPLE = 0;
    public static final int TEMPLATE_IMAGE_TEXT = 1;
    public static final int TEMPLATE_PURE_TEXT = 2;

    public String imagePath;
    public NMusic music;
    public int type;
    public ArrayList<String> lines;

    public LyricsShareParams(int templateIndex, NMusic music, ArrayList<String> lines) {
        this.type = templateIndex;
        this.music = music;
        this.lines = lines;
        // music must not be null, since its cover is read here.
        this.imagePath = music.getCover();
    }
}
