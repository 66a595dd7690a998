/*
 * Creates and versions the app's SQLite file, named data, through SQLiteOpenHelper, and copies
 * that file to or from another location for backup and restore. Table names come from
 * DBAdapter.tableNames. The first letter of each name picks one of two fixed column layouts, and
 * once every table exists, DBAdapter.initSchema runs on the same database. Any version change
 * drops every listed table and rebuilds it. Both copy methods close the helper's connection before
 * touching the file.
 */
package com.torlerix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FormsDatabase extends SQLiteOpenHelper {

    /**
     * Kept so that onCreate can pass it to DBAdapter.initSchema, which also runs after each
     * rebuild in onUpgrade.
     */
    private Context context;

    FormsDatabase(Context context) {
        // Version 37: opening a file whose stored version differs runs onUpgrade, which discards
        // the data in the listed tables.
        super(context, "data", null, 37);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        // Only the first DBAdapter.tableCount names are used. A name starting with a letter other
        // than f or l creates no table, but onUpgrade still issues a drop for it.
        for (int i = 0; i < DBAdapter.tableCount; i++) {
            switch (DBAdapter.tableNames[i].charAt(0)) {
                case 'f':
                    // 'f' tables have _id plus 30 text, 15 integer and 5 real columns, so inte01
                    // is column 31, the sheet id that FormRecord.load reads.
                    script = "create table f999 (_id integer primary key autoincrement, " +
                            "text01 text, " +
                            "text02 text, " +
                            "text03 text, " +
                            "text04 text, " +
                            "text05 text, " +
                            "text06 text, " +
                            "text07 text, " +
                            "text08 text, " +
                            "text09 text, " +
                            "text10 text, " +
                            "text11 text, " +
                            "text12 text, " +
                            "text13 text, " +
                            "text14 text, " +
                            "text15 text, " +
                            "text16 text, " +
                            "text17 text, " +
                            "text18 text, " +
                            "text19 text, " +
                            "text20 text, " +
                            "text21 text, " +
                            "text22 text, " +
                            "text23 text, " +
                            "text24 text, " +
                            "text25 text, " +
                            "text26 text, " +
                            "text27 text, " +
                            "text28 text, " +
                            "text29 text, " +
                            "text30 text, " +
                            "inte01 integer, " +
                            "inte02 integer, " +
                            "inte03 integer, " +
                            "inte04 integer, " +
                            "inte05 integer, " +
                            "inte06 integer, " +
                            "inte07 integer, " +
                            "inte08 integer, " +
                            "inte09 integer, " +
                            "inte10 integer, " +
                            "inte11 integer, " +
                            "inte12 integer, " +
                            "inte13 integer, " +
                            "inte14 integer, " +
                            "inte15 integer, " +
                            "real01 real, " +
                            "real02 real, " +
                            "real03 real, " +
                            "real04 real, " +
                            "real05 real)";
                    // The placeholder name in the script is replaced by the real table name.
                    db.execSQL(script.replace("f999", DBAdapter.tableNames[i]));
                    break;
                case 'l':
                    // 'l' tables have _id plus 10 text, 10 integer and 3 real columns.
                    script = "create table l999 (_id integer primary key autoincrement, " +
                            "text01 text, " +
                            "text02 text, " +
                            "text03 text, " +
                            "text04 text, " +
                            "text05 text, " +
                            "text06 text, " +
                            "text07 text, " +
                            "text08 text, " +
                            "text09 text, " +
                            "text10 text, " +
                            "inte01 integer, " +
                            "inte02 integer, " +
                            "inte03 integer, " +
                            "inte04 integer, " +
                            "inte05 integer, " +
                            "inte06 integer, " +
                            "inte07 integer, " +
                            "inte08 integer, " +
                            "inte09 integer, " +
                            "inte10 integer, " +
                            "real01 real, " +
                            "real02 real, " +
                            "real03 real)";
                    db.execSQL(script.replace("l999", DBAdapter.tableNames[i]));
                    break;
            }
        }
        // Runs inside the same onCreate call, after every table in the loop has been created.
        DBAdapter.initSchema(db, context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = 0; i < DBAdapter.tableCount; i++)
            db.execSQL("DROP TABLE IF EXISTS 9999".replace("9999", DBAdapter.tableNames[i]));
        onCreate(db);
    }

    /**
     * Overwrites the file at toLocation with the one at fromLocation, but only when both files
     * exist; otherwise it copies nothing and returns false. close() first releases the helper's
     * connection. getWritableDatabase() afterwards opens the copied file, which runs onUpgrade if
     * that file's version differs from 37, and then closes it again.
     */
    public boolean restoreDatabase(String fromLocation, String toLocation) throws IOException {
        close();
        boolean success = false;
        File restored = new File(fromLocation);
        File database = new File(toLocation);
        if (restored.exists() && database.exists()) {
            FileInputStream restoredStream = new FileInputStream(restored);
            FileOutputStream databaseStream = new FileOutputStream(database);
            FileUtils.copyStream(restoredStream, databaseStream);
            getWritableDatabase().close();
            success = true;
        }
        return success;
    }

    /**
     * Copies the database file to toLocation, creating or truncating the target; only the source
     * has to exist. The helper is closed first and is not reopened here; the next
     * getReadableDatabase or getWritableDatabase call opens it again.
     */
    public boolean backupDatabase(String fromLocation, String toLocation) throws IOException {
        close();
        boolean success = false;
        File providedDB = new File(fromLocation);
        File copy = new File(toLocation);
        if (providedDB.exists()) {
            FileInputStream fs = new FileInputStream(providedDB);
            FileOutputStream bs = new FileOutputStream(copy);
            FileUtils.copyStream(fs, bs);
            success = true;
        }
        return success;
    }
}
