/*
 * Binds MemorizationRepository to one shared MemorizationRepositoryImpl built from two
 * Koin-resolved dependencies.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl
import org.koin.dsl.module

/**
 * Shared Koin module for memorization repositories.
 */
val memorizationModule = module {
    // Built on first injection, which fails if either dependency has no definition in the loaded
    // modules.
    single<MemorizationRepository> {
        MemorizationRepositoryImpl(
            supabaseClient = get(),
            photoRepository = get()
        )
    }
}
