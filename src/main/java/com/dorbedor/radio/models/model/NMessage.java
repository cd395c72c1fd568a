/*
 * ORMLite-mapped row of the message table, keyed by cid, with media_info stored as a serialized
 * NMusic object.
 */
package com.dorbedor.radio.models.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * 单条message
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = "message")
public class NMessage extends NObject {
    @DatabaseField
    public final String nick = null;
    @DatabaseField
    public final String content = null;
    @DatabaseField
    public final int pub_time;
    @DatabaseField
    public final int comment_type;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public final NMusic media_info;
    @DatabaseField(id = true)
    public final int cid;
    @DatabaseField
    public int message_type;
    @DatabaseField
    public final String avatar;
    @DatabaseField
    public final long uid;

    /**
     * This field has no DatabaseField annotation, so it is never persisted and stays null on rows
     * loaded from the table.
     */
    public final NUser user = null;

    public NMessage() {
        cid = 0;
        pub_time = 0;
        comment_type = 0;
        media_info = null;
        // -1 matches none of the TYPE_ constants below.
        message_type = -1;
        avatar = null;
        uid = 0;
    }

    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_NO_NET = 4;
    public static final int TYPE_LOADING = 8;

    /**
     * Returns this, so the type can be set in the same expression that creates the message.
     */
    public NMessage setType(int messageType) {
        message_type = messageType;
        return this;
    }
}
