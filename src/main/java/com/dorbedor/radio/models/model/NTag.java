/*
 * Represents a tag by id and name. Equality and hashing use tag_id only, so tags with the same id
 * match regardless of name.
 */
package com.dorbedor.radio.models.model;

public class NTag extends NObject {
    public final int tag_id;
    public final String name = null;

    public NTag() {
        tag_id = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
        	return true;
        }
        if (o == null || getClass() != o.getClass()) {
        	return false;
        }

        NTag tag = (NTag) o;
        if (tag_id != tag.tag_id) {
        	return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return tag_id;
    }
}
