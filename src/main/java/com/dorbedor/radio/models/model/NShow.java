/*
 * A show listing with its cover, times, prices, artists, publisher, venue and favoured flag; the
 * nested Action names a favour (0) or unfavour (1) request for one show by aid.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NShow extends NObject {

    public int aid;
    public String title;
    public String cover;
    /**
     * Show times, in seconds.
     */
    public List<Long> time;
    /**
     * Each entry pairs a price type with an amount, see NPrice.
     */
    public List<NPrice> price;
    public String purchase_url;
    public boolean favoured;
    public int action_type;
    public String activity_type;
    public List<NUser> artist_list;
    public NUser publisher;
    public String location;
    public String venue_name;
    public String detail;
    public String detail_url;

    /**
     * A favour (action_type 0) or unfavour (1) of the show aid.
     */
    public static class Action {
        public final int action_type;
        public final int aid;

        public Action(int action_type, int aid) {
            this.action_type = action_type;
            this.aid = aid;
        }
    }
}
