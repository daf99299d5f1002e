/*
 * Wraps an assignment action as a no-argument callback. Invoking it launches a coroutine in the
 * given scope, and that coroutine builds an AssignmentAction for the same assignment, repository
 * and view model and runs it. Because of this, invoke returns before the action finishes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches the assignment task selected by actionId in the given scope.
class AssignmentTaskLauncher(val scope: CoroutineScope, val assignment: Assignment, val repository: AssignmentRepository, val viewModel: EducatorDashboardViewModel, val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (this.actionId) {
            0 -> {
                this.scope.launch { AssignmentAction(assignment, repository, viewModel, 0).invoke() }
            }
            1 -> {
                this.scope.launch { AssignmentAction(assignment, repository, viewModel, 1).invoke() }
            }
            else -> {
                // Ids 0 and 1 pass through unchanged. Every other id, including negative ones,
                // runs variant 2.
                this.scope.launch { AssignmentAction(assignment, repository, viewModel, 2).invoke() }
            }
        }
    }
}
