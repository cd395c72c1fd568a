/*
 * Holds one page of search results for a keyword, with separate music, musician and playlist lists
 * plus a generic real list. It inherits paging from NObjectList with 20 items per page. zip merges
 * three per-category searches into an ordered map, and hasResult and resultTypeCount inspect such
 * a map.
 */
package com.dorbedor.radio.models.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NSearch extends NObjectList {
    public static final String SEARCH_NO_RESULT = "no_result";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String SEARCH_HOT_WORDS = "search_hot_words";
    public static final String SEARCH_MUSIC = "music";
    public static final String SEARCH_MUSICIAN = "musician";
    public static final String SEARCH_PLAYLIST = "playlist";
    public String keyword = "";

    public final List<NMusic> music_list; 

    public final List<NUser> author_list;
    public final List<NPlaylist> playlist_list;

    public NJoke joke = new NJoke();

    /**
     * Defaults to an immutable empty list; zip uses its emptiness to decide whether a category
     * goes into the map.
     */
    public List real = Collections.emptyList();

    public String type = "";

    public NSearch() {
        super(0, NObjectList.EVERY_PAGE_COUNT, 0, 0);
        // Replaces the "" initializer, so a search built this way starts with a null keyword.
        this.keyword = null;
        music_list = new ArrayList<NMusic>(NObjectList.EVERY_PAGE_COUNT);
        author_list = new ArrayList<NUser>(NObjectList.EVERY_PAGE_COUNT);
        playlist_list = new ArrayList<NPlaylist>(NObjectList.EVERY_PAGE_COUNT);
    }

    public NSearch(NJoke joke, String keyword) {
        this();
        this.joke = joke;
        this.keyword = keyword;
    }

    /**
     * Keys are inserted in music, musician, playlist order, each only if its real list is
     * non-empty. When none qualify, the map holds a single no_result entry built from the music
     * search's joke and keyword.
     */
    public static LinkedHashMap<String, NSearch> zip(NSearch musics, NSearch musicians, NSearch playlists) {
        LinkedHashMap<String, NSearch> list = new LinkedHashMap<String, NSearch>(3);
        if (!musics.real.isEmpty()) {
            list.put(SEARCH_MUSIC, musics);
        }
        if (!musicians.real.isEmpty()) {
            list.put(SEARCH_MUSICIAN, musicians);
        }
        if (!playlists.real.isEmpty()) {
            list.put(SEARCH_PLAYLIST, playlists);
        }
        if (list.isEmpty()) {
            NSearch noResult = new NSearch(musics.joke, musics.keyword);
            list.put(SEARCH_NO_RESULT, noResult);
        }
        return list;
    }

    /**
     * Tests the typed lists rather than real. Because map.get returns null for a missing key, the
     * map must contain all three category keys.
     */
    public static boolean hasResult(Map<String, NSearch> map) {
        return !map.get(SEARCH_MUSIC).music_list.isEmpty()
                || !map.get(SEARCH_MUSICIAN).author_list.isEmpty()
                || !map.get(SEARCH_PLAYLIST).playlist_list.isEmpty();
    }

    /**
     * Counts non-empty categories under the same precondition; for example, songs and playlists
     * found but no musicians gives 2.
     */
    public static int resultTypeCount(Map<String, NSearch> map) {
        int count = 0;
        if (!map.get(SEARCH_MUSIC).music_list.isEmpty()) {
            count++;
        }
        if (!map.get(SEARCH_MUSICIAN).author_list.isEmpty()) {
            count++;
        }
        if (!map.get(SEARCH_PLAYLIST).playlist_list.isEmpty()) {
            count++;
        }
        return count;
    }
}
