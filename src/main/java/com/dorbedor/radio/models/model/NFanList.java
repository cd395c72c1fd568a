/*
 * A page of users in fans_list, with total_fans_count beside the page.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NFanList extends NObjectList {

    public List<NUser> fans_list;
    public int total_fans_count;
}
