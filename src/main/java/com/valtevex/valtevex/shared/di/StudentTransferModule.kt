package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.StudentTransferRepository
import com.valtevex.valtevex.shared.repository.StudentTransferRepositoryImpl
import org.koin.dsl.module

/**
 * Student Transfer Module — the repository behind the student transfer view models.
 */
val studentTransferModule = module {
    single<StudentTransferRepository> { StudentTransferRepositoryImpl(get()) }
}
