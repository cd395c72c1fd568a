/*
 * Response bean with the hot search words and their hot_words_hash, also carried by NSplash.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

import java.util.List;

public class NHotWords extends NObject {

    public String hot_words_hash;
    public List<String> hot_words;
}
