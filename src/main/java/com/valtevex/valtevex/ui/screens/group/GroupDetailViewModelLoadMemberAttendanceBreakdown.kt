/*
 * Runs one suspend body picked by a variant code fixed at construction, and casts the stored owner
 * and memberId to whatever that branch needs. The memberId slot holds a member id string in
 * variant 0, a classroom id string in variant 1, and a MutableState<Int> in the reload branch.
 * Results are written into the owner's fields or its state flow instead of being returned, so
 * callers see them through the view model. The scope argument is not read by any branch.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.LeaderboardEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Coroutine body shared by several screens: variant 0 loads the attendance breakdown of a member,
 * variant 1 loads the full points leaderboard of a classroom, variant 2 reloads the group's points data.
 */
class GroupDetailViewModelLoadMemberAttendanceBreakdown private constructor(
    private val variant: Int,
    private val label: Int,
    private val year: Int,
    private val owner: ViewModel,
    private val month: Int,
    private val memberId: Any?
) {
    /**
     * Fixes variant 2; label appears only in that branch's log line.
     */
    constructor(label: Int, year: Int, owner: GroupDetailViewModel, month: Int, memberId: MutableState<Int>) :
        this(2, label, year, owner, month, memberId)

    /**
     * Label defaults to 0 here and the caller picks the variant, which decides whether memberId is
     * read as a member id or a classroom id.
     */
    constructor(owner: ViewModel, memberId: String, year: Int, month: Int, variant: Int) :
        this(variant, 0, year, owner, month, memberId)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val model = owner as GroupDetailViewModel
                // Returns a Result for this member within model.groupId for the given year and
                // month.
                val result = model.memberAttendanceRepository.getMemberAttendanceBreakdown(
                    memberId as String, model.groupId, year, month
                )
                result.onSuccess { breakdown ->
                    System.out.println("✅ GroupDetailViewModel: Attendance breakdown loaded successfully")
                    System.out.println("   - Total sessions: " + breakdown.overview.totalSessions)
                    System.out.println("   - Present: " + breakdown.overview.presentSessions)
                    System.out.println("   - Attendance rate: ${breakdown.overview.attendanceRate}%")
                    // Breakdown, loading flag and error are set together on success; on failure
                    // the earlier breakdown stays and only the flag and error message change.
                    model.memberAttendanceBreakdown = breakdown
                    model.isLoadingMemberAttendance = false
                    model.memberAttendanceError = null
                    System.out.println("✅ GroupDetailViewModel: Set isLoadingMemberAttendance = false")
                }
                result.onFailure { exception ->
                    System.out.println("❌ GroupDetailViewModel: Failed to load attendance breakdown: ${exception.message}")
                    model.isLoadingMemberAttendance = false
                    model.memberAttendanceError = exception.message
                    System.out.println("❌ GroupDetailViewModel: Set isLoadingMemberAttendance = false (error)")
                }
            }
            1 -> {
                val model = owner as ClassroomDetailViewModel
                // The flag is raised before the request, and the success, failure and
                // thrown-exception paths below each lower it again.
                model._uiState.update { currentState ->
                    currentState.copy(isLeaderboardLoading = true)
                }
                try {
                    val classroomId = memberId as String
                    System.out.println("📊 ViewModel: Loading ALL points leaderboard for classroomId: $classroomId, $year-$month")
                    // The arguments 100 and 0 are the same on every call, so response.hasMore
                    // reports whether students exist beyond this single request.
                    val result = model.memorizationRepository.getClassroomPointsLeaderboard(classroomId, year, month, 100, 0)
                    // Copies each row field by field into LeaderboardEntry, keeping the server's
                    // order and rank.
                    result.onSuccess { response ->
                        val students = response.students.map { entry ->
                            LeaderboardEntry(
                                entry.rank, entry.studentId, entry.studentName, entry.totalPoints,
                                entry.ziyadahPoints, entry.murojaahPoints, entry.ziyadahCount, entry.murojaahCount
                            )
                        }
                        // Replaces the entries list rather than appending to it, and stores
                        // hasMore and the total count from the same response.
                        model._uiState.update { currentState ->
                            currentState.copy(
                                leaderboardEntries = students,
                                isLeaderboardLoading = false,
                                leaderboardHasMore = response.hasMore,
                                leaderboardTotalStudents = response.totalStudents
                            )
                        }
                        System.out.println("✅ ViewModel: ALL points leaderboard loaded - ${students.size} students")
                    }
                    result.onFailure { exception ->
                        model._uiState.update { currentState ->
                            currentState.copy(isLeaderboardLoading = false)
                        }
                        System.out.println("❌ ViewModel: Failed to load all points leaderboard: ${exception.message}")
                    }
                } catch (exception: Exception) {
                    // Covers exceptions thrown by the cast or the repository call, while failures
                    // returned inside the Result are handled by onFailure above.
                    model._uiState.update { currentState ->
                        currentState.copy(isLeaderboardLoading = false)
                    }
                    System.out.println("❌ ViewModel: Exception loading all points leaderboard: ${exception.message}")
                }
            }
            else -> {
                // The state passed in is set back to 0 only after loadPointsData(month) returns.
                System.out.println("📊 GroupStudentPointsSection: Loading data for $label-$year")
                (owner as GroupDetailViewModel).loadPointsData(month)
                @Suppress("UNCHECKED_CAST")
                (memberId as MutableState<Int>).value = 0
            }
        }
    }
}
