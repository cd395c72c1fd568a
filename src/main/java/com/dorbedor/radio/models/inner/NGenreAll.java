/*
 * Response bean holding the full genre list with its genre_list_hash, a field NSplash also
 * carries.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NGenre;

import java.util.List;

public class NGenreAll extends NObject {

    public String genre_list_hash;
    public List<NGenre> genre_list;
}
