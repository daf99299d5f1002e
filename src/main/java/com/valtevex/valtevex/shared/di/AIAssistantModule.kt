/*
 * Koin module that registers one shared AIAssistantRepository, built lazily with its single
 * dependency taken from the container.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.AIAssistantRepository
import com.valtevex.valtevex.shared.repository.AIAssistantRepositoryImpl

import org.koin.dsl.module

val aiAssistantModule = module {
    single<AIAssistantRepository> {
        AIAssistantRepositoryImpl(
            get()
        )
    }
}
