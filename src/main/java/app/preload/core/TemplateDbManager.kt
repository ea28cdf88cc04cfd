/*
 * Stores and queries cache records that tie a template id, tag and key to a request key and an
 * expiry time. obtain builds the singleton manager and its TemplateDao together, and getDao hands
 * out that DAO until clear drops both. Every DAO method is synchronized on the DAO, opens the
 * helper's writable database and closes it again when done. Queries read rows through
 * readTemplates. Errors are printed and end as no change or an empty list.
 */
package app.preload.core

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

//数据库操作核心类
class TemplateDbManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: TemplateDbManager? = null

        /**
         * Set in the same locked block as INSTANCE and before it, so it is non-null once obtain
         * has run and until clear.
         */
        private var dao: TemplateDao? = null

        @JvmStatic
        fun obtain(context: Context): TemplateDbManager{
            // The volatile read skips the lock once the instance is set, and the recheck inside
            // the lock stops two threads from both creating one.
            return INSTANCE ?: synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = TemplateDbManager(context)
                    dao = TemplateDao(TemplateDbHelper.obtain(context))
                    INSTANCE = instance
                }
                instance
            }
        }
    }

    /**
     * Throws NullPointerException if obtain has not run or clear has since been called.
     */
    fun getDao() = dao!!

    /**
     * Wraps one SQLiteOpenHelper; the synchronized methods serialize callers that share this DAO
     * instance.
     */
    class TemplateDao(private val helper: SQLiteOpenHelper) {

        @Synchronized
        fun insertAll(templateDatas: List<CacheRecord>) {
            val db = helper.writableDatabase
            try {
                // use closes the database after the loop, even on an exception, so the next call
                // reopens it.
                db?.use {
                    // Rows are inserted one at a time with no transaction, so a failure partway
                    // leaves the earlier rows stored.
                    for (item in templateDatas) {
                        val contentValues = ContentValues().apply {
                            put(TemplateDbSchema.columnRequestKey, item.requestKey)
                            put(TemplateDbSchema.columnTemplateId, item.templateId)
                            put(TemplateDbSchema.columnTag, item.templateTag)
                            put(TemplateDbSchema.columnKey, item.templateKey)
                            put(TemplateDbSchema.columnExpireTime, item.expireTime)
                        }.also {
                            db.insert(TemplateDbSchema.tableName, null, it)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun deleteAll(templateDatas: List<CacheRecord>) {
            val db = helper.writableDatabase
            // A row is deleted only if all four columns match the record, so rows differing in any
            // one field are kept.
            val selection = """
                ${TemplateDbSchema.columnRequestKey} =? and
                ${TemplateDbSchema.columnTemplateId} =? and
                ${TemplateDbSchema.columnTag} =? and
                ${TemplateDbSchema.columnKey} =?
            """.trimIndent()
            try {
                db?.use {
                    for (item in templateDatas) {
                        //requestKey templateId templateTag key
                        val selectionArgs = arrayOf(item.requestKey, item.templateId, item.templateTag, item.templateKey)
                        db.delete(TemplateDbSchema.tableName, selection, selectionArgs)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val db = helper.writableDatabase
            // Removes every row sharing this request key, whatever its template id, tag or key.
            val selection = "${TemplateDbSchema.columnRequestKey} =? "
            try {
                db?.use {
                    val selectionArgs = arrayOf(requestKey)
                    db.delete(TemplateDbSchema.tableName, selection, selectionArgs)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun queryById(templateId: String): MutableList<CacheRecord> {
            val list = mutableListOf<CacheRecord>()
            val db = helper.writableDatabase
            val querySql =
                "select * from ${TemplateDbSchema.tableName} where ${TemplateDbSchema.columnTemplateId}  =? "
            // rawQuery runs outside the try, so an error it raises propagates to the caller rather
            // than yielding an empty list.
            val cursor = db.rawQuery(querySql, arrayOf(templateId))
            try {
                readTemplates(db, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                // If reading fails partway, rows already collected are discarded and an empty list
                // is returned.
                return mutableListOf()
            }

            return list
        }

        @Synchronized
        fun queryByIdAndTag(templateId: String, templateTag: String): MutableList<CacheRecord> {
            val list = mutableListOf<CacheRecord>()
            val db = helper.writableDatabase
            val querySql = """
                      select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnTag} =?
                    """.trimIndent()
            val cursor = db.rawQuery(querySql, arrayOf(templateId, templateTag))
            try {
                readTemplates(db, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }

            return list
        }

        @Synchronized
        fun queryByIdTagKey(
            templateId: String,
            templateTag: String,
            templateKey: String
        ): MutableList<CacheRecord> {
            val list = mutableListOf<CacheRecord>()
            val db = helper.writableDatabase
            val querySql = """
                   select * from ${TemplateDbSchema.tableName}
                    where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnTag} =?
                    and ${TemplateDbSchema.columnKey}  =?
                    """.trimIndent()
            val cursor = db.rawQuery(querySql, arrayOf(templateId, templateTag, templateKey))
            try {
                readTemplates(db, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }

            return list
        }


        @Synchronized
        fun queryByIdAndKey(templateId: String, templateKey: String): MutableList<CacheRecord> {
            val list = mutableListOf<CacheRecord>()
            val db = helper.writableDatabase
            val querySql = """
                       select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnKey}  =?
                    """.trimIndent()
            val cursor = db.rawQuery(querySql, arrayOf(templateId, templateKey))
            try {
                readTemplates(db, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }

            return list
        }

        private fun readTemplates(
            db: SQLiteDatabase,
            cursor: Cursor,
            list: MutableList<CacheRecord>
        ) {
            // Closes both the cursor and the database, so callers must not use db afterwards.
            db.use {
                cursor.use {
                    cursor?.moveToFirst()
                    while (!cursor!!.isAfterLast) {

                        //第0列是 _id
                        val templateId = cursor.getString(1)
                        val templateTag = cursor.getString(2)
                        val templateKey = cursor.getString(3)
                        val expireTime = cursor.getLong(4)
                        val requestKey = cursor.getString(5)
                        CacheRecord(requestKey, templateId, templateTag, templateKey, expireTime).let{
                            list.add(it)
                        }
                        cursor.moveToNext()
                    }
                }
            }
        }

        //查找到过去时间的所有模板
        @Synchronized
        fun queryExpired(expireTime: Long): MutableList<CacheRecord> {
            val list = mutableListOf<CacheRecord>()
            val db = helper.writableDatabase
            val querySql =
                "select * from ${TemplateDbSchema.tableName} where ${TemplateDbSchema.columnExpireTime} <?"
            // The bound string is compared with an INTEGER column, so SQLite compares numerically;
            // with now = 1000, a row expiring at 999 matches and one at 1000 does not.
            val cursor = db.rawQuery(querySql, arrayOf(expireTime.toString()))
            try {
                readTemplates(db, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }

            return list
        }
    }

    /**
     * Only drops the references; the TemplateDbHelper singleton survives, so the next obtain
     * builds a new DAO on the same helper.
     */
    fun clear() {
        INSTANCE = null
        dao = null
    }
}
