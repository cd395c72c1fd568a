/*
 * Gives each session its own MusicDao: the constructor takes the master's MusicDao config, sets an
 * identity scope on a copy and registers the dao for Music entities.
 */
package com.dorbedor.radio.database;

import android.database.sqlite.SQLiteDatabase;

import com.dorbedor.radio.entitys.Music;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO session holding the MusicDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final MusicDao musicDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so this session's identity cache stays separate from the master's
        // map and from other sessions.
        DaoConfig musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);
        musicDao = new MusicDao(musicDaoConfig, this);
        registerDao(Music.class, musicDao);
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }
}
