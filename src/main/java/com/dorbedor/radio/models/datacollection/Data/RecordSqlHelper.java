package com.dorbedor.radio.models.datacollection.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class RecordSqlHelper extends OrmLiteSqliteOpenHelper {

    private static RecordSqlHelper sRecordSqlHelper;
    private static Dao<Record, Integer> sRecordDao = null;
    private final static String DATABASE_NAME = "IMDataCollection.db";
    private final static int DATABASE_VERSION = 2;

    public static void init(Context applicationContext) {
        if (sRecordSqlHelper == null) {
            sRecordSqlHelper = new RecordSqlHelper(applicationContext);
        }
    }

    public static Dao<Record, Integer> getRecordDao() throws SQLException {
        if (sRecordDao == null) {
            sRecordDao = sRecordSqlHelper.getDao(Record.class);
        }
        return sRecordDao;
    }

    public RecordSqlHelper(Context paramContext) {
        super(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is first created. Usually you should call createTable
     * statements here to create the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Record.class);
        } catch (SQLException e) {
            Log.e(RecordSqlHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This
     * allows you to adjust the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        try {
            Log.i(RecordSqlHelper.class.getName(), "onUpgrade");
            TableUtils.dropTable(connectionSource, Record.class, true);
            onCreate(sqLiteDatabase, connectionSource);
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
