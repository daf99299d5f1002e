/*
 * Builds the database object from a factory's driver; JvmName sets the Java class name that holds
 * this function.
 */
@file:JvmName("DatabaseDriverFactoryKt")

package com.valtevex.valtevex.shared.database

import com.valtevex.valtevex.db.ValtevexDatabase
import com.valtevex.valtevex.db.shared.ValtevexDatabaseImpl

fun createDatabase(driverFactory: DatabaseDriverFactory): ValtevexDatabase{
    val driver = driverFactory.createDriver()
    return ValtevexDatabaseImpl(driver)
}
