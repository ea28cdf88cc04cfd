/*
 * Opens the template cache database named and versioned by TemplateDbSchema, held as one
 * process-wide instance created under a lock on the first obtain. Creation runs the schema's
 * create statement. An upgrade drops the table and recreates it, discarding all cached rows.
 */
package app.preload.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TemplateDbHelper private constructor(context: Context) : SQLiteOpenHelper(
    context,
    TemplateDbSchema.dbName, null,
    TemplateDbSchema.dbVersion
) {

    companion object {
        @Volatile
        private var INSTANCE: TemplateDbHelper? = null

        @JvmStatic
        fun obtain(context: Context): TemplateDbHelper{
            return INSTANCE ?: synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // The first caller's context is the one kept for the helper's lifetime.
                    instance = TemplateDbHelper(context)
                    INSTANCE = instance
                }
                instance
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db?.execSQL(TemplateDbSchema.createTableSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(TemplateDbSchema.dropTableSql)
        onCreate(db)
    }
}
