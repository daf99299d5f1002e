/*
 * Creates the single local table on a fresh database and declares schema version 1, which has no
 * upgrade steps.
 */
package com.valtevex.valtevex.db

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Schema of [ValtevexDatabase]: the local_images table (LocalImage.sq), version 1.
 */
object ValtevexDatabaseSchema : SqlSchema<QueryResult.Value<Unit>> {
    /**
     * SQLDelight's driver compares this with the version stored in the database to choose between
     * create and migrate.
     */
    override val version: Long
        get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        // The trailing 0 is the bound-parameter count; this statement binds none. Because photo_id
        // is the primary key, SQLite rejects a second row with the same id.
        driver.execute(
            null,
            """
            |CREATE TABLE local_images (
            |    photo_id TEXT NOT NULL PRIMARY KEY,
            |    storage_path TEXT NOT NULL,
            |    local_path TEXT NOT NULL,
            |    file_size INTEGER NOT NULL,
            |    downloaded_at INTEGER NOT NULL,
            |    activity_type TEXT NOT NULL,
            |    activity_id TEXT NOT NULL
            |)
            """.trimMargin(),
            0
        )
        return QueryResult.Unit
    }

    /**
     * With only version 1 there is nothing to upgrade, so this returns without touching the
     * database and runs none of the callbacks.
     */
    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> = QueryResult.Unit
}
