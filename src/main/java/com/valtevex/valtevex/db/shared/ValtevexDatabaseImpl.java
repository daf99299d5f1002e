/*
 * Implements the database by sharing one SqlDriver between its own transacter and the single
 * LocalImageQueries it builds, so both run their statements through the same driver.
 */
package com.valtevex.valtevex.db.shared;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;

import com.valtevex.valtevex.db.ValtevexDatabase;
import com.valtevex.valtevex.db.LocalImageQueries;

public final class ValtevexDatabaseImpl extends TransacterImpl implements ValtevexDatabase {
    public final LocalImageQueries localImageQueries;

    public ValtevexDatabaseImpl(SqlDriver driver) {
        super(driver);
        this.localImageQueries = new LocalImageQueries(driver);
    }
}
