/*
 * Holds the full genre list, read through Gson from the genre_list_with_all field.
 */
package com.dorbedor.radio.api.gene;

import com.google.gson.annotations.Expose;
import com.dorbedor.radio.api.base.IAKObject;

import java.util.ArrayList;

public class IAKGenreList extends IAKObject {

	@Expose
	public final ArrayList<IAKGenre> genre_list_with_all = null;
}
