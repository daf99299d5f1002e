package com.valtevex.valtevex.shared.di

import android.content.Context
import com.valtevex.valtevex.db.ValtevexDatabase
import com.valtevex.valtevex.shared.database.DatabaseDriverFactory
import com.valtevex.valtevex.shared.database.createDatabase
import com.valtevex.valtevex.shared.image.LocalImageManager
import com.valtevex.valtevex.shared.image.LocalImageManagerImpl
import com.valtevex.valtevex.shared.storage.LocalImageStorage
import com.valtevex.valtevex.shared.storage.getImageStorageDirectory
import com.valtevex.valtevex.shared.storage.initializeImageStorage
import org.koin.dsl.module

/**
 * Android actual — wires the SQLDelight driver, the image-storage directory anchor, and the
 * concrete [LocalImageManager] that orchestrates the DB and file system together.
 *
 * LocalImageManagerImpl is registered as [LocalImageManager].
 */
val localImageModule = module {
    single<DatabaseDriverFactory> {
        val context = get<Context>()
        // imageStorageDirectory, read when LocalImageStorage is built, is set here, so this
        // factory must be resolved before LocalImageStorage.
        initializeImageStorage(context)
        DatabaseDriverFactory(context)
    }
    // A single database instance is shared by every consumer of ValtevexDatabase.
    single<ValtevexDatabase> { createDatabase(get()) }
    single<LocalImageStorage> { LocalImageStorage(getImageStorageDirectory()) }
    // supabaseClient is not bound here, so another loaded module must provide it.
    single<LocalImageManager> {
        LocalImageManagerImpl(
            database = get(),
            storage = get(),
            supabaseClient = get()
        )
    }
}
