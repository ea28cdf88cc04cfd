/*
 * Persists login cache records through DatabaseHelper, running each database operation in a
 * BackgroundTask. The task's compute step produces a Result or a record, and its deliver step
 * reports to an optional callback. setPending stores a type and platform key in static fields, and
 * buildRecord then consumes and clears them to assemble a CacheRecord. saveRecord inserts or
 * updates a record while trimming the table to the configured cache limit. setPending must
 * therefore run before buildRecord.
 */
package data;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.LoginRecordsLog;

import app.sdk.lib.core.account.PlatformAccount;
import app.sdk.lib.core.cache.SecUidCache;
import app.sdk.lib.core.callback.OperationCallback;
import app.sdk.lib.core.callback.QueryCallback;
import app.sdk.lib.core.callback.ResultCallback;
import app.sdk.lib.core.database.DatabaseHelper;
import app.sdk.lib.core.database.DbTransactionCallback;
import app.sdk.lib.core.feature.FeatureSwitch;
import app.sdk.lib.core.model.CacheRecord;
import app.sdk.lib.core.task.BackgroundTask;
import app.sdk.lib.core.user.UserInfo;

import java.util.Date;
import java.util.Map;

public class DataService {

    /**
     * Outcome passed from compute to deliver. Code 0 means success, and negative codes identify
     * the failing step: -1 for update, -2 for insert, -5 for delete and -6 for a null record.
     */
    public static class Result {

        public int code;
        public String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Set by setPending and cleared by every buildRecord call, whether or not a record was built.
     */
    private static Integer pendingType;
    private static String pendingKey;

    /**
     * Returns null unless setPending supplied a type beforehand. User fields are copied only when
     * userInfo and its JSON are present, and the platform key is rewritten according to the type
     * before being stored.
     */
    public static CacheRecord buildRecord(UserInfo userInfo) {
        CacheRecord result = null;
        try {
            if (pendingType != null) {
                CacheRecord.Builder builder = new CacheRecord.Builder().setCreateTime(new Date().getTime());
                if (userInfo != null && userInfo.getUserJson() != null) {
                    builder.setUid(userInfo.getUid());
                    builder.setSecUid(userInfo.getSecUid());
                    String screenName = userInfo.getUserJson().optString("screen_name");
                    String avatarUrl = userInfo.getUserJson().optString("avatar_url");
                    builder.setScreenName(screenName);
                    builder.setAvatarUrl(avatarUrl);
                    // For type 6 the pending key is matched as a fragment. Each account key
                    // containing the current pendingKey replaces it and supplies the account id
                    // and name, so later keys must contain the replaced value to match. For
                    // example, pending "qq" with keys iterated as "qq_a" then "qq_b" keeps "qq_a".
                    if (pendingType == 6) {
                        Map<String, PlatformAccount> map = userInfo.getAccounts();
                        if (map != null) {
                            for (String key : map.keySet()) {
                                if (key.contains(pendingKey)) {
                                    pendingKey  = key;
                                    PlatformAccount platformAccount = map.get(key);
                                    if (platformAccount != null) {
                                        String accountName = platformAccount.accountName;
                                        builder.setAccountId(platformAccount.accountId);
                                        builder.setAccountName(accountName);
                                    }
                                }
                            }
                        }
                    } else if (pendingType == 1) {
                        // Type 1 takes the platform key from userInfo, discarding the pending one.
                        pendingKey = userInfo.platformKey;
                        builder.setLoginType(userInfo.getLoginType());
                    } else if (pendingType == 2 || pendingType == 3) {
                        int loginType = userInfo.getLoginType();
                        // For types 2 and 3, a key starting with "+" has every occurrence of "+"
                        // followed by the login type removed. For example, login type 1 turns
                        // "+12345" into "2345"; a null or empty key is left as is.
                        if (!TextUtils.isEmpty(pendingKey) && pendingKey.startsWith("+")) {
                            pendingKey = pendingKey.replace("+" + loginType, "");
                        }

                        builder.setLoginType(loginType);
                    }
                }

                // Type and key are set even when userInfo lacked data, so the record still carries
                // these two fields.
                builder.setType(pendingType).setPlatformKey(pendingKey);
                result = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared after the try block, so an exception during building also resets the pending
        // state.
        pendingType = null;
        pendingKey = null;
        return result;
    }

    /**
     * Updates the sec uid for a uid in the background. On success it evicts that uid from
     * SecUidCache, so the cached entry no longer stands.
     */
    public static void updateSecUid(final Context ctx, final String uid, final String secId,
                                    final OperationCallback callback) {
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object result) {
                this.deliver((Result) result);
            }

            @Override
            public Object doInBackground() {
                return this.compute();
            }

            public Result compute() {
                Result result;
                boolean dataStatus = DatabaseHelper.getInstance().updateSecUid(uid, secId);
                LoginRecordsLog.debug("SaveService", "updateSecUid res = " + dataStatus);
                if (dataStatus) {
                    result = new Result(0, null);
                    SecUidCache.getInstance(ctx).remove(uid);
                } else {
                    result = new Result(-1, "数据更新失败或者没有此数据");
                }

                return result;
            }

            // Called from onPostExecute; a null callback drops the outcome without notice.
            public void deliver(Result result) {
                if (callback == null) {
                    return;
                }

                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        }.execute();
    }

    // 保存数据
    public static void saveRecord(final CacheRecord record, final ResultCallback callback) {
        // Nothing is saved, and the callback is never invoked, when the feature switch is off or
        // the record has type 7.
        if (!FeatureSwitch.getInstance().isEnabled()) {
            return;
        }
        if (record != null) {
            if (record.getType() == 7) {
                return;
            }
        }

        new BackgroundTask() {
            @Override
            public void onPostExecute(Object result) {
                this.deliver((Result) result);
            }

            @Override
            public Object doInBackground() {
                return this.compute();
            }

            public Result compute() {
                // A null record passes the early checks and is reported here with code -6.
                if (record == null) {
                    return new Result(-6, "登录数据为空");
                }
                Result result = new Result(0, null);
                final int type = record.getType();
                final String platformKey = record.getKey();
                final long createTime = record.getTime();
                // Trimming and the insert or update all run inside one runInTransaction call. The
                // callback mutates result, which is read after runInTransaction returns.
                final DatabaseHelper db;
                (db = DatabaseHelper.getInstance()).runInTransaction(new DbTransactionCallback() {
                    @Override
                    public void run() {
                        int currentCache = db.count(); // 当前缓存数量
                        final int maxCache = CacheLimitConfig.getMaxCacheLimit(); // 最大缓存数量

                        // 数据库的数据大于最大缓存数量，取最大缓存数量
                        if (currentCache > maxCache) {
                            // Shrinks an over-full table down to the limit. For example, 35 rows
                            // with a limit of 30 removes the 5 oldest and sets currentCache to 30.
                            int needCache = currentCache - maxCache;
                            for (int i = 0; i < needCache; i++) {
                                db.removeOldest();
                            }
                            currentCache = maxCache;
                        }

                        // A record matching type, key and creation time is updated in place,
                        // leaving the row count unchanged.
                        CacheRecord existingItem = db.find(type, platformKey, createTime);
                        if (existingItem != null) {
                            boolean dataStatus = db.update(record);
                            if (!dataStatus) {
                                result.code = -1;
                                result.message = "数据更新失败或者没有此数据";
                            }
                        } else {
                            // At the limit, the oldest row is evicted before the insert, so 30
                            // rows with a limit of 30 stay at 30.
                            if (currentCache == maxCache) {
                                db.removeOldest();
                                boolean dataStatus = db.insert(record);
                                if (!dataStatus) {
                                    result.code = -2;
                                    result.message = "数据插入失败";
                                }
                            } else {
                                boolean dataStatus = db.insert(record);
                                if (!dataStatus) {
                                    result.code = -2;
                                    result.message = "数据插入失败";
                                }
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                    }
                });
                return result;
            }

            public void deliver(Result result) {
                if (callback == null) {
                    return;
                }

                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        }.execute();
    }

    /**
     * Must be called before buildRecord; the stored values are consumed only by the next
     * buildRecord call.
     */
    public static void setPending(Integer type, String platformKey) {
        pendingType = type;
        pendingKey = platformKey;
    }

    /**
     * Deletes rows matching type and key in the background, reporting code -5 when DatabaseHelper
     * reports no deletion.
     */
    private static void delete(final int type, final Object key,
                               final OperationCallback callback) {
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object result) {
                this.deliver((Result) result);
            }

            @Override
            public Object doInBackground() {
                return this.compute();
            }

            public Result compute() {
                boolean dataStatus = DatabaseHelper.getInstance().delete(type, key);
                return dataStatus ? new Result(0, null) : new Result(-5, "删除数据失败或者没有数据");
            }

            public void deliver(Result result) {
                if (callback == null) {
                    return;
                }

                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        }.execute();
    }

    /**
     * Looks up a single record by the given filters in the background; null filter arguments are
     * passed straight to DatabaseHelper.query.
     */
    private static void query(final int type, final Long uid, final Integer status,
                              final String accountKey, final Long platformUid,
                              final QueryCallback callback) {
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object result) {
                this.deliver((CacheRecord) result);
            }

            @Override
            public Object doInBackground() {
                return this.compute();
            }

            public CacheRecord compute() {
                return DatabaseHelper.getInstance()
                        .query(type, uid, status, accountKey, platformUid);
            }

            public void deliver(CacheRecord result) {
                if (callback == null) {
                    return;
                }

                // A null lookup result is reported as error -4 rather than as an empty success.
                if (result == null) {
                    callback.onError(-4, "获取数据获取失败或者没有数据");
                } else {
                    callback.onSuccess(result);
                }

            }
        }.execute();
    }
}
