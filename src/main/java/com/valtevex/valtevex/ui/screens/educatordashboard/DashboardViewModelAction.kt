/*
 * Callback that triggers a view model reload. Id 0 logs to standard output and refreshes only
 * attendance.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel

class DashboardViewModelAction(val viewModel: EducatorDashboardViewModel, val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (this.actionId) {
            0 -> {
                // ClassroomsGroupsScreen: Refresh agenda when attendance is updated
                println("\uD83D\uDD04 ClassroomsGroupsScreen: Refreshing agenda after attendance update...")
                this.viewModel.refreshAttendance()
            }
            else -> {
                // Every id other than 0, including negative ones, runs a full refresh.
                this.viewModel.refresh()
            }
        }
    }
}
