/*
 * ORMLite entity for the radio_music table, linking an rid to an mid.
 */
package com.dorbedor.radio.models.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dorbedor.radio.models.model.NObject;

@DatabaseTable(tableName = "radio_music")
public class DRadioMusic extends NObject {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(uniqueCombo = true)
    private int rid;
    @DatabaseField(uniqueCombo = true)
    private int mid;

    public DRadioMusic() {
    }

    /**
     * The second argument goes to mid, not id; id stays 0 so ORMLite generates it on insert. The
     * rid and mid pair must be unique together.
     */
    public DRadioMusic(int rid, final int id) {
        this.id = 0;
        this.rid = rid;
        this.mid = id;
    }
}
