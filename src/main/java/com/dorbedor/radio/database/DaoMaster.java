/*
 * Sets up greenDAO storage for songs. DevOpenHelper opens the SQLite file, DaoMaster registers
 * MusicDao's config over that database, and each newSession hands a session its own copy of that
 * config. Callers open the database through the helper, build the master on it, and only then ask
 * it for sessions.
 */
package com.dorbedor.radio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO master of schema version 1: one table, MUSIC (MusicDao).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Opens the database; an upgrade drops and recreates the tables (their rows are a cache). */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION goes to SQLiteOpenHelper, so raising it makes existing installs run
            // onUpgrade and lose their stored rows.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false asks greenDAO for a plain CREATE TABLE, which is fine here because onCreate
            // runs only on a fresh database.
            MusicDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MusicDao.dropTable(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that DaoSession later looks up; without it that lookup
        // returns null.
        registerDaoClass(MusicDao.class);
    }

    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
