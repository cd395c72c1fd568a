/*
 * A page of bill entries in bill_record_list, on top of the NObjectList fields.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NBillRecordList extends NObjectList {

    public List<NBillRecord> bill_record_list;
}
