/*
 * Wraps a NavHostController so screens navigate through one object that also publishes the current
 * destination, a history list and a refresh counter as StateFlows. Most helpers build a
 * Destination and pass it to navigateTo, which updates both flows, calls the controller, and
 * prints rather than rethrows any exception. navigateBack pops the controller stack and drops the
 * last history entry only when that pop succeeds. navigateToDashboard and navigate with
 * clearedBackStack pop the whole controller stack but leave the history list unchanged.
 */
package com.valtevex.valtevex.navigation

import androidx.navigation.NavHostController
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NavigationManager(private val navController: NavHostController) {
    /**
     * Stays null until the first navigation; navigateBack sets it back to null when it drops the
     * only history entry.
     */
    private val _currentDestination = MutableStateFlow<Destination?>(null)
    val currentDestination: StateFlow<Destination?> = _currentDestination.asStateFlow()

    private val _navigationHistory = MutableStateFlow<List<Destination>>(emptyList())
    val navigationHistory: StateFlow<List<Destination>> = _navigationHistory.asStateFlow()

    /**
     * Internal, so other code in the module can write it directly; nothing in this class changes
     * it from 0.
     */
    internal val _dashboardRefreshTrigger = MutableStateFlow(0L)
    val dashboardRefreshTrigger: StateFlow<Long> = _dashboardRefreshTrigger.asStateFlow()

    fun navigateTo(
        destination: Destination,
        popUpTo: Destination? = null,
        inclusive: Boolean = true,
    ) {
        // Both flows are set before navController.navigate runs, so if navigate throws, they still
        // show the new destination.
        try {
            println("🧭 NavigationManager: Navigating to ${destination::class.simpleName}")

            // Update current destination
            _currentDestination.value = destination

            // Add to history
            val currentHistory = _navigationHistory.value.toMutableList()
            // navigateBack removes the last entry; navigateToDashboard never removes entries.
            currentHistory.add(destination)
            _navigationHistory.value = currentHistory

            // With popUpTo, entries above that destination are popped, and that destination too
            // when inclusive; for example, stack [A, Y, B] with popUpTo Y gives [A, X].
            navController.navigate(destination) {
                if (popUpTo != null) {
                    this.popUpTo(popUpTo) { this.inclusive = inclusive }
                }
            }

            println("✅ NavigationManager: Navigation completed")
        } catch (e: Exception) {
            println("❌ NavigationManager: Navigation failed: ${e.message}")
            e.printStackTrace()
        }
    }

    fun navigateBack() {
        try {
            // A null previous entry means the current screen is the root, so nothing is popped and
            // history is kept.
            if (navController.previousBackStackEntry != null) {
                println("🔙 NavigationManager: Navigating back")
                if (navController.popBackStack()) {
                    // Runs only after a successful pop; history [A, B, C] becomes [A, B] and the
                    // current destination becomes B.
                    val history = _navigationHistory.value.dropLast(1)
                    _navigationHistory.value = history
                    _currentDestination.value = history.lastOrNull()
                }
            } else {
                println("⚠️ NavigationManager: No back stack and no fallback destination")
            }
        } catch (e: Exception) {
            println("❌ NavigationManager: Back navigation failed: ${e.message}")
            e.printStackTrace()
        }
    }

    fun goBack() = navigateBack()

    /**
     * With clearedBackStack the whole back stack is popped first, so back cannot return to it.
     */
    fun navigate(destination: Destination, clearedBackStack: Boolean) {
        // Without clearing, navigateTo handles the call, including history and exception handling.
        if (!clearedBackStack) return navigateTo(destination)
        _currentDestination.value = destination
        // Not wrapped in try, so a failure here reaches the caller, and history is not appended.
        navController.navigate(destination) { popUpTo(0) { inclusive = true } }
    }

    fun navigateToHome() = navigateToDashboard()

    fun navigateToStudentInfo(studentId: String) {
        navigateTo(Destination.StudentInfo(studentId))
    }

    fun navigateToLiveReadingEvaluation(studentId: String, classroomId: String = "") {
        navigateTo(Destination.LiveReadingEvaluation(studentId, classroomId))
    }

    fun navigateToSettings() {
        navigateTo(Destination.Profile)
    }

    fun navigateToGroupDetail(groupId: String) {
        // isCached only records whether the cache held the group at call time.
        val isCached = CacheManager.get<Any>(CacheKeys.group(groupId)) != null
        navigateTo(Destination.GroupDetail(groupId, isCached))
    }

    fun navigateToClassroomDetail(classroomId: String) {
        val isCached = CacheManager.get<Any>(CacheKeys.classroom(classroomId)) != null
        navigateTo(Destination.ClassroomDetail(classroomId, isCached))
    }

    fun navigateToClassroomSchedule(classroomId: String) {
        navigateTo(Destination.ClassroomSchedule(classroomId))
    }

    fun navigateToDashboard() {
        try {
            println("🏠 NavigationManager: Navigating to EducatorDashboard and clearing back stack")

            // Navigate to Dashboard and clear the whole back stack
            navController.navigate(Destination.ClassroomsGroups) {
                // saveState = false keeps no saved state for the popped entries, so they cannot be
                // restored later.
                popUpTo(0) {
                    inclusive = true
                    saveState = false
                }
            }

            // Update navigation state
            _currentDestination.value = Destination.ClassroomsGroups

            println("✅ NavigationManager: Successfully navigated to EducatorDashboard")
        } catch (e: Exception) {
            println("❌ NavigationManager: Failed to navigate to dashboard: ${e.message}")
            e.printStackTrace()
        }
    }




    // Profile navigation
    fun navigateToEducatorProfileView(educatorId: String) {
        navigateTo(Destination.EducatorProfileView(educatorId))
    }

    fun navigateToStudentDetail(studentId: String, enrollmentId: String) {
        navigateTo(Destination.StudentDetail(studentId, enrollmentId))
    }
}
