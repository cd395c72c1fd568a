/*
 * Holds one song's fields in two forms: flat author_* and share_* fields, plus public Author and
 * Share objects mirroring them. Nothing keeps the two in step automatically: the full constructor
 * and updateNotNull rebuild the objects from the flat values, while Music's JSON parsers copy the
 * other way. whichlist is a bit set of Music.WHICH_LIST_* flags. mergeWhichlist reconciles it with
 * the stored copy of the same song, and updateNotNull overlays another record's non-null fields.
 */
package com.dorbedor.radio.entitys;

import java.io.Serializable;

public abstract class MusicBase extends BaseCode implements Serializable {

	protected Long mid;
	protected String mediaName;
	protected Long length;
	protected Float size;
	protected String big_cover;
	protected String cover;
	protected String url;
	protected Long author_uid;
	protected String author_nick;
	protected String author_avatar;
	protected String author_link;
	protected String link;
	protected Boolean is_like;
	protected String share_text;
	protected String share_image;
	protected String share_url;
	/**
	 * Starts at 0, meaning no list; holds an OR of Music.WHICH_LIST_* flags and must stay non-null
	 * for mergeWhichlist, which unboxes it.
	 */
	protected Integer whichlist = 0x0000;
	/**
	 * Filled by Gson from nested JSON in Music's parsers; they match the flat author_* and share_*
	 * fields only after one side is copied to the other.
	 */
	public Author author;
	public Share share;

	public MusicBase() {
	};

	public MusicBase(Long mid) {
		this.mid = mid;
	}

	public MusicBase(Long mid, String mediaName, Long length, Float size,
			String big_cover, String cover, String url, Long author_uid,
			String author_nick, String author_avatar, String author_link,
			String link, Boolean is_like, String share_text,
			String share_image, String share_url, Integer whichlist) {
		this.mid = mid;
		this.mediaName = mediaName;
		this.length = length;
		this.size = size;
		this.big_cover = big_cover;
		this.cover = cover;
		this.url = url;
		this.author_uid = author_uid;
		this.author_nick = author_nick;
		this.author_avatar = author_avatar;
		this.author_link = author_link;
		this.link = link;
		this.is_like = is_like;
		this.share_text = share_text;
		this.share_image = share_image;
		this.share_url = share_url;
		this.whichlist = whichlist;
		// Builds the nested Author and Share from the flat arguments so both views start equal.
		if (author == null) {
			this.author = new Author(author_uid, author_nick, author_avatar,
					author_link);
		} else {
			author.uid = author_uid;
			author.nick = author_nick;
			author.avatar = author_avatar;
			author.link = author_link;
		}
		if (share == null) {
			share = new Share(share_text, share_image, share_url);
		} else {
			share.text = share_text;
			share.image = share_image;
			share.url = share_url;
		}
	}

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public Long getLength() {
		return length;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	public Float getSize() {
		return size;
	}

	public void setSize(Float size) {
		this.size = size;
	}

	public String getBig_cover() {
		return big_cover;
	}

	public void setBig_cover(String big_cover) {
		this.big_cover = big_cover;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getAuthor_uid() {
		return author_uid;
	}

	public void setAuthor_uid(Long author_uid) {
		this.author_uid = author_uid;
	}

	public String getAuthor_nick() {
		return author_nick;
	}

	public void setAuthor_nick(String author_nick) {
		this.author_nick = author_nick;
	}

	public String getAuthor_avatar() {
		return author_avatar;
	}

	public void setAuthor_avatar(String author_avatar) {
		this.author_avatar = author_avatar;
	}

	public String getAuthor_link() {
		return author_link;
	}

	public void setAuthor_link(String author_link) {
		this.author_link = author_link;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Boolean isLike() {
		return is_like;
	}

	public void setIs_like(Boolean is_like) {
		this.is_like = is_like;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public Integer getWhichlist() {
		return whichlist;
	}

	public void setWhichlist(Integer whichlist) {
		this.whichlist = whichlist;
	}

	/**
	 * 合并本地数据库中同一歌曲的列表标记。
	 * 
	 * @param localMusic
	 *            来自数据库的数据
	 * @return 列表标记是否有变化
	 */
	public boolean mergeWhichlist(Music localMusic) {
		boolean isChange = false;
		// Acts only when localMusic is the same song by mid, two null mids counting as equal;
		// otherwise nothing changes and false is returned. Both whichlist values must be non-null.
		if (localMusic != null && (mid == null ? localMusic.getMid() == null : mid.equals(localMusic.getMid()))) {
			// When the GENE bits differ, this object's bit is flipped, which leaves it equal to
			// localMusic's: this 0x0002 against stored 0x0001 becomes 0x0003.
			if ((localMusic.getWhichlist() & Music.WHICH_LIST_GENE) != (whichlist & Music.WHICH_LIST_GENE)) {
				if ((whichlist & Music.WHICH_LIST_GENE) == Music.WHICH_LIST_GENE) {
					whichlist = whichlist & ~Music.WHICH_LIST_GENE;
				} else {
					whichlist = whichlist | Music.WHICH_LIST_GENE;
				}
				isChange = true;
			}

			// For FAVOR the stored record localMusic is edited instead of this. A caller must save
			// localMusic to keep the change, as Music.initwhichlist does.
			if ((localMusic.getWhichlist() & Music.WHICH_LIST_FAVOR) != (whichlist & Music.WHICH_LIST_FAVOR)) {
				if ((localMusic.getWhichlist() & Music.WHICH_LIST_HOT) == Music.WHICH_LIST_FAVOR) {
					localMusic.setWhichlist(localMusic.getWhichlist()
							& ~Music.WHICH_LIST_FAVOR);
				} else {
					localMusic.setWhichlist(localMusic.getWhichlist()
							| Music.WHICH_LIST_FAVOR);
				}

				isChange = true;
			}
			// HOT follows the GENE rule: this copies the stored bit, so 0x0005 against stored
			// 0x0001 becomes 0x0001.
			if ((localMusic.getWhichlist() & Music.WHICH_LIST_HOT) != (whichlist & Music.WHICH_LIST_HOT)) {
				if ((whichlist & Music.WHICH_LIST_HOT) == Music.WHICH_LIST_HOT) {
					whichlist = whichlist & ~Music.WHICH_LIST_HOT;
				} else {
					whichlist = whichlist | Music.WHICH_LIST_HOT;
				}
				isChange = true;

			}
		}
		// True when any of the three flags differed, even if only localMusic was changed.
		return isChange;
	}

	/**
	 * 更新非空数据 将other里非空的数据更新给this
	 * 
	 * @param other
	 */
	public void updateNotNull(Music other) {
		// A self-update is a no-op; other must be non-null. Null fields in other keep this
		// object's values: if other sets only cover, only cover changes, and author and share are
		// left as they were.
		if (this != other) {
			if (other.mid != null) {
				this.mid = other.mid;
			}
			if (other.mediaName != null) {
				this.mediaName = other.mediaName;
			}
			if (other.length != null) {
				this.length = other.length;
			}
			if (other.size != null) {
				this.size = other.size;
			}
			if (other.big_cover != null) {
				this.big_cover = other.big_cover;
			}
			if (other.cover != null) {
				this.cover = other.cover;
			}
			if (other.url != null) {
				this.url = other.url;
			}
			if (other.author_uid != null) {
				this.author_uid = other.author_uid;
			}
			if (other.author_nick != null) {
				this.author_nick = other.author_nick;
			}
			if (other.author_avatar != null) {
				this.author_avatar = other.author_avatar;
			}
			if (other.author_link != null) {
				this.author_link = other.author_link;
			}
			if (other.link != null) {
				this.link = other.link;
			}
			if (other.is_like != null) {
				this.is_like = other.is_like;
			}
			if (other.share_text != null) {
				this.share_text = other.share_text;
			}
			if (other.share_image != null) {
				this.share_image = other.share_image;
			}
			if (other.share_url != null) {
				this.share_url = other.share_url;
			}
			if (other.whichlist != null) {
				// whichlist is replaced whole rather than combined as mergeWhichlist does.
				this.whichlist = other.whichlist;
			}

			// Rebuilds author from this object's merged flat fields, not other's, so an update
			// carrying only author_nick keeps the existing uid, avatar and link. A fresh Author is
			// made, so references to the old one see no change.
			if (other.author_uid != null || other.author_nick != null
					|| other.author_avatar != null || other.author_link != null) {
				author = new Author();
				author.uid = this.author_uid;
				author.nick = this.author_nick;
				author.avatar = this.author_avatar;
				author.link = this.author_link;
			}
			// Same rebuild for share when any share field arrived.
			if (other.share_text != null || other.share_image != null
					|| other.share_url != null) {
				share = new Share();
				share.text = this.share_text;
				share.image = this.share_image;
				share.url = this.share_url;
			}
		}
	}

	@Override
	public void onBeforeSave() {
	}
}
