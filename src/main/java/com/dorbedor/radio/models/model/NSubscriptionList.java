/*
 * A page of followed users, with total_subscribe_count beside it.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NSubscriptionList extends NObjectList {

    public List<NUser> follow_list;
    public int total_subscribe_count;
}
