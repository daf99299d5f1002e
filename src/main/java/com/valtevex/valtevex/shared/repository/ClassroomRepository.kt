package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.StudentWarning
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroom
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.model.WarningStatistics
import com.valtevex.valtevex.shared.model.WarningTrendPoint

import kotlinx.coroutines.flow.StateFlow

/**
 * Classroom repository - handles loading and caching classrooms for educators.
 */
interface ClassroomRepository {

    // ========================================================================
    // REACTIVE STATE
    // ========================================================================

    val classrooms: StateFlow<List<Classroom>>
    /**
     * Being a StateFlow, new collectors get the current list at once and equal consecutive values
     * are not re-emitted.
     */
    val classroomsWithTeam: StateFlow<List<Classroom>>
    val isLoading: StateFlow<Boolean>
    /**
     * Holds a message while an error is current, null otherwise; clearError() exists to reset it.
     */
    val error: StateFlow<String?>

    // ========================================================================
    // LOAD CLASSROOMS
    // ========================================================================

    /**
     * Load classrooms for a teacher.
     */
    suspend fun loadClassrooms(teacherId: String): Result<List<Classroom>>

    /**
     * Load classrooms with team information
     */
    suspend fun loadClassroomsWithTeam(teacherId: String): Result<List<Classroom>>

    /**
     * Refresh the classrooms of a teacher.
     */
    suspend fun refreshClassrooms(teacherId: String)

    /**
     * Refresh the classrooms of a teacher with team info.
     */
    suspend fun refreshClassroomsWithTeam(teacherId: String)

    // ========================================================================
    // CACHE INVALIDATION
    // ========================================================================

    /** Invalidate cached classrooms for a teacher */
    suspend fun invalidateClassroomsCache(teacherId: String)

    /** Invalidate a single classroom cache entry */
    suspend fun invalidateClassroomCache(classroomId: String)

    // ========================================================================
    // MUTATIONS
    // ========================================================================

    suspend fun createClassroom(request: CreateClassroomRequest, teacherId: String): Result<Classroom>
    /**
     * Mutations report outcomes through Result, so callers must check for failure rather than
     * assume the returned classroom exists.
     */
    suspend fun updateClassroom(classroomId: String, request: UpdateClassroomRequest): Result<Classroom>
    suspend fun deleteClassroom(classroomId: String): Result<Unit>
    suspend fun getClassroom(classroomId: String): Result<Classroom>
    suspend fun searchClassrooms(query: String, teacherId: String): Result<List<Classroom>>
    /**
     * Returns the updated classroom so callers can replace their copy instead of reloading.
     */
    suspend fun toggleScheduleSource(classroomId: String, useTeamSchedule: Boolean): Result<Classroom>

    /**
     * Refresh a single classroom.
     */
    suspend fun refreshClassroom(classroomId: String): Result<Classroom>

    /**
     * Update reminder day thresholds for a classroom.
     */
    suspend fun updateReminderThresholds(
        classroomId: String,
        attendanceDayThreshold: Int,
        submissionDayThreshold: Int,
    ): Result<Classroom>

    /**
     * Update the groupId of a classroom (set or clear the team link).
     */
    suspend fun updateClassroomGroupId(classroomId: String, groupId: String?): Result<Classroom>

    /**
     * Approve a join request.
     */
    suspend fun approveClassroomJoinRequest(requestId: String, respondedByUserId: String): Result<Unit>

    /**
     * Reject a join request with an optional response note.
     */
    suspend fun rejectClassroomJoinRequest(
        requestId: String,
        respondedByUserId: String,
        responseNote: String? = null,
    ): Result<Unit>

    /**
     * Cancel a pending join request.
     */
    suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit>

    // ========================================================================
    // TEAM JOIN REQUEST MANAGEMENT
    // ========================================================================

    suspend fun getPendingClassroomJoinRequests(groupId: String): Result<List<ClassroomJoinRequest>>
    /**
     * Looks up requests by the requesting user, whereas the previous call looks them up by team
     * groupId.
     */
    suspend fun getUserPendingClassroomJoinRequests(userId: String): Result<List<ClassroomJoinRequest>>
    suspend fun requestJoinTeam(classroomId: String, groupId: String, requestedByUserId: String): Result<ClassroomJoinRequest>
    /**
     * Identifies the team by invitation code instead of groupId; the resulting request is
     * returned.
     */
    suspend fun requestJoinTeamByInvitationCode(classroomId: String, invitationCode: String, requestedByUserId: String): Result<ClassroomJoinRequest>
    /**
     * Produces no join request: success yields Unit rather than a ClassroomJoinRequest.
     */
    suspend fun joinTeamDirectly(classroomId: String, groupId: String): Result<Unit>

    // Warnings
    suspend fun getStudentWarnings(classroomId: String): Result<List<StudentWarning>>
    /**
     * Omitting months requests a trend of 6.
     */
    suspend fun getWarningTrend(classroomId: String, months: Int = 6): Result<List<WarningTrendPoint>>
    suspend fun getWarningStatistics(classroomId: String): Result<WarningStatistics>
    /**
     * Spans every classroom of the user, so each warning carries its classroom.
     */
    suspend fun getEducatorStudentWarnings(userId: String): Result<List<StudentWarningWithClassroom>>
    suspend fun getEducatorWarningsSummary(userId: String): Result<EducatorWarningsSummary>

    // State
    fun clearError()
}
