package app.sdk.lib.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.AppContext;
import app.sdk.lib.core.model.CacheRecord;

/**
 * The saved logins, one row a record, in the app's database "login_records.db". A record is named
 * by its type, platform key and create time.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "records";
    private static final String KEY_WHERE = "type = ? AND platform_key = ? AND create_time = ?";
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "login_records.db", null, 1);
    }

    /** The helper on the application context. */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(AppContext.INSTANCE.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " platform_key TEXT, create_time INTEGER, uid INTEGER, sec_uid TEXT, screen_name TEXT,"
                + " avatar_url TEXT, account_id TEXT, account_name TEXT, login_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the callback's work in one transaction, kept only if it returns normally. */
    public void runInTransaction(DbTransactionCallback callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            callback.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            callback.onFinish();
        }
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /** Deletes the record made first. */
    public void removeOldest() {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE id = (SELECT id FROM " + TABLE
                + " ORDER BY create_time ASC, id ASC LIMIT 1)");
    }

    public CacheRecord find(int type, String platformKey, long createTime) {
        return first(KEY_WHERE, new String[]{String.valueOf(type), String.valueOf(platformKey), String.valueOf(createTime)});
    }

    public boolean insert(CacheRecord record) {
        return getWritableDatabase().insert(TABLE, null, values(record)) != -1;
    }

    public boolean update(CacheRecord record) {
        return getWritableDatabase().update(TABLE, values(record), KEY_WHERE, new String[]{
                String.valueOf(record.getType()), String.valueOf(record.getKey()), String.valueOf(record.getTime())}) > 0;
    }

    public boolean updateSecUid(String uid, String secUid) {
        ContentValues values = new ContentValues();
        values.put("sec_uid", secUid);
        return getWritableDatabase().update(TABLE, values, "uid = ?", new String[]{uid}) > 0;
    }

    /** Deletes the records of the type saved under the platform key. */
    public boolean delete(int type, Object platformKey) {
        return getWritableDatabase().delete(TABLE, "type = ? AND platform_key = ?",
                new String[]{String.valueOf(type), String.valueOf(platformKey)}) > 0;
    }

    /**
     * The newest record of the type that matches each given value: the uid, the login type
     * (status), the platform key (accountKey) and the platform account id (platformUid).
     */
    public CacheRecord query(int type, Long uid, Integer status, String accountKey, Long platformUid) {
        StringBuilder where = new StringBuilder("type = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(type));
        if (uid != null) {
            where.append(" AND uid = ?");
            args.add(String.valueOf(uid));
        }
        if (status != null) {
            where.append(" AND login_type = ?");
            args.add(String.valueOf(status));
        }
        if (accountKey != null) {
            where.append(" AND platform_key = ?");
            args.add(accountKey);
        }
        if (platformUid != null) {
            where.append(" AND account_id = ?");
            args.add(String.valueOf(platformUid));
        }
        return first(where.toString(), args.toArray(new String[0]));
    }

    private CacheRecord first(String where, String[] args) {
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "create_time DESC, id DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new CacheRecord.Builder()
                    .setType(c.getInt(c.getColumnIndexOrThrow("type")))
                    .setPlatformKey(c.getString(c.getColumnIndexOrThrow("platform_key")))
                    .setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")))
                    .setUid(c.getLong(c.getColumnIndexOrThrow("uid")))
                    .setSecUid(c.getString(c.getColumnIndexOrThrow("sec_uid")))
                    .setScreenName(c.getString(c.getColumnIndexOrThrow("screen_name")))
                    .setAvatarUrl(c.getString(c.getColumnIndexOrThrow("avatar_url")))
                    .setAccountId(c.getString(c.getColumnIndexOrThrow("account_id")))
                    .setAccountName(c.getString(c.getColumnIndexOrThrow("account_name")))
                    .setLoginType(c.getInt(c.getColumnIndexOrThrow("login_type")))
                    .build();
        }
    }

    private static ContentValues values(CacheRecord record) {
        ContentValues v = new ContentValues();
        v.put("type", record.getType());
        v.put("platform_key", record.getKey());
        v.put("create_time", record.getTime());
        v.put("uid", record.getUid());
        v.put("sec_uid", record.getSecUid());
        v.put("screen_name", record.getScreenName());
        v.put("avatar_url", record.getAvatarUrl());
        v.put("account_id", record.getAccountId());
        v.put("account_name", record.getAccountName());
        v.put("login_type", record.getLoginType());
        return v;
    }
}
