package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.image.QuranImageManager
import com.valtevex.valtevex.shared.viewmodel.QuranViewModel
import org.koin.dsl.module

/**
 * Quran Module — the platform Quran page image manager and the [QuranViewModel] that the mushaf
 * page composables inject. The Cloudinary Quran repository comes from cloudinaryModule.
 */
val quranModule = module {
    single<QuranImageManager> { createQuranImageManager() }
    single { QuranViewModel(get(), get()) }
}
