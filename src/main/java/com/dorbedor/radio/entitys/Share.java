/*
 * Serializable share entity whose three-argument constructor passes text, image and url to
 * ShareBase.
 */
package com.dorbedor.radio.entitys;

import java.io.Serializable;

public class Share extends ShareBase implements Serializable {

	public Share(){}
	
	public Share(String text, String image, String url) {
		super(text, image, url);
	}
}
