/*
 * Registers a Koin module that supplies the student photo repository, wired from dependencies
 * resolved elsewhere in the container.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepositoryImpl
import org.koin.dsl.module

val photoModule = module {
    // Single makes Koin build one instance lazily and reuse it.
    single<StudentPhotoRepository> {
        StudentPhotoRepositoryImpl(
            supabaseClient = get(),
            authManager = get(),
            localImageManager = get()
        )
    }
}
