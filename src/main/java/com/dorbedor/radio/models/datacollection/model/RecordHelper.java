/*
 * Static helpers that read, insert and delete Record rows through the shared DAO from
 * RecordSqlHelper. Each method fetches the DAO, runs one statement and logs any SQLException
 * instead of throwing it, so callers learn of failure only from the return value.
 */
package com.dorbedor.radio.models.datacollection.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorbedor.radio.models.datacollection.Data.Record;
import com.dorbedor.radio.models.datacollection.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class RecordHelper {
	
	/**
	 * Returns at most number rows, smallest id first, or null rather than an empty list on a
	 * database error.
	 */
	public static List<Record> fetchRecords(long number){
		List<Record> items = null;
		try {
			Dao<Record, Integer> dao = RecordSqlHelper.getRecordDao();
			QueryBuilder<Record, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("id", true);
			queryBuilder.limit(number);
			PreparedQuery<Record> query = queryBuilder.prepare();
			items = dao.query(query);
		} catch (SQLException e) {
			Logger.debug("fetchDataBefore: " + e.getLocalizedMessage());
		}
		return items;
	} 

	/**
	 * True only when create completes without an SQLException.
	 */
	public static boolean insertRecord(Record item) {
		boolean isSuccess = false;
		try {
			Dao<Record, Integer> dao = RecordSqlHelper.getRecordDao();
			dao.create(item);
			isSuccess = true;
		} catch (SQLException e) {
			Logger.debug("insertDataWithTime: "+e.getLocalizedMessage());
		}
		return isSuccess;
	}

	public static boolean removeRecordsBeforeRowId(int rowId) {
		boolean bRet = true;
		try {
			Dao<Record, Integer> dao = RecordSqlHelper.getRecordDao();
			DeleteBuilder<Record, Integer> deletebuilder = dao.deleteBuilder();
			// Inclusive: a rowId of 10 deletes every row with id 10 or less, and the result stays
			// true even when nothing matched.
			Where<Record,Integer> where = deletebuilder.where();
			where.le("id", rowId);
			dao.delete(deletebuilder.prepare());
		} catch (SQLException e) {	
			Logger.debug("removeDataBeforeRowId: "
					+ e.getLocalizedMessage());
			bRet = false;
		}
		return bRet;
	}

}
