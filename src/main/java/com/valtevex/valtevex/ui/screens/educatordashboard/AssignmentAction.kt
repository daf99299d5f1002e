/*
 * Performs one change to a single assignment through AssignmentRepository and, when the repository
 * call succeeds, asks EducatorDashboardViewModel to reload its assignments so the dashboard shows
 * the change. The constructor holds the assignment and the selector value, and invoke picks one
 * repository call from that value. It then checks the returned Result and prints the outcome to
 * standard output. Because invoke suspends, it must be called from inside a coroutine.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel

/**
 * Runs one assignment action from the educator dashboard:
 * 0 marks the assignment complete, 1 reopens it, any other value deletes it.
 */
class AssignmentAction(
    private val assignment : Assignment,
    private val assignmentRepository : AssignmentRepository,
    private val viewModel : EducatorDashboardViewModel,
    private val classId : Int
) {
    suspend fun invoke(): Unit {
        when (classId) {
            0 -> {
                println("🔄 Marking assignment as complete: ${assignment.assignmentId}")
                // Completing sends COMPLETED with 100 as the third argument, while reopening below
                // sends ACTIVE with 0.
                val result = assignmentRepository.updateAssignmentStatus(
                    assignment.assignmentId,
                    AssignmentStatus.COMPLETED,
                    100
                )
                // A Result is either a success or a failure, so either the reload runs or the
                // failure message prints, never both. getOrThrow cannot throw here because
                // isSuccess was already checked, and a failed call leaves the loaded list as it
                // was.
                if (result.isSuccess) {
                    val updated = result.getOrThrow()
                    println("✅ Successfully marked assignment as complete")
                    viewModel.loadAssignments() // Refresh assignment list
                }

                result.exceptionOrNull()?.let {
                    println("❌ Failed to mark assignment as complete: ${it.message}")
                }
            }

            1 -> {
                println("🔄 Reopening assignment: ${assignment.assignmentId}")
                val result = assignmentRepository.updateAssignmentStatus(
                    assignment.assignmentId,
                    AssignmentStatus.ACTIVE,
                    0
                )
                if (result.isSuccess) {
                    val updated = result.getOrThrow()
                    println("✅ Successfully reopened assignment")
                    viewModel.loadAssignments() // Refresh assignment list
                }

                result.exceptionOrNull()?.let {
                    println("❌ Failed to reopen assignment: ${it.message}")
                }
            }

            else -> {
                println("🗑️ Deleting assignment: ${assignment.assignmentId}")
                // Deletion goes through the batch method, which is given a one-element list
                // holding only this assignment's id.
                val result = assignmentRepository.deleteAssignments(
                    listOf(assignment.assignmentId)
                )

                if (result.isSuccess) {
                    val deletedCount = result.getOrThrow()
                    println("✅ Successfully deleted assignment")
                    viewModel.loadAssignments() // Refresh assignment list
                }

                result.exceptionOrNull()?.let {
                    println("❌ Failed to delete assignment: ${it.message}")
                }
            }
        }

    }
}
