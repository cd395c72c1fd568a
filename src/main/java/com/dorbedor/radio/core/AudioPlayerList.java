package com.dorbedor.radio.core;

import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The older player's three playlists (0 hot, 1 favourites, 2 private FM), each with its own
 * current index, and which of them is playing (CPLT). A song stands once in a list (Music.equals
 * compares mid). savePlayList stores the whole state in the preferences and init reads it back.
 */
public class AudioPlayerList {

	public static final String[] RADIO_NAME = {"热门推荐", "我的最爱", "私人FM"};

	private static final String SAVED_KEY = "audio_player_list";

	private State state = new State();

	/** What is stored: the lists, their current indexes and the current list type. */
	private static class State {
		List<ArrayList<Music>> lists = new ArrayList<>();
		int[] indexes = new int[RADIO_NAME.length];
		int cplt = 0;

		State() {
			for (int i = 0; i < RADIO_NAME.length; i++) {
				lists.add(new ArrayList<Music>());
			}
		}
	}

	public void init() {
		State saved = PreferenceUtils.getObject(SAVED_KEY, State.class);
		if (saved != null && saved.lists != null && saved.lists.size() == RADIO_NAME.length
				&& saved.indexes != null && saved.indexes.length == RADIO_NAME.length) {
			state = saved;
		}
	}

	public void savePlayList() {
		PreferenceUtils.putObject(SAVED_KEY, state);
	}

	public ArrayList<Music> getPlayList(int type) {
		return state.lists.get(type);
	}

	public ArrayList<Music> getCurrentPlayList() {
		return getPlayList(state.cplt);
	}

	/** Current playlist type. */
	public int getCPLT() {
		return state.cplt;
	}

	public void setCurrentPlaylist(int type) {
		state.cplt = type;
	}

	public int getCurrentIndex() {
		return state.indexes[state.cplt];
	}

	public void setCurrentIndex(int idx) {
		state.indexes[state.cplt] = idx;
	}

	public boolean isValidCurIdx() {
		int idx = getCurrentIndex();
		return idx >= 0 && idx < getCurrentPlayList().size();
	}

	/** The current song, or null when the current index is outside the current list. */
	public Music getCurrent() {
		return isValidCurIdx() ? getCurrentPlayList().get(getCurrentIndex()) : null;
	}

	/** Steps back; from the first song to the last. */
	public void prev() {
		int size = getCurrentPlayList().size();
		if (size > 0) {
			setCurrentIndex(getCurrentIndex() <= 0 ? size - 1 : Math.min(getCurrentIndex() - 1, size - 1));
		}
	}

	/** Steps on; from the last song to the first. */
	public void next() {
		int size = getCurrentPlayList().size();
		if (size > 0) {
			setCurrentIndex(getCurrentIndex() + 1 >= size || getCurrentIndex() < 0 ? 0 : getCurrentIndex() + 1);
		}
	}

	/** Appends the song unless the list has it; returns its position. */
	public int addToPlayList(int type, Music music) {
		ArrayList<Music> list = getPlayList(type);
		int idx = list.indexOf(music);
		if (idx == -1) {
			list.add(music);
			idx = list.size() - 1;
		}
		return idx;
	}

	/** Appends the songs the list lacks; returns the position the first new one got. */
	public int addToPlayList(int type, List<Music> musics) {
		ArrayList<Music> list = getPlayList(type);
		int idx = list.size();
		for (Music music : musics) {
			if (list.indexOf(music) == -1) {
				list.add(music);
			}
		}
		return idx;
	}

	public void remove(int type, int idx) {
		ArrayList<Music> list = getPlayList(type);
		if (idx >= 0 && idx < list.size()) {
			list.remove(idx);
			// The current song keeps its place when one before it goes.
			if (idx < state.indexes[type]) {
				state.indexes[type]--;
			}
		}
	}

	public void remove(int type, Music music) {
		remove(type, getPlayList(type).indexOf(music));
	}

	public void clearPlaylist(int type) {
		getPlayList(type).clear();
		state.indexes[type] = 0;
	}

	public void clearPlaylist() {
		for (int type = 0; type < RADIO_NAME.length; type++) {
			clearPlaylist(type);
		}
	}
}
