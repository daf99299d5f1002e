package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ReviewAbsencePermissionRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate

/**
 * Repository for managing absence permission requests
 */
interface AbsencePermissionRepository {
    /**
     * Create a new absence permission request
     */
    suspend fun createAbsenceRequest(request: CreateAbsencePermissionRequest): Result<AbsencePermissionRequest>

    /**
     * Get absence permission request by ID
     */
    suspend fun getAbsenceRequestById(requestId: String): Result<AbsencePermissionRequest?>

    /**
     * Get absence requests for a specific member
     */
    suspend fun getMemberAbsenceRequests(memberId: String): Result<List<AbsencePermissionRequest>>

    /**
     * Get absence requests for a group
     */
    suspend fun getGroupAbsenceRequests(groupId: String): Result<List<AbsencePermissionRequest>>

    /**
     * Get pending absence requests for a group
     */
    suspend fun getPendingAbsenceRequests(groupId: String): Result<List<AbsencePermissionRequest>>

    /**
     * Get absence request for a specific schedule and date
     */
    suspend fun getAbsenceRequestByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        absenceDate: LocalDate
    ): Result<AbsencePermissionRequest?>

    /**
     * Review/approve/reject an absence request
     */
    suspend fun reviewAbsenceRequest(requestId: String, review: ReviewAbsencePermissionRequest): Result<AbsencePermissionRequest>

    /**
     * Delete an absence request
     */
    suspend fun deleteAbsenceRequest(requestId: String): Result<Unit>

    /**
     * Observe absence requests of a group
     */
    fun observeGroupAbsenceRequests(groupId: String): Flow<List<AbsencePermissionRequest>>

    /**
     * State flows for reactive UI updates
     */
    val absenceRequests: StateFlow<List<AbsencePermissionRequest>>
    /**
     * Read-only StateFlow: collectors get the current value at once and then each later change,
     * but callers cannot set it through this interface.
     */
    val isLoading: StateFlow<Boolean>
    /**
     * Nullable, so it can hold no message at all. Callers cannot assign it here, so clearError is
     * the way this interface gives them to reset it.
     */
    val error: StateFlow<String?>

    /**
     * Clear error state
     */
    fun clearError()
}
