package com.valtevex.valtevex.di

import com.valtevex.valtevex.platform.ResourceLoaderImpl
import com.valtevex.valtevex.shared.repository.ResourceLoader
import org.koin.dsl.module

/**
 * Resource Module — the compose-resources [ResourceLoader] (Quran page JSON, image mapping).
 */
val resourceModule = module {
    single<ResourceLoader> { ResourceLoaderImpl() }
}
