/*
 * Binds the campaign and force-update repository interfaces to Koin singletons, each created
 * lazily on first injection and then shared.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.CampaignRepository
import com.valtevex.valtevex.shared.repository.CampaignRepositoryImpl
import com.valtevex.valtevex.shared.repository.ForceUpdateRepository
import com.valtevex.valtevex.shared.repository.ForceUpdateRepositoryImpl
import io.github.jan.supabase.SupabaseClient
import org.koin.dsl.module

/**
 * Koin module for campaign-related repositories.
 */
val campaignModule = module {
    // Resolving this fails at first use unless some loaded module provides a SupabaseClient.
    single<CampaignRepository> { CampaignRepositoryImpl(get<SupabaseClient>()) }
    single<ForceUpdateRepository> { ForceUpdateRepositoryImpl(get<SupabaseClient>()) }
}
