/*
 * Maps Music entities to rows of the MUSIC table for greenDAO's AbstractDao, keyed by the mid
 * column. Each column has a position from 0 to 16 that must agree in four places: the Properties
 * ordinals, the createTable column order, the bindValues indices (position plus 1, since SQLite
 * binds are 1-based) and the cursor reads (offset plus position). Nullable boxed values become SQL
 * NULL in both directions, and is_like is stored as 0 or 1. Refreshing an existing entity also
 * rebuilds its author and share objects from the flat columns, and inserts write the new row id
 * back into mid.
 */
package com.dorbedor.radio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorbedor.radio.entitys.Author;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.entitys.Share;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table MUSIC.
 */
public class MusicDao extends AbstractDao<Music, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; only Mid has the primary-key flag set.
         */
        public final static Property Mid = new Property(0, Long.class, "mid", true, "MID");
        public final static Property MediaName = new Property(1, String.class, "mediaName", false, "MEDIA_NAME");
        public final static Property Length = new Property(2, Long.class, "length", false, "LENGTH");
        public final static Property Size = new Property(3, Float.class, "size", false, "SIZE");
        public final static Property Big_cover = new Property(4, String.class, "big_cover", false, "BIG_COVER");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Author_uid = new Property(7, Long.class, "author_uid", false, "AUTHOR_UID");
        public final static Property Author_nick = new Property(8, String.class, "author_nick", false, "AUTHOR_NICK");
        public final static Property Author_avatar = new Property(9, String.class, "author_avatar", false, "AUTHOR_AVATAR");
        public final static Property Author_link = new Property(10, String.class, "author_link", false, "AUTHOR_LINK");
        public final static Property Link = new Property(11, String.class, "link", false, "LINK");
        /**
         * Boolean property stored in an INTEGER column as 1 or 0.
         */
        public final static Property Is_like = new Property(12, Boolean.class, "is_like", false, "IS_LIKE");
        public final static Property Share_text = new Property(13, String.class, "share_text", false, "SHARE_TEXT");
        public final static Property Share_image = new Property(14, String.class, "share_image", false, "SHARE_IMAGE");
        public final static Property Share_url = new Property(15, String.class, "share_url", false, "SHARE_URL");
        public final static Property Whichlist = new Property(16, Integer.class, "whichlist", false, "WHICHLIST");
    };


    /**
     * Constructor without a session; the second one passes the owning DaoSession to AbstractDao.
     */
    public MusicDao(DaoConfig config) {
        super(config);
    }
    
    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS 'MUSIC', so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MID INTEGER PRIMARY KEY makes the column SQLite's row id, so a row inserted with a NULL
        // mid gets a row id assigned as its key.
        db.execSQL("CREATE TABLE " + constraint + "'MUSIC' (" + //
                "'MID' INTEGER PRIMARY KEY ," + // 0: mid
                "'MEDIA_NAME' TEXT," + // 1: mediaName
                "'LENGTH' INTEGER," + // 2: length
                "'SIZE' REAL," + // 3: size
                "'BIG_COVER' TEXT," + // 4: big_cover
                "'COVER' TEXT," + // 5: cover
                "'URL' TEXT," + // 6: url
                "'AUTHOR_UID' INTEGER," + // 7: author_uid
                "'AUTHOR_NICK' TEXT," + // 8: author_nick
                "'AUTHOR_AVATAR' TEXT," + // 9: author_avatar
                "'AUTHOR_LINK' TEXT," + // 10: author_link
                "'LINK' TEXT," + // 11: link
                "'IS_LIKE' INTEGER," + // 12: is_like
                "'SHARE_TEXT' TEXT," + // 13: share_text
                "'SHARE_IMAGE' TEXT," + // 14: share_image
                "'SHARE_URL' TEXT," + // 15: share_url
                "'WHICHLIST' INTEGER);"); // 16: whichlist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUSIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Music entity) {
        // The statement is reused across entities; without clearing, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so values it sets on the entity are the ones stored.
        entity.onBeforeSave();

        Long mid = entity.getMid();
        // A null mid stays unbound, so SQLite assigns the key on insert.
        if (mid != null) {
            stmt.bindLong(1, mid);
        }
 
        String mediaName = entity.getMediaName();
        if (mediaName != null) {
            stmt.bindString(2, mediaName);
        }
 
        Long length = entity.getLength();
        if (length != null) {
            stmt.bindLong(3, length);
        }
 
        Float size = entity.getSize();
        if (size != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(4, size);
        }
 
        String big_cover = entity.getBig_cover();
        if (big_cover != null) {
            stmt.bindString(5, big_cover);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Long author_uid = entity.getAuthor_uid();
        if (author_uid != null) {
            stmt.bindLong(8, author_uid);
        }
 
        String author_nick = entity.getAuthor_nick();
        if (author_nick != null) {
            stmt.bindString(9, author_nick);
        }
 
        String author_avatar = entity.getAuthor_avatar();
        if (author_avatar != null) {
            stmt.bindString(10, author_avatar);
        }
 
        String author_link = entity.getAuthor_link();
        if (author_link != null) {
            stmt.bindString(11, author_link);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(12, link);
        }
 
        Boolean is_like = entity.isLike();
        if (is_like != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(13, is_like ? 1l: 0l);
        }
 
        String share_text = entity.getShare_text();
        if (share_text != null) {
            stmt.bindString(14, share_text);
        }
 
        String share_image = entity.getShare_image();
        if (share_image != null) {
            stmt.bindString(15, share_image);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(16, share_url);
        }
 
        Integer whichlist = entity.getWhichlist();
        if (whichlist != null) {
            // Index 17 is the last parameter and matches column position 16.
            stmt.bindLong(17, whichlist);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first in the row, so it sits at offset + 0; a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the Properties order; each NULL column becomes
        // null rather than 0 or false.
        Music entity = new Music( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // length
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // big_cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // author_uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author_nick
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // author_avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // author_link
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // link
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_like
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // share_text
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // share_image
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // share_url
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // whichlist
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // Refreshes an existing instance in place, reading columns in the same order as the
        // constructor path.
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLength(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setBig_cover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthor_uid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAuthor_nick(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthor_avatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthor_link(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLink(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_like(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setShare_text(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShare_image(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShare_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWhichlist(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // Author and share are rebuilt from the columns just set (7-10 and 13-15), so these lines
        // must come after the setters; new objects replace any held before.
        entity.author = new Author(entity.getAuthor_uid(), entity.getAuthor_nick(), entity.getAuthor_avatar(), entity.getAuthor_link());
        entity.share = new Share(entity.getShare_text(), entity.getShare_image(), entity.getShare_url());
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Music entity, long rowId) {
        // The row id from the insert becomes the entity's key: a Music inserted with a null mid
        // and given row 42 ends up with mid 42.
        entity.setMid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Music entity) {
        // A null entity has no key, so null is returned instead of failing.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write keys into entities, which updateKeyAfterInsert
        // relies on.
        return true;
    }
    
}
