/*
 * Binds MilestoneRepository to one shared MilestoneRepositoryImpl that needs only the client.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.MilestoneRepository
import com.valtevex.valtevex.shared.repository.MilestoneRepositoryImpl
import org.koin.dsl.module

/**
 * Shared Koin module for [MilestoneRepository].
 */
val milestoneModule = module {
    // The client is resolved from Koin on first injection.
    single<MilestoneRepository> {
        MilestoneRepositoryImpl(supabaseClient = get())
    }
}
