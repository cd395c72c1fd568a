package com.dorbedor.radio.entitys;

/**
 * Fields of a song's author, as parsed from the server's "author" object.
 */
public class AuthorBase {

	public Long uid;
	public String nick;
	public String avatar;
	public String link;

	public AuthorBase() {
	}

	public AuthorBase(Long uid, String nick, String avatar, String link) {
		this.uid = uid;
		this.nick = nick;
		this.avatar = avatar;
		this.link = link;
	}
}
