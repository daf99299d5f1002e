/*
 * Wraps an Android Context to build the SQLite driver the database runs on, handing it the
 * database schema.
 */
package com.valtevex.valtevex.shared.database

import android.content.Context

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.valtevex.valtevex.db.ValtevexDatabase

/**
 * Factory for creating database driver (platform-specific implementation).
 */
class DatabaseDriverFactory(private val context: Context) {
    fun createDriver(): SqlDriver {
        val schema = ValtevexDatabase.Schema
        // Each call returns a new driver instance; nothing here caches it.
        return AndroidSqliteDriver(
            schema = schema,
            context = context
        )
    }
}
