/*
 * ORMLite-mapped row of the Record table with a generated integer id, an action timestamp, a type
 * string and an ext string; ORMLite uses the empty constructor when it loads rows.
 */
package com.dorbedor.radio.models.datacollection.Data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Record")
public class Record {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public long time_acted;

    @DatabaseField()
    public String type;

    @DatabaseField()
    public String ext;

    public Record() {

    }

    public Record(long time_acted, String type, String ext) {
        this.time_acted = time_acted;
        this.type = type;
        this.ext = ext;
    }
}
