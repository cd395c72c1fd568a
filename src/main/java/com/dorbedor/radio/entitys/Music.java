/*
 * Extends MusicBase with JSON parsing, list flags and mid-based equality. Both parsers let Gson
 * fill the nested author and share objects, then copy them into the flat author_* and share_*
 * fields that the getters read. initwhichlist stamps songs with one list flag, finds each stored
 * row by mid through the MusicDao, and merges flags. Only the favourite case writes the row back.
 */
package com.dorbedor.radio.entitys;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.database.DatabaseManager;
import com.dorbedor.radio.database.MusicDao;
import org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Music extends MusicBase implements Serializable {

	public Music() {
	}

	public Music(Long mid) {
		super(mid);
	}

	public Music(Long mid, String mediaName, Long length, Float size,
			String big_cover, String cover, String url, Long author_uid,
			String author_nick, String author_avatar, String author_link,
			String link, Boolean is_like, String share_text,
			String share_image, String share_url, Integer whichlist) {
		super(mid, mediaName, length, size, big_cover, cover, url, author_uid,
				author_nick, author_avatar, author_link, link, is_like,
				share_text, share_image, share_url, whichlist);
	}

	public Music(Long mid, String mediaName, Long length, float size,
			String big_cover, String cover, String url, Author author,
			String link, Boolean is_like, Share share, Integer whichlist) {
		super(mid, mediaName, length, size, big_cover, cover, url, author.uid,
				author.nick, author.avatar, author.link, link, is_like,
				share.text, share.image, share.url, whichlist);
	}

	/**
	 * Bit flags OR-ed into whichlist, so one song can sit in several lists: GENE|HOT is 0x0005.
	 */
	public static final int WHICH_LIST_GENE = 0x0001;
	public static final int WHICH_LIST_FAVOR = 0x0002;
	public static final int WHICH_LIST_HOT = 0x0004;

	/**
	 * 标记歌曲所属列表，并与本地数据库中的同一歌曲合并列表标记
	 * 
	 * @param musicList
	 *            要标记的歌曲列表
	 * @param whichlist
	 *            列表类型
	 */
	public static void initwhichlist(List<Music> musicList, int whichlist) {
		if (!CollectionUtils.isEmpty(musicList)) {
			MusicDao musicDao = DatabaseManager.session.getMusicDao();

			// Any other value, including combined flags such as 0x0003, leaves the list untouched.
			switch (whichlist) {
			case WHICH_LIST_GENE:
				for (Music music : musicList) {
					// Replaces any flags the song arrived with; bits of other lists come back only
					// through the merge.
					music.setWhichlist(WHICH_LIST_GENE);
					// unique() yields null when no stored row has this mid.
					Music targetMusic = musicDao.queryBuilder().where(
							MusicDao.Properties.Mid.eq(music.getMid()))
							.unique();
					if (targetMusic != null) {
						// Merges in memory only; the stored row is not saved in this branch.
						music.mergeWhichlist(targetMusic);
					}
				}
				break;

			case WHICH_LIST_FAVOR:
				for (Music music : musicList) {
					music.setWhichlist(WHICH_LIST_FAVOR);
					Music targetMusic = musicDao.queryBuilder().where(
							MusicDao.Properties.Mid.eq(music.getMid()))
							.unique();
					// mergeWhichlist edits the favourite bit on targetMusic itself, hence the
					// save. Example: song 0x0002 against stored row 0x0001 leaves both at 0x0003
					// and returns true, so the row is written.
					if (targetMusic != null && music.mergeWhichlist(targetMusic)) {
						musicDao.insertOrReplace(targetMusic);
					}
				}
				break;

			case WHICH_LIST_HOT:
				for (Music music : musicList) {
					music.setWhichlist(WHICH_LIST_HOT);
					Music targetMusic = musicDao.queryBuilder().where(
							MusicDao.Properties.Mid.eq(music.getMid()))
							.unique();
					if (targetMusic != null) {
						music.mergeWhichlist(targetMusic);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Returns null for a null object, a missing music_list array or malformed JSON, after printing
	 * the stack trace. Each element must carry author and share objects, or a NullPointerException
	 * escapes.
	 */
	public static List<Music> getMusicListFromJson(JSONObject jsonObject) {
		List<Music> musicList = null;
		if (jsonObject != null) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("music_list");
				musicList = DorbedorApplication.GSON.fromJson(
						jsonObject.getJSONArray("music_list").toString(),
						new TypeToken<List<Music>>() {
						}.getType());
				if (!CollectionUtils.isEmpty(musicList) && jsonArray != null) {
					for (int i = 0; i < musicList.size(); i++) {
						Music music = musicList.get(i);
						Author author = music.author;
						Share share = music.share;
						music.author_uid = author.uid;
						music.author_nick = author.nick;
						music.author_avatar = author.avatar;
						music.author_link = author.link;
						music.share_text = share.text;
						music.share_image = share.image;
						music.share_url = share.url;
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return musicList;
	}

	/**
	 * jsonObject must be non-null and hold author and share objects; unlike the list parser, a
	 * JsonSyntaxException reaches the caller.
	 */
	public static Music getMusicFromJson(JSONObject jsonObject) {
		Music music = DorbedorApplication.GSON.fromJson(jsonObject.toString(),
				new TypeToken<Music>() {
				}.getType());
		if (music != null) {
			music.author_uid = music.author.uid;
			music.author_nick = music.author.nick;
			music.author_avatar = music.author.avatar;
			music.author_link = music.author.link;
			music.share_text = music.share.text;
			music.share_image = music.share.image;
			music.share_url = music.share.url;
		}
		return music;
	}

	/**
	 * Songs are equal when their mids match; mid must be non-null and the argument a Music, or
	 * NullPointerException or ClassCastException follows.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		return mid.equals(((Music) object).getMid());
	}

}
