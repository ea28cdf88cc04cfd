/*
 * Names the template cache table, its columns, its create and drop statements, and the database
 * file and version. Column order in createTableSql fixes the positional indices that TemplateDao
 * reads.
 */
package app.preload.core

object TemplateDbSchema {
    val tableName = "template_db"
    val columnTemplateId = "template_id"
    val columnRequestKey = "template_request_key"
    val columnTag = "template_tag"
    val columnKey = "template_key"
    val columnExpireTime = "template_expire_time"
    val createTableSql = """
               CREATE TABLE $tableName (
                    _id INTEGER PRIMARY KEY,
                    $columnTemplateId TEXT,
                    $columnTag TEXT,
                    $columnKey TEXT,
                    $columnExpireTime INTEGER NOT NULL,
                    $columnRequestKey TEXT )
            """.trimIndent()
    val dropTableSql = "DROP TABLE IF EXISTS $tableName"
    val dbName: String = "TemplateTagRelation.db"
    val dbVersion = 1
}
