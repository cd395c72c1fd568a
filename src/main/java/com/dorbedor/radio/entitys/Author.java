/*
 * Serializable author entity whose four-argument constructor passes uid, nick, avatar and link to
 * AuthorBase.
 */
package com.dorbedor.radio.entitys;

import java.io.Serializable;

public class Author extends AuthorBase implements Serializable {

	public Author() {
	}

	 public Author(Long uid, String nick, String avatar, String link) {
	 super(uid, nick, avatar, link);
	 }

}
