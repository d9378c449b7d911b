/*
 * Stores launch guide records from the server in one SQLite table and picks the one to show now. A
 * single shared instance holds a writable database opened through LaunchDbHelper, and close clears
 * its helper so the next getInstance builds a fresh one. insertGuide trims the table and then
 * converts a JSON object into a row. getCurrentGuide turns the rows of one guide type into
 * LaunchGuide objects and returns the first one, scanning from the end, whose date window,
 * time-of-day window and show time all allow it.
 */
package com.velviria.core.share.config;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class LaunchDatabase {
    /**
     * These names match the table created in LaunchDbHelper. cursorToGuide reads columns by
     * position, so the column order there matters too.
     */
    private static final String COLUMN_DATA_ID = "data_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_SHOW_TIME = "show_time";
    private static final String COLUMN_BEGIN_TIME = "begin_time";
    private static final String COLUMN_END_TIME = "end_time";
    private static final String COLUMN_CURRENT_TIME = "current_time";
    private static final String COLUMN_ACTION = "action";
    private static final String COLUMN_ACTION_CONTENT = "actioncontent";
    private static final String COLUMN_IMG_URL = "img_url";
    private static final String COLUMN_GUIDE_TYPE = "guide_type";
    private static final String COLUMN_HOUR_BEGIN_TIME = "hour_begin_time";
    private static final String COLUMN_HOUR_END_TIME = "hour_end_time";

    private static LaunchDatabase instance;

    private LaunchDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * An Activity is swapped for its application context so the database does not keep the
     * activity alive.
     */
    private LaunchDatabase(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        dbHelper = new LaunchDbHelper(context);
        database = dbHelper.getWritableDatabase();

    }

    /**
     * Locked on the class; builds a new instance when none exists or when close has cleared the
     * helper.
     */
    public static LaunchDatabase getInstance(Context context) {
        synchronized (LaunchDatabase.class) {
            if (instance == null || instance.dbHelper == null) {
                instance = new LaunchDatabase(context);
            }
        }
        return instance;
    }


    public static void close() {
        synchronized (LaunchDatabase.class) {
            if (instance != null && instance.dbHelper != null) {
                instance.dbHelper.close();
                instance.dbHelper = null;
            }
        }
    }


    /**
     * Runs trimOldGuides before every insert; an empty ContentValues is not inserted.
     */
    public void insertGuide(JSONObject object) {
        trimOldGuides();

        ContentValues values = toContentValues(object);
        if (values != null && values.size() > 0) {
            database.insert(LaunchDbHelper.COMBINE_LAUNCH_TABLE, null, values);
        }
    }

    public List<LaunchGuide> queryByGuideType(int guideType) {
        List<LaunchGuide> list = new ArrayList<>();
        Cursor cursor = database.query(LaunchDbHelper.COMBINE_LAUNCH_TABLE, null,
                COLUMN_GUIDE_TYPE + " = ?",
                new String[]{String.valueOf(guideType)}, null, null, null);
        while (cursor.moveToNext()) {
            LaunchGuide guide = cursorToGuide(cursor);
            if (guide != null) {
                list.add(guide);
            }
        }
        cursor.close();
        return list;
    }

    public int countGuides() {
        Cursor cursor = database.rawQuery("SELECT count(*) FROM " + LaunchDbHelper.COMBINE_LAUNCH_TABLE, null);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * Once 20 or more rows exist, deletes the ten rows queryOldestIds returns first. For example,
     * a table of 20 rows drops to 10 before the new insert.
     */
    public void trimOldGuides() {

        int MAX_CACHE_COUNT = 20;
        if (countGuides() < MAX_CACHE_COUNT) {
            return;
        }

        List<Long> ids = queryOldestIds();
        deleteByIds(ids);
    }

    public void deleteById(long dataId) {
        database.delete(LaunchDbHelper.COMBINE_LAUNCH_TABLE, COLUMN_DATA_ID + " = ?",
                new String[]{String.valueOf(dataId)});
    }

    /**
     * 根据类型获取动态启动图或者开机弹窗
     *
     * @param type 1为动态启动图，2为开机弹窗
     * @return 动态启动图或者开机弹窗
     */
    public LaunchGuide getCurrentGuide(int type) {
        List<LaunchGuide> launchGuides = queryByGuideType(type);
        if (launchGuides == null || launchGuides.isEmpty()) {
            return null;
        }

        long nowMillis = System.currentTimeMillis();
        long nowTimeOfDayMillis = timeOfDayMillis(nowMillis);

        // Scans from the last row returned back to the first, so a later row wins over an earlier
        // one when both match.
        for (int i = launchGuides.size() - 1; i >= 0; i--) {
            LaunchGuide guide = launchGuides.get(i);
            // Stored times are epoch seconds, so they are scaled to milliseconds to compare with
            // the clock.
            long beginMillis = guide.beginTime * 1000;
            long endMillis = guide.endTime * 1000;
            // Only the time of day of the hour fields is used. For example, values at 08:00 and
            // 20:00 local time give the window 28,800,000 to 72,000,000 ms.
            long hourBeginTimeMillis = timeOfDayMillis(guide.hourBeginTime * 1000);
            long hourEndTimeMillis = timeOfDayMillis(guide.hourEndTime * 1000);

            // Both bounds are exclusive. Equal hour bounds, such as both 0, mean the whole day. A
            // showTime of 0 or less is never chosen.
            if (nowMillis > beginMillis && nowMillis < endMillis
                    && (hourBeginTimeMillis == hourEndTimeMillis // 没有时段（为空）时全天显示
                    || nowTimeOfDayMillis > hourBeginTimeMillis && nowTimeOfDayMillis < hourEndTimeMillis)
                    && guide.showTime > 0) {
                return guide;
            }
        }
        return null;
    }


    /**
     * All deletes run in one transaction, so they are committed together or not at all.
     */
    public void deleteByIds(List<Long> ids) {
        database.beginTransaction();
        try {
            for (Long id : ids) {
                deleteById(id);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<Long> queryOldestIds() {
        List<Long> ids = new ArrayList<>(10);
        // The limit 0,10 with no ORDER BY returns the first ten rows in whatever order SQLite
        // yields them.
        Cursor cursor = database.query(LaunchDbHelper.COMBINE_LAUNCH_TABLE, new String[]{COLUMN_DATA_ID}, null,
                null, null, null, null, "0,10");
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Deletes every row of the type in one transaction; parseGuideResponse calls this before
     * storing a fresh response.
     */
    public void deleteByGuideType(int guideType) {
        database.beginTransaction();
        try {
            database.delete(LaunchDbHelper.COMBINE_LAUNCH_TABLE,
                    COLUMN_GUIDE_TYPE + " = ?", new String[]{String.valueOf(guideType)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns milliseconds since local midnight of the given instant in the default time zone;
     * e.g. 09:30 local gives 34,200,000.
     */
    private long timeOfDayMillis(long epochMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return epochMillis - cal.getTimeInMillis();
    }

    /**
     * Reads by column index, so it depends on the column order in LaunchDbHelper's table, where
     * index 0 is _id.
     */
    public LaunchGuide cursorToGuide(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            LaunchGuide guide = new LaunchGuide();
            cursor.getLong(1);
            cursor.getString(2);
            guide.showTime = cursor.getInt(3);
            guide.beginTime = cursor.getLong(4);
            guide.endTime = cursor.getLong(5);
            cursor.getLong(6);
            guide.action = cursor.getInt(7);
            guide.actionContent = cursor.getString(8);
            guide.imgUrl = cursor.getString(9);
            guide.guideType = cursor.getInt(10);
            guide.hourBeginTime = cursor.getLong(11);
            guide.hourEndTime = cursor.getLong(12);
            return guide;
        }
    }

    public ContentValues toContentValues(JSONObject obj) {
        ContentValues value = new ContentValues(12);
        value.put(COLUMN_DATA_ID, obj.optLong(""));
        value.put(COLUMN_TITLE, obj.optString("title"));
        value.put(COLUMN_SHOW_TIME, obj.optInt("show_time"));
        value.put(COLUMN_BEGIN_TIME, obj.optString("begin_time"));
        value.put(COLUMN_END_TIME, obj.optString("end_time"));
        // current_time records the moment of insertion in epoch seconds.
        value.put(COLUMN_CURRENT_TIME, String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
        value.put(COLUMN_ACTION, obj.optInt("action"));
        value.put(COLUMN_ACTION_CONTENT, obj.optString("actioncontent"));
        value.put(COLUMN_IMG_URL, obj.optString("img"));
        value.put(COLUMN_GUIDE_TYPE, obj.optInt("guide_type"));
        //这里可能为空
        value.put(COLUMN_HOUR_BEGIN_TIME,obj.optString("hour_begin_time", ""));
        value.put(COLUMN_HOUR_END_TIME,obj.optString("hour_end_time", ""));
        return value;
    }


}
