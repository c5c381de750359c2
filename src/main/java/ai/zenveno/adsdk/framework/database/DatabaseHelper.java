/*
 * Lazily opens one shared writable SQLite database for the SDK statistics table. getDatabase
 * creates the helper and the database on first use and caches both in static fields. closeDatabase
 * closes the database and clears the field, so the next getDatabase call reopens it. All three
 * static accessors synchronize on the class. onCreate builds the table, and onUpgrade adds the
 * error-type column when moving up from version 1.
 */
package ai.zenveno.adsdk.framework.database;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.daos.StatisticsDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zenveno_db";
    private static final int DB_VERSION = 2;

    private static SQLiteDatabase db;
    private static DatabaseHelper instance;

    private static final String CLEAR_TABLE_DATA = "delete from ";
    private static final String DROP_TABLE = "drop table if exists ";

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public synchronized static void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public synchronized static SQLiteDatabase getDatabase() {
        if (db == null) {
            db = getInstance().getWritableDatabase();
        }
        return db;
    }

    private synchronized static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(ContextUtils.application, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StatisticsDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A fresh install gets err_type from CREATE_TABLE and never reaches this. Only a database
        // created at version 1 gets the column added, appended as its last column.
        if (oldVersion == 1) {
            String sql = "ALTER TABLE " + StatisticsDao.TABLENAME + " ADD COLUMN " + StatisticsDao.COLUMN_ERR_TYPE +" text";
            db.execSQL(sql);
        }
    }
}
