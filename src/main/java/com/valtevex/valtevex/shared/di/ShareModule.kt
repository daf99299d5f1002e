package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.share.AndroidShareContext
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.shared.share.createShareService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Share Module — the platform [ShareService] (report PDFs, images and text).
 */
val shareModule = module {
    single<ShareService> {
        // createShareService reads the context from AndroidShareContext, so it is set here first.
        AndroidShareContext.initialize(androidContext())
        createShareService()
    }
}
