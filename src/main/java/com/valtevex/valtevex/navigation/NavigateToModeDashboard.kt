/*
 * Sends the user to the dashboard for whatever mode UserModeManager holds at call time. PARENT
 * opens Dashboard, and any other value opens ClassroomsGroups. classId picks only the log text and
 * the second destination given to navigateTo: Initialization, ClassroomsGroups, or Profile for the
 * else case.
 */
package com.valtevex.valtevex.navigation

import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.UserMode

// Navigates to the dashboard matching the current user mode; classId selects the caller.
internal class NavigateToModeDashboard(
    private val userModeManager: UserModeManager,
    private val navigationManager: NavigationManager,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The mode is read on each invoke rather than at construction, so a mode switched
                // just before the call is honoured. The else arm keeps this when compiling if
                // modes are added.
                val mode = userModeManager.currentMode.value
                val dashboard = when (mode) {
                    UserMode.PARENT -> Destination.Dashboard
                    else -> Destination.ClassroomsGroups
                }
                println("📍 Init: Navigating to dashboard for mode=$mode -> $dashboard")
                navigationManager.navigateTo(dashboard, Destination.Initialization)
            }
            1 -> {
                val mode = userModeManager.currentMode.value
                val dashboard = when (mode) {
                    UserMode.PARENT -> Destination.Dashboard
                    else -> Destination.ClassroomsGroups
                }
                println("📍 EducatorDashboard: Mode switched to $mode -> navigating to $dashboard")
                // For every non-parent mode, ClassroomsGroups is both the target and the second
                // argument.
                navigationManager.navigateTo(dashboard, Destination.ClassroomsGroups)
            }
            else -> {
                // Any classId other than 0 or 1, negatives included, takes this path that passes
                // Profile as the second destination.
                val mode = userModeManager.currentMode.value
                val dashboard = when (mode) {
                    UserMode.PARENT -> Destination.Dashboard
                    else -> Destination.ClassroomsGroups
                }
                println("📍 ProfileScreen: Navigating to dashboard for mode=$mode -> $dashboard")
                navigationManager.navigateTo(dashboard, Destination.Profile)
            }
        }
        return Unit
    }
}
