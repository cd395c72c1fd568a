package com.dorbedor.radio.api.gene;

import com.google.gson.annotations.Expose;
import com.dorbedor.radio.api.base.IAKObject;

/**
 * One music genre, identified by gid.
 */
public class IAKGenre extends IAKObject {

	// e.g. Anime
	@Expose
	public final String en = null;

	// e.g. 动漫
	@Expose
	public final String zh = null;

	// e.g. anime, otome
	@Expose
	public final String tag = null;

	/**
	 * The gid identifies a genre in equals and hashCode, and IMGene uses it to pick an image.
	 */
	@Expose
	public final int gid;

	@Expose
	public final boolean is_choose;

	// assigned in the constructor so the values are not compile-time constants
	public IAKGenre() {
		gid = 0;
		is_choose = false;
	}

	// hashCode and equals to tell if two IAKGenre objects with the same gid.
	public boolean equals(Object o) {
		boolean result = false;
		if (o == this) {
			result = true;
		} else if ((o == null) || (o.getClass() != this.getClass())) {
			result = false;
		} else {
			// object must be IAKGenre at this point
			IAKGenre iakGenre = (IAKGenre) o;
			// Genres with the same gid are equal even if their names or is_choose differ.
			result = (iakGenre.gid == gid);
		}
		return result;
	}

	public int hashCode() {
		return gid;
	}
}
