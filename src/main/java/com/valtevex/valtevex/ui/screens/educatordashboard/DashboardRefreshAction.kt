/*
 * Callback that writes a value into a shared Compose state and then triggers a view model reload,
 * with actionId choosing the pair. Ids 0 and 2 clear the flag and refresh, 1 nulls it and
 * refreshes attendance, and any other id loads student warnings and sets it true.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel

// actionId selects which of the shared actions this instance runs.
class DashboardRefreshAction(val viewModel: EducatorDashboardViewModel, val state: MutableState<Any?>, val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (this.actionId) {
            0 -> {
                this.state.value = false
                this.viewModel.refresh()
            }
            1 -> {
                this.state.value = null
                this.viewModel.refreshAttendance()
            }
            2 -> {
                this.state.value = false
                this.viewModel.refresh()
            }
            else -> {
                // Here the state is written after the view model call, unlike the branches above.
                this.viewModel.loadStudentWarnings()
                this.state.value = true
            }
        }
    }
}
