package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.CloudinaryQuranRepository
import com.valtevex.valtevex.shared.repository.CloudinaryQuranRepositoryImpl
import org.koin.dsl.module

/**
 * Koin module for data layer dependencies
 */
val cloudinaryModule = module {
    // CloudinaryQuranRepository depends on ResourceLoader
    single<CloudinaryQuranRepository> { CloudinaryQuranRepositoryImpl(get()) }
}
