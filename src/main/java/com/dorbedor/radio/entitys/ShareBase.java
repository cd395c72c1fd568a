package com.dorbedor.radio.entitys;

/**
 * Fields of a song's share card, as parsed from the server's "share" object.
 */
public class ShareBase {

	public String text;
	public String image;
	public String url;

	public ShareBase() {
	}

	public ShareBase(String text, String image, String url) {
		this.text = text;
		this.image = image;
		this.url = url;
	}
}
