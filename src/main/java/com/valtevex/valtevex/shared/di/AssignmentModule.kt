/*
 * Koin module that registers one shared AssignmentRepository; its only constructor dependency is
 * resolved from the container by type.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.AssignmentRepositoryImpl

import org.koin.dsl.module

val assignmentModule = module {
    single<AssignmentRepository> {
        AssignmentRepositoryImpl(
            get()
        )
    }
}
