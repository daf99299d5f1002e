package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupBasicInfo
import com.valtevex.valtevex.shared.model.StudentBasicInfo
import com.valtevex.valtevex.shared.model.StudentTransferLog
import com.valtevex.valtevex.shared.model.StudentTransferRequest
import com.valtevex.valtevex.shared.model.StudentTransferResult
import com.valtevex.valtevex.shared.model.TransferClassroomInfo
import com.valtevex.valtevex.shared.model.TransferValidationResult

/**
 * Student Transfer Repository Interface - واجهة نقل الطلاب بين الفصول
 *
 * Manages operations related to transferring students between classrooms,
 * including validation, execution, audit trails, and group lookups.
 */
interface StudentTransferRepository {

    // ========================================
    // CLASSROOM MANAGEMENT
    // ========================================

    /**
     * Get students in a specific classroom for transfer operations
     * @param classroomId ID of the source classroom
     * @return Result containing list of basic student info
     */
    suspend fun getClassroomStudents(classroomId: String): Result<List<StudentBasicInfo>>

    /**
     * Get available destination classrooms for transfer
     * @param currentUserId ID of the educator requesting the transfer
     * @param sourceClassroomId ID of the source classroom
     * @return Result containing list of available destination classrooms
     */
    suspend fun getAvailableDestinations(
        currentUserId: String,
        sourceClassroomId: String
    ): Result<List<TransferClassroomInfo>>

    /**
     * Get classroom information for transfer validation
     * @param classroomId ID of the classroom
     * @return Result containing classroom transfer info
     */
    suspend fun getTransferClassroomInfo(classroomId: String): Result<TransferClassroomInfo>

    // ========================================
    // TRANSFER VALIDATION
    // ========================================

    /**
     * Validate a transfer request before execution
     * @param request Transfer request to validate
     * @return Result containing validation result
     */
    suspend fun validateTransfer(request: StudentTransferRequest): Result<TransferValidationResult>

    // ========================================
    // TRANSFER EXECUTION
    // ========================================

    /**
     * Execute a student transfer between classrooms
     * @param request Transfer request with students and destination
     * @return Result containing transfer result
     */
    suspend fun transferStudents(request: StudentTransferRequest): Result<StudentTransferResult>

    // ========================================
    // TRANSFER AUDIT TRAIL
    // ========================================

    /**
     * Get transfer history for a specific student
     * @param studentId ID of the student
     * @return Result containing list of transfer logs for the student
     */
    suspend fun getStudentTransferHistory(studentId: String): Result<List<StudentTransferLog>>

    /**
     * Get transfer logs for a classroom
     * @param classroomId ID of the classroom
     * @param limit Maximum number of logs to return (default 50)
     * @return Result containing list of transfer logs
     */
    suspend fun getClassroomTransferLogs(
        classroomId: String,
        limit: Int = 50
    ): Result<List<StudentTransferLog>>

    // ========================================
    // UTILITY METHODS
    // ========================================

    /**
     * Get the groups of a user
     * @param userId ID of the user
     * @param excludeGroupId Optional ID of a group to leave out
     * @return Result containing list of group information
     */
    suspend fun getUserGroups(userId: String, excludeGroupId: String? = null): Result<List<GroupBasicInfo>>

    /**
     * Get classrooms within a specific group
     * @param groupId ID of the group
     * @return Result containing list of classroom information
     */
    suspend fun getGroupClassrooms(groupId: String): Result<List<TransferClassroomInfo>>

    /**
     * Validate invitation code for joining a group
     * @param code The invitation code to validate
     * @return Result containing group information if valid
     */
    suspend fun validateInvitationCode(code: String): Result<GroupBasicInfo>

    /**
     * Get classrooms from a specific group
     * @param groupId ID of the group
     * @return Result containing list of classrooms
     */
    suspend fun getClassroomsFromGroup(groupId: String): Result<List<TransferClassroomInfo>>
}
