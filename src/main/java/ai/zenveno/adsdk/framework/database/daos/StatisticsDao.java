/*
 * Stores StatisticsData records in one SQLite table and drains them back out. Each record becomes
 * one row keyed by its id. add writes a batch inside a single transaction. queryAll reads every
 * row back into records and then deletes all rows, so a stored record is returned by one queryAll
 * call. Every operation catches and logs its exceptions instead of throwing, and all of them
 * except clear lock on the class.
 */
package ai.zenveno.adsdk.framework.database.daos;

import ai.zenveno.adsdk.framework.database.DatabaseHelper;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDao {

    public static final String TABLENAME = "Statistics_json";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_ACTION = "action";
    public static final String COLUMN_SCENE_ID = "scene_id";
    public static final String COLUMN_PLAN_ID = "pln_id";
    public static final String COLUMN_NETWORK = "network";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_AD_ID = "ad_id";
    public static final String COLUMN_SDK_VERSION = "sdk_ver";
    public static final String COLUMN_APP_VERSION = "app_ver";
    public static final String COLUMN_CNT_ID = "cnt_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_TIME = "timestamp";
    public static final String COLUMN_ERR_TYPE = "err_type";

    /**
     * The column order here must match the ID_ indices, because queryAll reads by position from a
     * query with a null projection. A table upgraded from version 1 gets err_type appended last,
     * so it still sits at index 13.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLENAME + "(" +
            COLUMN_ID + " text PRIMARY KEY ," +
            COLUMN_COUNTRY + " text ," +
            COLUMN_ACTION + " text ," +
            COLUMN_SCENE_ID + " text ," +
            COLUMN_PLAN_ID + " text ," +
            COLUMN_NETWORK + " text ," +
            COLUMN_TYPE + " text ," +
            COLUMN_AD_ID + " text ," +
            COLUMN_SDK_VERSION + " text ," +
            COLUMN_APP_VERSION + " text ," +
            COLUMN_CNT_ID + " text ," +
            COLUMN_GROUP_ID + " text ," +
            COLUMN_TIME + " text ," +
            COLUMN_ERR_TYPE + " text" +
            ")";

    public static final int ID_ID = 0;
    public static final int ID_COUNTRY = 1;
    public static final int ID_ACTION = 2;
    public static final int ID_SCENE_ID = 3;
    public static final int ID_PLN_ID = 4;
    public static final int ID_NETWORK = 5;
    public static final int ID_TYPE = 6;
    public static final int ID_AD_ID = 7;
    public static final int ID_SDK_VER = 8;
    public static final int ID_APP_VER = 9;
    public static final int ID_CNT_ID = 10;
    public static final int ID_GROUP_ID = 11;
    public static final int ID_TIME = 12;
    public static final int ID_ERR_TYPE = 13;

    /**
     * insert catches its own errors, so one bad record is logged and skipped while the rest still
     * commit. An element that is not a StatisticsData throws ClassCastException here. The
     * transaction is then never marked successful, and the whole batch rolls back. An empty list
     * commits an empty transaction. The nested insert re-enters the same class lock, which Java
     * monitors allow.
     */
    public static void add(List adEntities) {
        synchronized (StatisticsDao.class) {
            DatabaseHelper.getDatabase().beginTransaction();
            try {
                for (Object obj : adEntities) {
                    StatisticsDao.insert((StatisticsData) obj);
                }
                DatabaseHelper.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                ALogUtils.w(e);
            } finally {
                DatabaseHelper.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Deletes every row. It takes no lock of its own, but queryAll calls it while holding the
     * class lock.
     */
    public static void clear() {
        try {
            DatabaseHelper.getDatabase().delete(TABLENAME, null, null);
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }

    /**
     * Returns true only when a row with this id was removed. It returns false when no row matched
     * or the delete threw, for example on a null record.
     */
    public static boolean delete(StatisticsData data) {
        synchronized (StatisticsDao.class) {
            try {
                return DatabaseHelper.getDatabase().delete(TABLENAME, COLUMN_ID + " = ?", new String[]{data.getId()}) > 0;
            } catch (Exception e) {
                ALogUtils.w(e);
            }
        }
        return false;
    }

    public static void insert(StatisticsData entity) {
        synchronized (StatisticsDao.class) {
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, entity.getId());
                values.put(COLUMN_COUNTRY, entity.getCountry());
                values.put(COLUMN_ACTION, entity.getAction());
                values.put(COLUMN_SCENE_ID, entity.getSceneId());
                values.put(COLUMN_PLAN_ID, entity.getPlanId());
                values.put(COLUMN_NETWORK, entity.getNetWork());
                values.put(COLUMN_TYPE, entity.getType());
                values.put(COLUMN_AD_ID, entity.getAdId());
                values.put(COLUMN_SDK_VERSION, entity.getSDK_Ver());
                values.put(COLUMN_APP_VERSION, entity.getAPP_Ver());
                values.put(COLUMN_CNT_ID, entity.getCntId());
                values.put(COLUMN_GROUP_ID, entity.getUserGroupId());
                values.put(COLUMN_TIME, entity.getTime());
                values.put(COLUMN_ERR_TYPE, entity.getErrType());
                // replace works as INSERT OR REPLACE, so inserting a record whose id already
                // exists overwrites that row. Null fields are stored as SQL NULL.
                DatabaseHelper.getDatabase().replace(TABLENAME, null, values);
            } catch (Exception e) {
                ALogUtils.w(e);
            }
        }
    }

    /**
     * If the query or a read throws, the records read so far are still returned and the table is
     * not cleared.
     */
    public static List queryAll() {
        List result = new ArrayList();
        synchronized (StatisticsDao.class) {
            try {
                Cursor cursor = DatabaseHelper.getDatabase().query(StatisticsDao.TABLENAME, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // max has no column, so rebuilt records come back with max 0.
                    StatisticsData entity = new StatisticsData(cursor.getString(ID_ID));
                    entity.setCountry(cursor.getString(ID_COUNTRY));
                    entity.setAction(cursor.getString(ID_ACTION));
                    entity.setSceneId(cursor.getString(ID_SCENE_ID));
                    entity.setPlanId(cursor.getString(ID_PLN_ID));
                    entity.setNetWork(cursor.getString(ID_NETWORK));
                    entity.setType(cursor.getString(ID_TYPE));
                    entity.setAdId(cursor.getString(ID_AD_ID));
                    entity.setSDK_Ver(cursor.getString(ID_SDK_VER));
                    entity.setAPP_Ver(cursor.getString(ID_APP_VER));
                    entity.setCntId(cursor.getString(ID_CNT_ID));
                    entity.setUserGroupId(cursor.getString(ID_GROUP_ID));
                    entity.setTime(cursor.getString(ID_TIME));
                    entity.setErrType(cursor.getString(ID_ERR_TYPE));
                    result.add(entity);
                }
                cursor.close();
                // Clearing happens inside the same lock as the read. No synchronized insert can
                // land between them and be deleted unread.
                StatisticsDao.clear();
            } catch (Exception e) {
                ALogUtils.w(e);
            }
        }
        return result;
    }
}
