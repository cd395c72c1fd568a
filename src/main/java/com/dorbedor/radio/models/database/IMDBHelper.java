/*
 * Opens the app's SQLite database through ORMLite, creates the four tables, seeds the radio rows
 * and upgrades older schemas step by step. DAOs are fetched lazily and kept in fields, so callers
 * of one helper share one DAO per table until close clears them.
 */
package com.dorbedor.radio.models.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;

import java.sql.SQLException;

public class IMDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "IM.db";
    /**
     * Raising this number makes Android call onUpgrade on existing installs, so each new schema
     * step needs its own block there, guarded by the old version.
     */
    private static final int DATABASE_VERSION = 14;

    private Dao<NRadio, Integer> radioDao = null;
    private Dao<NMusic, Integer> musicDao = null;
    private Dao<DRadioMusic, Integer> radioMusicDao = null;
    private Dao<NCache, Integer> cacheDao = null;

    public IMDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazy getter: the first call builds the DAO through getDao, and later calls reuse the field
     * until close.
     */
    public Dao<NRadio, Integer> getRadioDao() throws SQLException {
        if (null == radioDao)
            radioDao = getDao(NRadio.class);
        return radioDao;
    }

    public Dao<NMusic, Integer> getMusicDao() throws SQLException {
        if (null == musicDao)
            musicDao = getDao(NMusic.class);
        return musicDao;
    }

    public Dao<DRadioMusic, Integer> getRadioMusicDao() throws SQLException {
        if (null == radioMusicDao)
            radioMusicDao = getDao(DRadioMusic.class);
        return radioMusicDao;
    }

    public Dao<NCache, Integer> getCacheDao() throws SQLException {
        if (null == cacheDao)
            cacheDao = getDao(NCache.class);
        return cacheDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, NRadio.class);
            TableUtils.createTableIfNotExists(connectionSource, NMusic.class);
            TableUtils.createTableIfNotExists(connectionSource, DRadioMusic.class);
            TableUtils.createTableIfNotExists(connectionSource, NCache.class);

            // Seeds one radio row for each value 0 to 5; createIfNotExists skips a row whose id is
            // already stored, so this adds no duplicates.
            Dao<NRadio, Integer> dao = getRadioDao();
            dao.createIfNotExists(new NRadio(0));
            dao.createIfNotExists(new NRadio(1));
            dao.createIfNotExists(new NRadio(2));
            dao.createIfNotExists(new NRadio(3));
            dao.createIfNotExists(new NRadio(4));
            dao.createIfNotExists(new NRadio(5));
        } catch (SQLException ex) {
            // Logged and rethrown unchecked, so the open fails instead of going on without the
            // tables or radio rows.
            Log.e(IMDBHelper.class.getName(), "Can't create database", ex);
            throw new RuntimeException(ex);
        }

    }

    /**
     * i is the version the stored database had. The blocks are not else-if, so every block whose
     * threshold exceeds i runs in order: a database at version 11 gets the 12, 13 and 14 steps,
     * one at 9 gets all four.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            Log.i(IMDBHelper.class.getName(), "onUpgrade");
            if (i < 10) {
                Dao<NMusic, Integer> musicDao = getMusicDao();
                musicDao.executeRaw("ALTER TABLE `music` ADD COLUMN total_comment_count INT;");
            }
            if (i < 12) {
                Dao<NMusic, Integer> musicDao = getMusicDao();
                musicDao.executeRaw("ALTER TABLE `music` ADD COLUMN normal_url STRING;");
                // Fills the new column from url so existing rows get a value instead of null.
                musicDao.executeRaw("UPDATE `music` SET normal_url = url");


                Dao<NRadio, Integer> radioDao = getRadioDao();
                UpdateBuilder<NRadio, Integer> builder = radioDao.updateBuilder();
                // reset the refresh time of radios 4 and 2
                builder.updateColumnValue("refresh_time", 0).where().eq("rid", 4).or().eq("rid", 2);
                // A database below 12 gets this same update again in the version 14 step.
                builder.update();

            }

            if (i < 13) {
                Dao<NRadio, Integer> radioDao = getRadioDao();
                radioDao.executeRaw("ALTER TABLE `radio` ADD COLUMN title STRING;");
                // Inserts the 0 radio only if it is missing; rows already present keep a null
                // title, since the ALTER sets no default.
                radioDao.createIfNotExists(new NRadio(0));
            }

            if (i < 14) {
                Dao<NMusic, Integer> musicDao = getMusicDao();
                musicDao.executeRaw("ALTER TABLE `music` ADD COLUMN price INT;");
                // Sets price to 0 on every existing row, since the new column would otherwise hold
                // null.
                musicDao.executeRaw("UPDATE `music` SET price = 0");

                Dao<NRadio, Integer> radioDao = getRadioDao();
                UpdateBuilder<NRadio, Integer> builder = radioDao.updateBuilder();
                // reset the refresh time of radios 4 and 2
                builder.updateColumnValue("refresh_time", 0).where().eq("rid", 4).or().eq("rid", 2);
                builder.update();
            }

        } catch (SQLException ex) {
            // Any failed step stops the rest of the upgrade and is rethrown unchecked, so the open
            // fails.
            Log.e(IMDBHelper.class.getName(), "Can't drop databases", ex);
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void close() {
        // After super.close the cached DAOs are dropped, so the next getter call asks getDao
        // again.
        super.close();
        musicDao = null;
        radioDao = null;
        radioMusicDao = null;
        cacheDao = null;
    }

}
