/*
 * Holds two groups of integer counters, all_* totals and new_* counts. The no-argument constructor
 * sets every one of them to zero, and since they are final they keep those values.
 */
package com.dorbedor.radio.models.model;

public class NNewMessageCount extends NObject {
	public final int all_subscribe_count;
	public final int all_rec_count;
	public final int all_send_count;
	public final int all_notice_count;
	
	
	public final int new_subscribe_count;
	public final int new_rec_count;
	public final int new_send_count;
	public final int new_follow_count;
	public final int new_notice_count;
	public final int new_music_count;
	
    public NNewMessageCount() {
        all_subscribe_count = 0;
        all_rec_count = 0;
        all_send_count = 0;
        all_notice_count = 0;
        new_subscribe_count = 0;
        new_rec_count = 0;
        new_send_count = 0;
        new_follow_count = 0;
        new_notice_count = 0;
        new_music_count = 0;
    }
    
    /**
     * Equality compares only the six new_* counters, so two instances that differ just in their
     * all_* totals are equal. The getClass check rejects subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NNewMessageCount count = (NNewMessageCount) o;

        if (new_subscribe_count != count.new_subscribe_count) return false;
        if (new_rec_count != count.new_rec_count) return false;
        if (new_send_count != count.new_send_count) return false;
        if (new_follow_count != count.new_follow_count) return false;
        if (new_notice_count != count.new_notice_count) return false;
        if (new_music_count != count.new_music_count) return false;

        return true;
    }
}
