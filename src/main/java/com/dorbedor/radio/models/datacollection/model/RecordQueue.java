/*
 * Buffers records in memory under one lock, then writes them all through RecordHelper and empties
 * the buffer.
 */
package com.dorbedor.radio.models.datacollection.model;

import com.dorbedor.radio.models.datacollection.Data.Record;

import java.util.ArrayList;

public class RecordQueue {
	private static final Object sLock = new Object();
	private static ArrayList<Record> sRecords = new ArrayList<Record>();
	public static void put(long time, String host, String log) {
		synchronized (sLock) {
			sRecords.add(new Record(time, host, log));
		}
	}
	/**
	 * put blocks until dump ends, and each insert result is ignored before clearing.
	 */
	public static void dump() {
		synchronized (sLock) {
			if(sRecords.size() == 0){
				return;
			}
			for(Record item : sRecords){
				RecordHelper.insertRecord(item);
			}
			sRecords.clear();
		}
	}
}
