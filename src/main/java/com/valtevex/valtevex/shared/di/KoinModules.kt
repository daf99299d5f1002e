/*
 * Builds the shared layer's object graph as two Koin modules: one for auth helpers and managers,
 * and one for a Supabase client, an auth manager, repositories bound to their interfaces, a
 * payment service, managers and a use case. Every entry is a single, so Koin creates it on first
 * request and then returns that same instance to every later lookup in the container. Each get()
 * is resolved by the parameter type of the constructor it sits in, so wiring is by type, and
 * declaration order within or across modules does not matter. A lookup succeeds only if some
 * module loaded into the same container declares that type, and this is checked when the factory
 * first runs.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.auth.createAuthManager
import com.valtevex.valtevex.shared.auth.GoogleAuthHelper
import com.valtevex.valtevex.shared.manager.CacheLifecycleManager
import com.valtevex.valtevex.shared.manager.DonationManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.manager.ProfileManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.repository.AIAssistantRepository
import com.valtevex.valtevex.shared.repository.AIAssistantRepositoryImpl
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepositoryImpl
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl
import com.valtevex.valtevex.shared.repository.CampaignRepository
import com.valtevex.valtevex.shared.repository.CampaignRepositoryImpl
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepositoryImpl
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepositoryImpl
import com.valtevex.valtevex.shared.repository.DonationRepository
import com.valtevex.valtevex.shared.repository.DonationRepositoryImpl
import com.valtevex.valtevex.shared.repository.EducatorProfileRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileRepositoryImpl
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepositoryImpl
import com.valtevex.valtevex.shared.repository.FCMRepository
import com.valtevex.valtevex.shared.repository.FCMRepositoryImpl
import com.valtevex.valtevex.shared.repository.GroupChatRepository
import com.valtevex.valtevex.shared.repository.GroupChatRepositoryImpl
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.GroupRepositoryImpl
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepositoryImpl
import com.valtevex.valtevex.shared.repository.MemberRepository
import com.valtevex.valtevex.shared.repository.MemberRepositoryImpl
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.shared.repository.MigrationRepositoryImpl
import com.valtevex.valtevex.shared.repository.MilestoneRepository
import com.valtevex.valtevex.shared.repository.MilestoneRepositoryImpl
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepositoryImpl
import com.valtevex.valtevex.shared.repository.ProfileRepository
import com.valtevex.valtevex.shared.repository.ProfileRepositoryImpl
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.QuranRepositoryImpl
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepositoryImpl
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepositoryImpl
import com.valtevex.valtevex.shared.repository.SearchRepository
import com.valtevex.valtevex.shared.repository.SearchRepositoryImpl
import com.valtevex.valtevex.shared.repository.StudentPointsRepository
import com.valtevex.valtevex.shared.repository.StudentPointsRepositoryImpl
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.shared.repository.StudentRepositoryImpl
import com.valtevex.valtevex.shared.repository.SubscriptionRepository
import com.valtevex.valtevex.shared.repository.SubscriptionRepositoryImpl
import com.valtevex.valtevex.shared.service.PaymentService
import com.valtevex.valtevex.shared.service.PaymentServiceImpl
import com.valtevex.valtevex.shared.usecase.EducatorProfileUseCase
import org.koin.dsl.module

/**
 * Auth Module — provides authentication-related dependencies.
 */
val authModule = module {
    // The one constructor argument is looked up by its declared type when this helper is first
    // requested; if no loaded module provides that type, resolution fails at that moment rather
    // than at startup.
    single { GoogleAuthHelper(get()) }
    // Every class that asks for UserModeManager receives this one instance, so whatever state it
    // holds is shared by all of them.
    single { UserModeManager(get()) }
    // Takes no dependencies, so building it cannot fail on resolution, and one instance lives as
    // long as the container.
    single { CacheLifecycleManager() }
}

/**
 * Supabase Module — provides the Supabase client, auth manager, repositories, services and managers.
 */
val supabaseModule = module {
    // Registered under the return type of createPlatformSupabaseClient; every constructor below
    // whose parameter has that type receives this same client object.
    single { createPlatformSupabaseClient() }
    // No explicit type is given, so the binding is only the inferred return type of
    // createAuthManager, and a request for a supertype of it would not match. Its three arguments
    // are each resolved separately by that function's parameter types.
    single { createAuthManager(get(), get(), get()) }
    
    // Repositories
    single<QuranRepository> { QuranRepositoryImpl(get()) }
    // The type argument binds the instance under the MemorizationRepository interface only, so
    // consumers must request the interface; asking for MemorizationRepositoryImpl finds no
    // definition. The two get() calls resolve to whichever singletons match the two parameter
    // types.
    single<MemorizationRepository> { MemorizationRepositoryImpl(get(), get()) }
    // Each single-argument repository gets the dependency matching its one parameter type; where
    // that type is the Supabase client, they all share the instance above.
    single<AttendanceRepository> { AttendanceRepositoryImpl(get()) }
    single<MemberAttendanceRepository> { MemberAttendanceRepositoryImpl(get()) }
    single<AbsencePermissionRepository> { AbsencePermissionRepositoryImpl(get()) }
    single<GroupChatRepository> { GroupChatRepositoryImpl(get()) }
    single<EducatorProfileRepository> { EducatorProfileRepositoryImpl(get()) }
    single<EducatorProfileSimpleRepository> { EducatorProfileSimpleRepositoryImpl(get()) }
    single<ProfileRepository> { ProfileRepositoryImpl(get()) }
    single<FCMRepository> { FCMRepositoryImpl(get()) }
    single<SubscriptionRepository> { SubscriptionRepositoryImpl(get()) }
    single<StudentPointsRepository> { StudentPointsRepositoryImpl(get()) }
    single<SearchRepository> { SearchRepositoryImpl(get()) }
    // Both dependencies are resolved only when this repository is first requested, which may in
    // turn trigger the creation of those singletons.
    single<ReadingGuidanceRepository> { ReadingGuidanceRepositoryImpl(get(), get()) }
    single<MilestoneRepository> { MilestoneRepositoryImpl(get()) }
    single<ParentStudentRepository> { ParentStudentRepositoryImpl(get()) }
    single<MigrationRepository> { MigrationRepositoryImpl(get()) }
    single<DonationRepository> { DonationRepositoryImpl(get()) }
    single<AIAssistantRepository> { AIAssistantRepositoryImpl(get()) }
    // Bound under the PaymentService interface with one dependency resolved by type, the same
    // pattern as the repositories above it.
    single<PaymentService> { PaymentServiceImpl(get()) }
    
    // Profile Manager
    single { ProfileManager(get(), get()) }
    
    // Classroom Repository
    single<ClassroomRepository> { ClassroomRepositoryImpl(get(), get()) }
    
    // Group Manager
    single { GroupRoleManager(get()) }
    
    // Subscription Manager
    single { SubscriptionManager(get(), get()) }
    
    // Donation Manager
    single { DonationManager(get(), get()) }

    // Educator Profile Use Case
    single { EducatorProfileUseCase(get()) }
    
    // Student Repository
    single<StudentRepository> { StudentRepositoryImpl(get()) }
    
    // Completed Ziyadah Repository
    single<CompletedZiyadahRepository> { CompletedZiyadahRepositoryImpl(get()) }
    
    // Campaign Repository
    single<CampaignRepository> { CampaignRepositoryImpl(get()) }
    
    // Group Repository
    single<GroupRepository> { GroupRepositoryImpl(get(), get()) }
    
    // Member Repository
    single<MemberRepository> { MemberRepositoryImpl(get()) }
    
    // Schedule Repository
    single<ScheduleRepository> { ScheduleRepositoryImpl(get()) }
}
