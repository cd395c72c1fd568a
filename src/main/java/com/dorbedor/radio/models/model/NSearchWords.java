/*
 * Default search words with and without a bind, their md5 and an attached media entry.
 */
package com.dorbedor.radio.models.model;

public class NSearchWords extends NObject {

    public String default_words_md5;
    public String word_with_bind;
    public String word_without_bind;
    public NCarousel media_info;

    /**
     * True when there is no word to show.
     */
    public boolean invalid() {
        // Invalid only when both words are null or empty; one usable word is enough.
        return (word_with_bind == null || word_with_bind.isEmpty())
                && (word_without_bind == null || word_without_bind.isEmpty());
    }
}
