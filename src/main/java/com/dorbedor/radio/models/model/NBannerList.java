/*
 * A page of banners in banner_review_list, on top of what NObjectList adds, such as page.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NBannerList extends NObjectList {

    public List<NBanner> banner_review_list;
}
