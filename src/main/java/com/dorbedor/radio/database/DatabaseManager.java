/*
 * Opens the app's SQLite database when the class is first used and exposes one shared greenDAO
 * session for it.
 */
package com.dorbedor.radio.database;

import com.dorbedor.radio.DorbedorApplication;

public class DatabaseManager {
    public static DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(DorbedorApplication.getAppContext(),
            "dorbedor_radio_db", null);
    public static DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();

}
