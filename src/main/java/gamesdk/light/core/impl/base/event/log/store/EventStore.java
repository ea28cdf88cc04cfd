/*
 * Persists log events in one SQLite table and hands them back in id order. A lazily created
 * singleton opens the writable database once; if that fails, the field stays null and every
 * operation returns its failure value (-1, an empty batch or false) instead of throwing. All
 * instance methods are synchronized on the singleton, so inserts from EventUploader.flushPending,
 * paged reads, id deletes and expiry cleanup never interleave on the connection. Rows are written
 * by insertEvents, read back by queryEvents, and removed by deleteByIds or after ten days by
 * deleteExpiredEvents.
 */
package gamesdk.light.core.impl.base.event.log.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.union.game.sdk.core.base.event.PageStater;

import app.util.AppContext;

import java.util.List;

public class EventStore {
    private static final String DB_NAME = "lg_light_game_log.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "lg_event";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SESSION_ID = "session_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TIMESTAMP = "e_timestamp";
    private static final String COLUMN_EXT_JSON = "ext_json";

    private static final String[] ALL_COLUMNS = new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_TIMESTAMP, COLUMN_EXT_JSON};

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built store to other
     * threads.
     */
    private static volatile EventStore INSTANCE;
    private SQLiteDatabase database;

    /**
     * The database is opened only here; a failure leaves it null, and no later method retries the
     * open.
     */
    private EventStore(Context context) {
        SQLiteOpenHelper dbHelper = new DatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            String msg = "getWritableDatabase exception " + e;
        }
    }

    public static EventStore getInstance() {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore(AppContext.getContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Closes quietly so that a failure while closing cannot replace the result of the query that
     * used the cursor.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Deletes each id with its own statement inside one transaction and returns the total rows
     * removed, so ids {3, 4, 9} with no row 9 give 2. On any exception the transaction is never
     * marked successful, so endTransaction rolls every delete back and -1 is returned. A closed
     * database or a null or empty id array also gives -1.
     */
    public synchronized int deleteByIds(long[] ids, boolean isAppend) {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarning("db not establish and open", null);
            return -1;
        }
        if (ids == null || ids.length == 0) {
            return -1;
        }
        int deletedCount = 0;
        String selection = COLUMN_ID + " = ?";
        try {
            database.beginTransaction();
            for (long id : ids) {
                String[] selectionArgs = new String[]{String.valueOf(id)};
                deletedCount += database.delete(TABLE_NAME, selection, selectionArgs);
            }
            database.setTransactionSuccessful();
            return deletedCount;
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logWarning("onLogSent :", e);
        } finally {
            try {
                database.endTransaction();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /**
     * Pages through the table by id and returns at most maxCount rows whose id is greater than
     * afterId, oldest first, so passing the last returned row id fetches the next page. If reading
     * fails partway, the rows already read are still returned.
     */
    public synchronized EventBatch queryEvents(int maxCount, long afterId) {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarning("db not establish and open", null);
            return new EventBatch();
        }
        String selection = COLUMN_ID + " > ?";
        String[] selectionArgs = new String[]{String.valueOf(afterId)};
        Cursor cursor = null;
        EventBatch batch = new EventBatch();
        try {
            // The limit is passed as a string, as SQLiteDatabase.query expects; ascending order
            // makes the last event in the batch the one with the highest id.
            cursor = database.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, COLUMN_ID + " ASC ", String.valueOf(maxCount));
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(COLUMN_ID);
                int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                int extJsonIndex = cursor.getColumnIndex(COLUMN_EXT_JSON);
                int timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);
                long id = cursor.getLong(idIndex);
                long timestamp = cursor.getLong(timestampIndex);
                String name = cursor.getString(nameIndex);
                String extJson = cursor.getString(extJsonIndex);

                // Rebuilds the event from the stored payload JSON without reapplying defaults, and
                // keeps the row id.
                LogEvent event = new LogEvent(id, timestamp, name, extJson);
                batch.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logWarning("queryEvents fail:", e);
        } finally {
            closeCursor(cursor);
        }
        return batch;
    }

    public synchronized boolean isOverLimit(long count, boolean immediately) {
        return false;
    }

    /**
     * Writes the batch in one transaction and returns true once the loop finishes. An insert that
     * returns -1 does not throw, so the method still returns true, and only the per-event report
     * shows that failure. An empty batch, as flushPending passes when nothing is queued, returns
     * false before the database is touched.
     */
    public synchronized boolean insertEvents(EventBatch appEvent) {
        if (appEvent.size() <= 0) {
            EventLogger.logWarning("appEvent less than 0,skip", null);
            return false;
        }
        if (database == null || !database.isOpen()) {
            EventLogger.logWarning("db not establish and open", null);
            return false;
        }
        database.beginTransaction();
        try {
            StringBuilder insertedNames = new StringBuilder();
            StringBuilder failedNames = new StringBuilder();
            List<LogEvent> events = appEvent.getEvents();
            for (LogEvent event : events) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, event.getEventName());
                values.put(COLUMN_TIMESTAMP, event.getTimestamp());
                // Stores the full payload, including datetime and defaults, so a reread event
                // carries the same JSON that toJsonArray would have produced.
                values.put(COLUMN_EXT_JSON, event.getPayloadJson());
                long insertId = database.insert(TABLE_NAME, null, values);

                if (insertId > 0) {
                    insertedNames.append(event.getEventName())
                            .append("\n");
                } else {
                    failedNames.append(event.getEventName())
                            .append("\n");
                }

                // Reported per event, inside the transaction; if a later insert throws, rows
                // already reported as inserted are rolled back.
                PageStater.notifyEventInsertResult(insertId > 0, event.getEventName(), -1L);
            }
            EventLogger.info("插入事件数目总和: " + appEvent.size());
            database.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public synchronized void deleteExpiredEvents() {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarning("db not establish and open", null);
            return;
        }
        String condition = "e_timestamp <= ?";
        // 1000 * 60 * 60 * 24 * 10 is 864,000,000 ms (ten days), which still fits in an int before
        // it is widened for the subtraction; rows at or before that cutoff are removed.
        long timestamp = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 10;
        try {
            database.delete(TABLE_NAME, condition, new String[]{String.valueOf(timestamp)});
        } catch (Exception e) {
            EventLogger.info("清除过期日志失败");
        }
    }

    /**
     * Returns the value of count(*), or -1 when the database is unavailable or the query fails.
     */
    public synchronized long countEvents() {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarning("db not establish and open", null);
            return -1L;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from " + TABLE_NAME, null);
            if (cursor == null) {
                return -1L;
            }
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logWarning("queryEventCount fail:", e);
        } finally {
            closeCursor(cursor);
        }
        return -1L;
    }

    /**
     * Nulling the field sends every later call on this singleton down the unavailable path,
     * because getInstance keeps returning the same instance and nothing reopens the database.
     */
    public synchronized void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        } catch (Throwable t) {
            EventLogger.logError("closeDatabase error: ", t);
        }
    }

    /**
     * onCreate runs only when the database file has no schema yet, so existing installs keep the
     * table they were created with; onUpgrade only logs.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * AUTOINCREMENT keeps ids increasing and never reuses them, which the id > afterId paging
         * in queryEvents relies on.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_NAME + " VARCHAR, " +
                        COLUMN_TIMESTAMP + " INTEGER, " +
                        COLUMN_EXT_JSON + " VARCHAR " +
                        " )";
        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE_SQL);
            } catch (Exception e) {
                EventLogger.logError("fail to create event table", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            EventLogger.logWarning("onUpgrade: oldVersion =" + oldVersion + "  newVersion =" + newVersion, null);
        }
    }
}
