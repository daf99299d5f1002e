/*
 * Declares suspend operations to create, change, delete and query assignments, plus a flow of
 * error text. Each operation wraps its outcome in a Result. The status parameters default to null,
 * so callers may leave them out, but what null means is left to the implementation.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentProgress
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.AssignmentSubmission
import kotlinx.coroutines.flow.Flow

interface AssignmentRepository {
    suspend fun createAssignment(assignment: Assignment): Result<Assignment>
    suspend fun updateAssignment(assignment: Assignment): Result<Assignment>
    suspend fun deleteAssignment(assignmentId: String): Result<Boolean>
    /**
     * Unlike the single delete, the batch form reports an Int rather than a Boolean.
     */
    suspend fun deleteAssignments(assignmentIds: List<String>): Result<Int>
    suspend fun getAssignmentsByStudent(studentId: String, status: AssignmentStatus? = null): Result<List<Assignment>>
    suspend fun getAssignmentsByClassroom(classroomId: String, status: AssignmentStatus? = null): Result<List<Assignment>>
    suspend fun getAssignmentSubmissions(assignmentId: String): Result<List<AssignmentSubmission>>
    /**
     * completionPercentage defaults to null, so a status can be changed without giving a
     * percentage.
     */
    suspend fun updateAssignmentStatus(assignmentId: String, status: AssignmentStatus, completionPercentage: Int? = null): Result<Assignment>
    suspend fun calculateAssignmentProgress(assignmentId: String): Result<AssignmentProgress?>
    suspend fun getMyAssignments(status: AssignmentStatus? = null): Result<List<Assignment>>
    suspend fun getMyAssignmentsWithDetails(status: AssignmentStatus? = null): Result<List<Assignment>>
    /**
     * A nullable flow lets observers see error text appear and later be cleared back to null.
     */
    val error: Flow<String?>
}
