/*
 * Koin module that registers one shared AccountRepository; each of the three get() calls resolves
 * a constructor dependency by type.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.AccountRepository
import com.valtevex.valtevex.shared.repository.AccountRepositoryImpl

import org.koin.dsl.module

val accountModule = module {
    single<AccountRepository> {
        AccountRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
}
