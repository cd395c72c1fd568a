/*
 * A page of topics; each NRDetailListItem holds an id, a title, a date string and a big cover url.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NRDetailListResp extends NObjectList {

    public List<NRDetailListItem> topic_list;

    public static class NRDetailListItem extends NObject {
        public int topic_id;
        public String title;
        public String date;
        public String big_cover;
    }
}
