/*
 * Keeps one process-wide SQLite helper and a cached Record DAO for the database file named below.
 * init must run before getRecordDao, which otherwise dereferences a null helper. close clears both
 * statics, so a later init builds a fresh helper and the DAO is fetched again. The table is
 * created on first open and dropped and recreated, losing its rows, when the version given to init
 * is higher than the stored one.
 */
package com.dorbedor.radio.models.datacollection.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorbedor.radio.models.datacollection.Data.Record;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class RecordSqlHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "IMDataCollection.db";
	private static RecordSqlHelper sRecordSqlHelper;
	private static Dao<Record, Integer> sRecordDao = null;

	/**
	 * Only the first call takes effect; later calls with another context or version are ignored
	 * until close resets the helper.
	 */
	public static void init(Context context, int version) {
		if (sRecordSqlHelper == null) {
			sRecordSqlHelper = new RecordSqlHelper(context, version);
		}
	}

	public static Dao<Record, Integer> getRecordDao() throws SQLException {
		if (sRecordDao == null) {
			sRecordDao = sRecordSqlHelper.getDao(Record.class);
		}
		return sRecordDao;
	}

	public RecordSqlHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Record.class);
		} catch (SQLException e) {
			Log.e(RecordSqlHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			Log.i(RecordSqlHelper.class.getName(), "onUpgrade");
			TableUtils.dropTable(connectionSource, Record.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(RecordSqlHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		super.close();
		sRecordSqlHelper = null;
		sRecordDao = null;
	}

}
