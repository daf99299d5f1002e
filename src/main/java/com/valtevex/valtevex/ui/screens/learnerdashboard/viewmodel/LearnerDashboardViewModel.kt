/*
 * Loads a learner's dashboard data into separate observable state flows that a screen collects.
 * When the ViewModel is built, one coroutine clears the error, marks every section as loading and
 * runs the loaders one after another. The student profile loads first, because the progress,
 * schedule, achievement and assignment loaders each read the current student and skip their work
 * when it is null. Each loader clears its own loading flag in a finally block and catches ordinary
 * exceptions, so one failing section does not stop the rest, while coroutine cancellation is
 * rethrown. refresh reruns three of the loaders under a separate refreshing flag.
 */
package com.valtevex.valtevex.ui.screens.learnerdashboard.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.LearnerAchievement
import com.valtevex.valtevex.shared.model.LearnerAssignmentSummary
import com.valtevex.valtevex.shared.model.LearnerProgressSummary
import com.valtevex.valtevex.shared.model.LearnerTodaySchedule
import com.valtevex.valtevex.shared.model.LearnerWeeklyProgress
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Learner Dashboard ViewModel
 *
 * Manages learner dashboard state including:
 * - Student profile information
 * - Today's Qur'an session schedule
 * - Progress summary
 * - Assignment summary
 * - Achievement badges
 */
class LearnerDashboardViewModel(
    private val authManager: AuthManager,
    private val studentRepository: StudentRepository,
    private val memorizationRepository: MemorizationRepository,
    private val assignmentRepository: AssignmentRepository
) : ViewModel() {

    // Current student profile
    private val _currentStudent = MutableStateFlow<Student?>(null)
    /**
     * Read-only view for the screen; the other loaders read the backing flow as their gate.
     */
    val currentStudent: StateFlow<Student?> = _currentStudent.asStateFlow()

    // Progress summary
    private val _progressSummary = MutableStateFlow<LearnerProgressSummary?>(null)
    val progressSummary: StateFlow<LearnerProgressSummary?> = _progressSummary.asStateFlow()

    // Today's schedule
    private val _todaySchedules = MutableStateFlow<List<LearnerTodaySchedule>>(emptyList())
    val todaySchedules: StateFlow<List<LearnerTodaySchedule>> = _todaySchedules.asStateFlow()

    // Recent achievements
    private val _recentAchievements = MutableStateFlow<List<LearnerAchievement>>(emptyList())
    val recentAchievements: StateFlow<List<LearnerAchievement>> = _recentAchievements.asStateFlow()

    // Assignment summary
    private val _assignmentSummary = MutableStateFlow<LearnerAssignmentSummary?>(null)
    val assignmentSummary: StateFlow<LearnerAssignmentSummary?> = _assignmentSummary.asStateFlow()

    // Weekly progress
    private val _weeklyProgress = MutableStateFlow<List<LearnerWeeklyProgress>>(emptyList())
    val weeklyProgress: StateFlow<List<LearnerWeeklyProgress>> = _weeklyProgress.asStateFlow()

    // Loading states
    private val _isInitialLoading = MutableStateFlow(true)
    /**
     * Starts true so the screen can show a first-load state before the init coroutine has run.
     */
    val isInitialLoading: StateFlow<Boolean> = _isInitialLoading.asStateFlow()

    /**
     * Kept apart from isInitialLoading so a refresh can be shown without returning the screen to
     * its first-load state.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Each section flag starts true and is cleared in its loader's finally block, so it ends false
     * whether the load succeeds, skips or fails.
     */
    private val _isLoadingProgress = MutableStateFlow(true)
    val isLoadingProgress: StateFlow<Boolean> = _isLoadingProgress.asStateFlow()

    private val _isLoadingSchedule = MutableStateFlow(true)
    val isLoadingSchedule: StateFlow<Boolean> = _isLoadingSchedule.asStateFlow()

    private val _isLoadingAssignments = MutableStateFlow(true)
    val isLoadingAssignments: StateFlow<Boolean> = _isLoadingAssignments.asStateFlow()

    private val _isLoadingAchievements = MutableStateFlow(true)
    val isLoadingAchievements: StateFlow<Boolean> = _isLoadingAchievements.asStateFlow()

    // Error state
    private val _error = MutableStateFlow<String?>(null)
    /**
     * Holds a message for the screen; it is cleared at the start of a full load, on refresh and by
     * clearError.
     */
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is built, so collectors see the initial true flags
     * before any data arrives.
     */
    init {
        println("🎓 LearnerDashboardViewModel: Initialized")
        loadInitialData()
    }

    /**
     * Load all student data
     */
    private fun loadInitialData() {

        // Runs in viewModelScope, so the whole sequence is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            _isInitialLoading.value = true
            _isLoadingProgress.value = true
            _isLoadingAssignments.value = true
            _isLoadingAchievements.value = true
            _isLoadingSchedule.value = true
            _error.value = null

            // Must run first, because the later loaders read the current student and return early
            // while it is null.
            loadStudentProfile("")
            loadProgressSummary()
            loadTodaySchedule()
            loadRecentAchievements()
            loadAssignmentSummary()
            // Reached once all five loaders return, because each one catches its own
            // non-cancellation exceptions.
            _isInitialLoading.value = false
        }
    }

    /**
     * Load current student profile
     */
    private suspend fun loadStudentProfile(userId: String) {
        try {
            println("🎓 LearnerDashboardViewModel: Loading student profile...")
            println("⚠️ LearnerDashboardViewModel: Student profile loading not implemented yet")
        } catch (e: CancellationException) {
            // Rethrown so that cancelling viewModelScope still stops the coroutine, instead of the
            // generic catch below logging it as a failure.
            throw e
        } catch (e: Exception) {
            println("❌ LearnerDashboardViewModel: Failed to load student profile - ${e.message}")
        }
    }

    /**
     * Load progress summary
     */
    private suspend fun loadProgressSummary() {
        try {
            println("🎓 LearnerDashboardViewModel: Loading progress summary...")
            _isLoadingProgress.value = true

            // Without a student there is nothing to summarise; the finally block still runs after
            // this return.
            if (_currentStudent.value == null) {
                println("⚠️ LearnerDashboardViewModel: No student profile, skipping progress")
                _isLoadingProgress.value = false
                return
            }

            // For now, create empty summary
            _progressSummary.value = LearnerProgressSummary(0, 0, 0, 0, 0, 0, 0.0, 0, 0, 0, 0, null, null)

            println("✅ LearnerDashboardViewModel: Progress summary loaded")

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ LearnerDashboardViewModel: Failed to load progress - ${e.message}")
        } finally {
            _isLoadingProgress.value = false
        }
    }

    /**
     * Public and suspending, so a caller needs its own coroutine. All counts come from one
     * repository call. For example, five assignments with two ACTIVE, one COMPLETED, one OVERDUE
     * and one with another status give total 5, active 2, completed 1 and overdue 1, so the status
     * counts need not add up to the total.
     */
    suspend fun loadAssignmentSummary() {
        try {
            println("🎓 LearnerDashboardViewModel: Loading assignment summary...")
            _isLoadingAssignments.value = true

            val studentId = _currentStudent.value?.studentId
            if (studentId == null) {
                println("⚠️ LearnerDashboardViewModel: No student profile, skipping assignments")
                // The early return leaves the previous summary in place, and the finally block
                // still clears the loading flag.
                return
            }

            // On failure a log line is written and error is set. The previous summary stays in
            // place.
            assignmentRepository.getAssignmentsByStudent(studentId)
                .onSuccess { assignments ->
                    // Earliest due date among active assignments
                    val nextDue = assignments
                        .filter { it.status == AssignmentStatus.ACTIVE }
                        .minByOrNull { it.dueDate }

                    // Replaces the whole summary in one assignment, so collectors never see old
                    // and new counts mixed.
                    _assignmentSummary.value = LearnerAssignmentSummary(
                        totalAssignments = assignments.size,
                        activeAssignments = assignments.count { it.status == AssignmentStatus.ACTIVE },
                        completedAssignments = assignments.count { it.status == AssignmentStatus.COMPLETED },
                        overdueAssignments = assignments.count { it.status == AssignmentStatus.OVERDUE },
                        upcomingDeadline = nextDue?.dueDate?.let {
                            // minByOrNull above compares dueDate as a plain string; here it is
                            // parsed as an ISO-8601 instant. A value that does not parse gives a
                            // null deadline, while the title is still set.
                            try {
                                Instant.parse(it)
                            } catch (e: Exception) {
                                null
                            }
                        },
                        upcomingAssignmentTitle = nextDue?.title
                    )
                    println("✅ LearnerDashboardViewModel: Assignment summary loaded - ${assignments.size} total")
                }
                .onFailure { exception ->
                    println("❌ LearnerDashboardViewModel: Failed to load assignments - ${exception.message}")
                    // Falls back to a fixed message when the exception has none, so a failed load
                    // always leaves a non-null error.
                    _error.value = exception.message ?: "Failed to load assignments"
                }
        } catch (e: CancellationException) {
            // Cancellation passes through here for the same reason as in the profile loader.
            throw e
        } catch (e: Exception) {
            println("❌ LearnerDashboardViewModel: Failed to load assignments - ${e.message}")
        } finally {
            // Also runs after the early return for a missing student.
            _isLoadingAssignments.value = false
        }
    }
    /**
     * Load today's Qur'an session schedules
     */
    private suspend fun loadTodaySchedule() {
        try {
            println("🎓 LearnerDashboardViewModel: Loading today's schedule...")
            _isLoadingSchedule.value = true

            // Uses the same student gate as the progress summary.
            if (_currentStudent.value == null) {
                println("⚠️ LearnerDashboardViewModel: No student profile, skipping schedule")
                _isLoadingSchedule.value = false
                return
            }

            // For now, empty list
            _todaySchedules.value = emptyList()

            println("✅ LearnerDashboardViewModel: Today's schedule loaded")

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ LearnerDashboardViewModel: Failed to load schedule - ${e.message}")
        } finally {
            _isLoadingSchedule.value = false
        }
    }

    /**
     * Load recent achievements
     */
    private suspend fun loadRecentAchievements() {
        try {
            println("🎓 LearnerDashboardViewModel: Loading recent achievements...")
            _isLoadingAchievements.value = true

            // Uses the same student gate; the list keeps its previous value when skipped.
            if (_currentStudent.value == null) {
                println("⚠️ LearnerDashboardViewModel: No student profile, skipping achievements")
                _isLoadingAchievements.value = false
                return
            }

            _recentAchievements.value = emptyList()
            println("✅ LearnerDashboardViewModel: Recent achievements loaded")

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ LearnerDashboardViewModel: Failed to load achievements - ${e.message}")
        } finally {
            _isLoadingAchievements.value = false
        }
    }

    /**
     * Refresh all dashboard data
     */
    fun refresh() {
        // Runs the three loaders in sequence. isRefreshing returns to false once they have
        // returned, since each catches its own errors. The profile and the assignment summary keep
        // their current values.
        viewModelScope.launch {
            _isRefreshing.value = true
            _error.value = null

            loadProgressSummary()
            loadTodaySchedule()
            loadRecentAchievements()

            _isRefreshing.value = false
        }
    }

    /**
     * Clear error state
     */
    fun clearError() {
        // Lets the screen dismiss a shown message; a later failed assignment load can set it
        // again.
        _error.value = null
    }

    /**
     * Only logs; running loads are cancelled through viewModelScope, not here.
     */
    override fun onCleared() {
        super.onCleared()
        println("🎓 LearnerDashboardViewModel: Cleared")
    }
}
