package com.valtevex.valtevex.shared.preferences

import com.valtevex.valtevex.shared.model.UserMode
import kotlinx.coroutines.flow.Flow

/**
 * Interface for user preferences and local storage.
 */
interface UserPreferences {
    /** The stored "selected_book" choice; empty when none is stored. */
    val selectedBook: Flow<String>
    suspend fun getUserMode(): UserMode
    suspend fun setUserMode(mode: UserMode)
    /**
     * getUserMode never returns null, so this reports whether a mode was actually chosen.
     */
    suspend fun hasSelectedMode(): Boolean
    suspend fun clearUserMode()

    // Caching for Agenda
    suspend fun getCachedAgendaJson(): String?
    suspend fun setCachedAgendaJson(json: String?)
    /**
     * Kept apart from the agenda JSON so callers can judge how old the cache is.
     */
    suspend fun getCachedAgendaTimestamp(): Long?
    suspend fun setCachedAgendaTimestamp(timestamp: Long)
    suspend fun clearCachedAgenda()

    // Caching for Subscription
    suspend fun getLocalSubscription(): String?
    suspend fun setLocalSubscription(subscriptionJson: String?)
    suspend fun clearLocalSubscription()

    // Last selected IDs
    suspend fun getLastSelectedStudentId(): String?
    suspend fun setLastSelectedStudentId(studentId: String?)
    suspend fun clearLastSelectedStudentId()

    suspend fun getLastSelectedClassroomId(): String?
    suspend fun setLastSelectedClassroomId(classroomId: String?)

    /**
     * The classroom whose attendance was edited last, reopened by the dashboard's quick action.
     */
    suspend fun getLastAttendanceClassroomId(): String?
    suspend fun setLastAttendanceClassroomId(classroomId: String?)

    suspend fun getLastSelectedDashboardTab(): Int
    suspend fun setLastSelectedDashboardTab(tabIndex: Int)

    suspend fun getLastSubmissionEntryType(): String?
    suspend fun setLastSubmissionEntryType(entryType: String?)

    // Photo Upload Quota
    suspend fun getMonthlyPhotoUploadCount(): Int
    suspend fun incrementPhotoUploadCount()
    /**
     * The monthly count and the date of its last reset are set through separate calls.
     */
    suspend fun resetMonthlyPhotoUploadCount()
    suspend fun getLastPhotoUploadResetDate(): Long?
    suspend fun setLastPhotoUploadResetDate(timestamp: Long)

    // Submission count (photo-documented submissions, shown to a free user)
    suspend fun getSubmissionCount(): Int
    suspend fun setSubmissionCount(count: Int)
    /**
     * True once at least one submission has been counted.
     */
    suspend fun isTrackingPhase(): Boolean

    // Multi-accounts
    suspend fun getSavedGoogleAccounts(): List<SavedGoogleAccount>
    suspend fun addSavedGoogleAccount(account: SavedGoogleAccount)
    /**
     * Accounts are removed by email alone, so email identifies a saved account.
     */
    suspend fun removeSavedGoogleAccount(email: String)
    suspend fun clearSavedGoogleAccounts()

    // Migration tracking
    suspend fun hasMigrationBeenChecked(): Boolean
    suspend fun setMigrationChecked(checked: Boolean)
}
