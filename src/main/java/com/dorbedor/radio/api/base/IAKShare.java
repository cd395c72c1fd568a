/*
 * Share text, image and URL; declared-null finals, so only reflection sets them.
 */
package com.dorbedor.radio.api.base;

public class IAKShare extends IAKObject {
	public final String text = null;
	public final String image = null;
	public final String url = null;
}
