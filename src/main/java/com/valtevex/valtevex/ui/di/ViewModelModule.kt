package com.valtevex.valtevex.ui.di

import org.koin.dsl.module

/**
 * Koin ViewModel module for UI Layer
 * Provides ViewModel instances for Android UI
 */
val viewModelModule = module {

    // Educator ViewModels
    factory { com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel() }
    // factory builds a new instance on every lookup rather than sharing one. Every constructor
    // here takes no arguments, so none of these bindings pulls dependencies from the Koin
    // container.
    factory { com.valtevex.valtevex.ui.viewmodel.AIAssistantViewModel() }
    
    // Classroom ViewModels
    factory { com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel() }
    factory { com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel() }
    factory { com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel() }
    factory { com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel() }
    
    // Onboarding & Auth ViewModels
    factory { com.valtevex.valtevex.ui.viewmodels.EducatorOnboardingViewModel() }
    factory { com.valtevex.valtevex.ui.screens.profile.DeleteAccountViewModel() }
    factory { com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel() }
}
