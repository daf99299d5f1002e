package com.valtevex.valtevex.ui.di

import org.koin.dsl.module

/**
 * Koin ViewModel module for UI Layer
 * Provides ViewModel instances for Android UI
 */
val viewModelModule = module {

    // Educator ViewModels
    factory { com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel() }
    // factory builds a new instance on every lookup rather than sharing one. Repositories and
    // managers come from the Koin container; an id (group, student, user) comes from the
    // caller's parametersOf.
    factory { com.valtevex.valtevex.ui.viewmodel.AIAssistantViewModel(get()) }
    
    // Classroom ViewModels
    factory { com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel(get(), get(), get(), get(), get(), get()) }
    factory { (groupId: String) ->
        com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel(groupId, get(), get(), get(), get(), get(), get(), get(), get())
    }
    factory { (studentId: String) ->
        com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel(get(), get(), get(), get(), get(), studentId)
    }
    factory { com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel(get(), get(), get()) }
    
    // Onboarding & Auth ViewModels
    factory { com.valtevex.valtevex.ui.viewmodels.EducatorOnboardingViewModel(get()) }
    factory { com.valtevex.valtevex.ui.screens.profile.DeleteAccountViewModel() }
    factory { (currentUserId: String) ->
        com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel(get(), currentUserId)
    }
}
