/*
 * A named group of tags with limit_count, an int limit attached to the group.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NTagGroup extends NObject {

    public String name;
    public int limit_count;
    public List<NTag> tag_list;
}
