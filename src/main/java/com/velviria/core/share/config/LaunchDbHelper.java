/*
 * Opens the launch database file and builds its only table through numbered migrations. onCreate
 * replays the upgrade path from version 1, and onUpgrade applies each version above the old one up
 * to the new one. A fresh install and an upgrade from 1 therefore end with the same schema.
 */
package com.velviria.core.share.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LaunchDbHelper extends SQLiteOpenHelper {

    public static final String COMBINE_LAUNCH_TABLE = "launch_main_data";

    private static final String DATABASE_NAME = "Mmc_Launch_Database.db";
    private static final int DATABASE_VERSION = 2;

    public LaunchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Versions 1 and 2 share one body that drops and recreates the table, so applying version 2
     * discards any stored guides.
     */
    private void applyMigration(SQLiteDatabase db, int version) {

        switch (version) {
            case 1:
            case 2: {
                db.execSQL("DROP TABLE IF EXISTS launch_main_data");
                db.execSQL("CREATE TABLE IF NOT EXISTS launch_main_data ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "data_id INTEGER,"
                        + "title TEXT,"
                        + "show_time INTEGER,"
                        + "begin_time TEXT,"
                        + "end_time TEXT,"
                        + "current_time TEXT,"
                        + "action INTEGER,"
                        + "actioncontent TEXT,"
                        + "img_url TEXT,"
                        + "guide_type INTEGER,"
                        + "hour_begin_time TEXT,"
                        + "hour_end_time TEXT"
                        + ");"
                );
                break;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs applyMigration for version 2 only, because the loop starts above the old version of
        // 1.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        for (int i = oldVersion + 1; i <= newVersion; i++) {
            applyMigration(db, i);
        }
    }
}
