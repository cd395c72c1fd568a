/*
 * Derives a save name from the music's Mid, or an empty string for null music.
 */
package com.dorbedor.radio.core.download;

import com.dorbedor.radio.entitys.Music;

public class Utils {

	public static String getMusicSaveName(Music music) {

		String saveName = "";
		if (music != null) {
			saveName = music.getMid().toString();
		}

		return saveName;
	}
}
