package com.valtevex.valtevex.db;

import app.cash.sqldelight.Transacter;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlSchema;

import kotlin.Unit;

public interface ValtevexDatabase extends Transacter {
    /**
     * Shared companion reference; every read returns the one instance held by
     * ValtevexDatabase$Companion.
     */
    static ValtevexDatabase$Companion Companion = ValtevexDatabase$Companion.$$INSTANCE;

    // Creates the local_images table on first open (version 1)
    static SqlSchema<QueryResult.Value<Unit>> Schema = ValtevexDatabaseSchema.INSTANCE;
}
