/*
 * Binds the feedback repository interface to one shared instance, built from the SupabaseClient
 * that Koin resolves.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.shared.repository.FeedbackRepositoryImpl
import io.github.jan.supabase.SupabaseClient
import org.koin.dsl.module

/**
 * Koin module for feedback repository.
 */
val feedbackModule = module {
    single<FeedbackRepository> { FeedbackRepositoryImpl(get<SupabaseClient>()) }
}
